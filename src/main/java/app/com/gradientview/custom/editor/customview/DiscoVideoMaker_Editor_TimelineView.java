/*
 * Draws a scrolling timeline for the first clip in the media list. It shows the clip's thumbnail
 * frames, shaded areas outside the interval and start-time points, coloured filter segments and a
 * fixed centre playhead. In trim mode, when index 0 is selected, it also draws two drag handles.
 * Time maps to pixels by spreading timeWindow milliseconds across the view width, centred on
 * currentTime. Touches pass from onTouchEvent to onTouchDown, onTouchMove and onTouchUp, which
 * either scroll currentTime between the clip's interval and start time or move those two points,
 * and a quick release starts a CountDownTimer fling. Before drawing or touching, the callback, a
 * non-empty media list and a non-null temp filter must be set; in trim mode a handle-drawing pass
 * must run before the first touch.
 */
package app.com.gradientview.custom.editor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.ui.adapters.GlitchAdapter;
import app.com.gradientview.custom.editor.DiscoVideoMaker_MainActivity;
import callbacks.TimelineCallback;
import filters.FilterPalette;
import listener.OnViewTouchedListener;
import app.thumbnail.ThumbnailExtractor;
import app.thumbnail.TimeSegment;

import java.util.ArrayList;
import java.util.List;

public class DiscoVideoMaker_Editor_TimelineView extends SurfaceView
{
    /**
     * Gesture kinds; onTouchDown picks one and onTouchMove branches on it. The pairs
     * TRIMSTART/TRIMEND and STARTTIME/ENDTIME share a code.
     */
    public static enum TouchAction
    {
        TRIMSTART(0),
        TRIMEND(0),
        SCROLL(1),
        STARTTIME(2),
        ENDTIME(2),
        DRAG_ITEM(3),
        DRAG_ITEM_MUSIC(4);

        private final int code;
        private TouchAction(int code)
        {
            this.code = code;
        }
    }

    /**
     * Only TRIM changes behaviour here: translucent masks and handles when drawing, and handle
     * hit-testing on touch down. Other modes get opaque masks and scroll only.
     */
    public static enum ViewMode
    {
        EFFECT(0),
        FILTER(1),
        TRIM(2),
        MUSIC(3);

        private final int code;
        private ViewMode(int code)
        {
            this.code = code;
        }
    }


    /**
     * Milliseconds shown across the full view width, shared by every instance because it is
     * static. With 10000 ms over 1000 px, one pixel is 10 ms.
     */
    public static int timeWindow = 10000;

    public int stripCount = 0;
    public int stripIndex = 0;
    public Rect bounds = new Rect();
    public Rect clipBounds = new Rect();

    /**
     * Only element 0 is drawn and scrolled against, while trim drags edit the element at
     * selectedIndex.
     */
    List<ThumbnailExtractor> mediaList = new ArrayList();
    ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();

    int topOffset = 0;

    float touchDownX = 0;
    float touchDownY = 0;
    float touchUpX = 0;
    float touchUpY = 0;
    int padding = 0;
    long touchDuration = 0;

    boolean flinging = false;
    private int scale = 10000;

    /**
     * Time shown under the playhead, the centre of the view.
     */
    private long currentTime = 0;
    private long durationTime = 0;

    private List<TimeSegment> filterUsedList = new ArrayList<>();

    private int width;
    private int height;
    private long lastUpdateTime = 0;

    private PointF touchDownPoint;
    private long dragStartTime;
    private TouchAction touchAction;
    private TimeSegment tempFilter;
    TimelineCallback callback;
    CountDownTimer flingTimer;

    private ViewMode mode = ViewMode.TRIM;
    private int defaultZoom = 1000;

    private OnViewTouchedListener touchListener;
    Context context;
    private long scrollStartTime = 0;
    private int selectedIndex = 0;
    /**
     * Hit areas for the trim handles, rebuilt each time drawTrimHandles runs and read by
     * onTouchDown.
     */
    private Rect startHandleRect;
    private Rect endHandleRect;
    private int thumbnailOffset = 0;
    private Canvas canvas;

    public DiscoVideoMaker_Editor_TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so 5 dp at 320 dpi gives 10 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Positions are measured in ms from the left-edge time, currentTime minus half the window,
     * then divided by ms-per-pixel. With currentTime 6000, a 10000 ms window, offset 0 and width
     * 1000, the left edge is -1000, startX is 1000 ms and left is 100 px.
     */
    private void drawClip(Canvas canvas, ThumbnailExtractor clip) {
        long centerX = currentTime - timeWindow / 2;
        long startX = clip.getOffset() - centerX;
        long trimStartX = clip.getOffset() - centerX;
        long trimEndX = (clip.getOffset() + clip.getInterval()) - centerX;
        long realStartX = (clip.getOffset() + clip.getStartTime()) - centerX;
        // The strip spans the clip's whole duration, so frames also appear under the shaded parts
        // outside the trim range.
        long endX = clip.getDuration() + trimStartX;

        float fact = timeWindow / (float)width;
        int left  = (int)(startX / fact);
        int right = (int)(endX / fact);
        int trimEnd = (int)(trimEndX / fact);
        int realStart = (int)(realStartX / fact);

        Rect bounds = new Rect(left, topOffset + padding, right, height - padding);

        // Frames are laid out every 200 px from the clip's left edge; lastEnd actually holds the
        // previous frame's start, which is why frameWidth is added to it.
        int lastEnd = bounds.left;
        int frameWidth = 200;
        for (int i = 0; i < clip.getFrames().size(); i++) {
            int start;
            int end;
            if (i == 0) {
                start = bounds.left;
            } else {
                start = lastEnd;
                start += frameWidth;
            }
            // frames that begin past the clip's right edge are skipped
            if (start > bounds.right) {
                end = 0;
            } else {
                end = start + frameWidth;
                if (end > bounds.right) {
                    // This works out to bounds.right, so the last visible frame is cut at the
                    // clip's right edge.
                    end = lastEnd + (bounds.right - lastEnd);
                }
            }

            Bitmap frame = clip.getFrames().get(i);
            // Only the top 100 rows of each bitmap are sampled and stretched into the frame slot;
            // slots marked with end 0 are not drawn.
            if (frame != null && end != 0) canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), 100),
                    new Rect(start, bounds.top - thumbnailOffset, end, bounds.bottom), null);

            lastEnd = start;
        }

        // The first mask runs between the clip's left edge and its interval point, the second
        // between its start-time point and its right edge. Trim mode darkens them with black,
        // which drawTranslucentRect draws at alpha 155 instead of the 150 given here, and other
        // modes cover them fully.
        if (mode == ViewMode.TRIM) {
            drawTranslucentRect(canvas, new RectF(trimEnd, topOffset + padding, left, height - padding), Color.argb(150, 0, 0, 0));
            drawTranslucentRect(canvas, new RectF(realStart, topOffset + padding, right, height - padding), Color.argb(150, 0, 0, 0));
        } else {
            drawSolidRect(canvas, new RectF(trimEnd, topOffset + padding, left, height - padding), Color.parseColor("#303d50"));
            drawSolidRect(canvas, new RectF(realStart, topOffset + padding, right, height - padding), Color.parseColor("#303d50"));
        }

        // Requesting another frame from inside drawing keeps the view redrawing continuously.
        invalidate();
    }

    /**
     * Saved segments are drawn first and the temporary one last, so the temporary one sits on top.
     */
    private void drawFilters(Canvas canvas) {
        long centerX = currentTime - timeWindow / 2;

        for (TimeSegment timeSegment : filterUsedList) {
            drawFilterSegment(canvas, centerX, timeSegment);
        }

        drawFilterSegment(canvas, centerX, tempFilter);
    }

    /**
     * Skips a segment when the clip's interval is past the segment's end or its start time is
     * before the segment's start. Otherwise an edge that has the interval or start time strictly
     * inside the segment snaps to that point. For interval 2000, start time 8000 and segment
     * 1000–5000, the left edge snaps to 2000 and the right stays at 5000. Clip offset is not added
     * here.
     */
    private void drawFilterSegment(Canvas canvas, long centerX, TimeSegment timeSegment) {
        long filterStartTime = timeSegment.getStartTime();
        long filterEndTime = timeSegment.getEndTime();


        long trimStartX = mediaList.get(0).getInterval() - centerX;
        long trimEndX = mediaList.get(0).getStartTime() - centerX;

        if (mediaList.get(0).getInterval() > timeSegment.getEndTime()) return;
        if (mediaList.get(0).getStartTime() < timeSegment.getStartTime()) return;

        long startX;
        long endX;

        if (mediaList.get(0).getInterval() > timeSegment.getStartTime() && mediaList.get(0).getInterval() < timeSegment.getEndTime()) {
            startX = trimStartX;
        } else {
            startX = filterStartTime - centerX;
        }

        if (mediaList.get(0).getStartTime() > timeSegment.getStartTime() && mediaList.get(0).getStartTime() < timeSegment.getEndTime()) {
            endX = trimEndX;
        } else {
            endX = filterEndTime - centerX;
        }

        float fact = timeWindow / (float)width;
        int left  = (int)(startX / fact);
        int right = (int)(endX / fact);

        // The track number indexes FilterPalette.colors, so it must be within that array.
        int track = timeSegment.getTrack();
        drawTranslucentRect(canvas, new RectF(left, topOffset + padding, right, height - padding), Color.parseColor(FilterPalette.colors[track]));
    }

    /**
     * setAlpha after setColor replaces the colour's own alpha, so every rect drawn here comes out
     * at 155 whatever alpha the caller passed.
     */
    private void drawTranslucentRect(Canvas canvas, RectF rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(155);
        canvas.drawRect(rect, paint);
    }

    private void drawSolidRect(Canvas canvas, RectF rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(255);
        canvas.drawRect(rect, paint);
    }

    /**
     * All five stops are the same colour, so the bar fills evenly; with null positions the stops
     * are spaced evenly from rect.left to rect.right.
     */
    private void drawGradientBar(Canvas canvas, RectF rect, int color) {

        int horizontalGradientBackgroundColors[] = new int[5];
        horizontalGradientBackgroundColors[0] = Color.parseColor("#ff3a53");
        horizontalGradientBackgroundColors[1] = Color.parseColor("#ff3a53");
        horizontalGradientBackgroundColors[2] = Color.parseColor("#ff3a53");
        horizontalGradientBackgroundColors[3] = Color.parseColor("#ff3a53");
        horizontalGradientBackgroundColors[4] = Color.parseColor("#ff3a53");

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        Shader shader = new LinearGradient(rect.left, 00, rect.right, 00, horizontalGradientBackgroundColors,
                null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawRoundRect(rect, 15, 15, paint);
    }

    private void drawRoundRect(Canvas canvas, RectF rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(255);
        canvas.drawRoundRect(rect, 15, 15, paint);
    }


    /**
     * The playhead stays at the horizontal centre because currentTime always maps there. It is 8
     * px wide (from -3 to +5) and inset 10 px from the top and bottom padding.
     */
    private void drawPlayhead(Canvas canvas) {
        int startX = width/2;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        canvas.drawRoundRect(new RectF(startX - 3, topOffset + padding+10, startX + 5, height - padding-10),  5, 5, paint);

    }

    /**
     * The start handle sits at offset plus interval and the end handle at offset plus start time,
     * using the same ms-to-pixel mapping as drawClip. Their rectangles are kept for hit-testing on
     * the next touch.
     */
    private void drawTrimHandles(Canvas canvas, ThumbnailExtractor clip) {
        long centerX = currentTime - timeWindow / 2;

        float fact = timeWindow / (float)width;

        int startHandleX = (int)((clip.getOffset() + clip.getInterval() - centerX) / fact);
        // The start handle reaches 2% of the height plus 20 px to the left and 20 px to the right;
        // at height 200 that is from x-24 to x+20.
        int startSpacing = (int)(height * 0.02);
        RectF startRect = new RectF(startHandleX - startSpacing - 20, topOffset + padding, startHandleX + 20 ,height - padding);

        startHandleRect = new Rect((int)startRect.left, (int)startRect.top, (int)startRect.right, (int)startRect.bottom);

        int startGripX = startHandleRect.centerX();
        int startGripY = startHandleRect.centerY();

        drawRoundRect(canvas, startRect, Color.parseColor("#ff3a53"));
        drawHandleGrip(canvas, new RectF(startGripX - 5, startGripY - 20, startGripX + 5, startGripY + 20));

        int endHandleX = (int)((clip.getOffset() + clip.getStartTime() - centerX) / fact);
        // The end handle reaches 20 px to the left and 20% of the height minus 5 px to the right;
        // at height 200 that is from x-20 to x+35.
        int endSpacing = (int)(height * 0.2);

        RectF endRect = new RectF(endHandleX - 20, topOffset + padding, endHandleX + endSpacing - 5 ,height - padding);

        endHandleRect = new Rect((int)endRect.left, (int)endRect.top, (int)endRect.right, (int)endRect.bottom);

        int endGripX = endHandleRect.centerX();
        int endGripY = endHandleRect.centerY();

        drawRoundRect(canvas, endRect, Color.parseColor("#ff3a53"));
        drawHandleGrip(canvas, new RectF(endGripX - 5, endGripY - 20, endGripX + 5, endGripY + 20));

        int barLeft = (int)((clip.getOffset() + clip.getInterval() - centerX) / fact);
        // The bars start at the start-handle position and stop 35 px short of barRight.
        int barRight = endHandleX + endSpacing;

        // thin bars joining the two handles along the top and bottom edges
        RectF topRect = new RectF(barLeft,  topOffset + padding , barRight-35,  topOffset + padding + 3);
        RectF bottomRect = new RectF(barLeft,  height - padding - 3 , barRight-35,  height - padding);

        drawGradientBar(canvas, topRect, Color.rgb(255, 0, 0));
        drawGradientBar(canvas, bottomRect, Color.rgb(255, 0, 0));

    }

    private void drawHandleGrip(Canvas canvas, RectF rect) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        canvas.drawRoundRect(rect, 5, 5, paint);

    }

    public DiscoVideoMaker_Editor_TimelineView.ViewMode getMode() {
        return mode;
    }

    /**
     * Layers are drawn back to front: frames and masks, then filter segments, then the playhead,
     * then the trim handles on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;

        drawClip(canvas, mediaList.get(0));
        drawFilters(canvas);
        drawPlayhead(canvas);

        if(mode == ViewMode.TRIM && selectedIndex == 0)
        {
            drawTrimHandles(canvas, mediaList.get(0));
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, hMeasureSpec);
    }

    /**
     * The cached size feeds every ms-to-pixel conversion, so drawing and touch mapping depend on
     * this having run.
     */
    @Override
    protected void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);

        this.width = w;
        this.height = h;
        this.thumbnailOffset = 0;
        this.topOffset = 0;
    }

    /**
     * Returning true for every action keeps the whole gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        switch(e.getAction())
        {
            case MotionEvent.ACTION_UP:
                // The shared longPressTriggered flag drops the whole gesture while it is set.
                if(GlitchAdapter.longPressTriggered) break;
                touchUpX = e.getX();
                touchUpY = e.getY();
                // touchDuration holds the press-down timestamp from ACTION_DOWN, so this turns it
                // into the press length in ms.
                touchDuration = System.currentTimeMillis() - touchDuration;
                Log.d("CheckFling-->timerTime", touchDuration+"");
                float vx = touchUpX - touchDownX;
                float vy = touchUpY - touchDownY;
                // Speed is straight-line distance in px divided by press time in ms; 150 px in 100
                // ms gives 1.5. It sits in a one-element array so the timer below can lower it.
                final float[] speed = {(float) Math.sqrt((vx * vx) + (vy * vy)) / touchDuration};
                // A fling starts only on a press shorter than 200 ms while no fling is running.
                if(!flinging && touchDuration < 200) {

                    // A 5-second timer with a 1 ms tick interval; each onTick advances the fling
                    // one step.
                    flingTimer = new CountDownTimer(5*1000, 1) {
                        @Override
                        public void onFinish() {
                            DiscoVideoMaker_MainActivity.hasMusicTrack = false;
                            flinging = false;
                            Log.d("CheckFling-->", flinging+"");
                        }

                        @Override
                        public void onTick(long l) {
                            // keep scrolling with a decaying speed
                            flinging = true;
                            // A finger moving right moves time backwards, matching the direction
                            // of a drag scroll.
                            if(touchUpX > touchDownX) {
                                // Each tick moves the time by speed times 300 ms, and speed drops
                                // 0.03 per tick until it reaches 0.01 or less. From 1.5 the first
                                // step is 450 ms, the next 441 ms, and so on for about 50 ticks.
                                currentTime -= (speed[0]*300);

                            } else {
                                currentTime += (speed[0] * 300);
                            }
                            if(speed[0] > 0.01) speed[0] -= 0.03;
                            else {
                                this.cancel();
                                flinging = false;
                                DiscoVideoMaker_MainActivity.hasMusicTrack = false;
                            }
                            // The position is held between the clip's interval and its start time;
                            // hitting either limit stops the timer and runs the finish steps at
                            // once.
                            if(currentTime < mediaList.get(0).getInterval()) {
                                currentTime = mediaList.get(0).getInterval();
                                flingTimer.cancel();
                                onFinish();
                            }
                            if(currentTime > mediaList.get(0).getStartTime()) {
                                currentTime = mediaList.get(0).getStartTime();
                                flingTimer.cancel();
                                onFinish();
                            }

                            callback.onTimeChanged(currentTime);
                        }
                    };
                    // hasMusicTrack is true only while a fling timer runs; every path that ends the
                    // fling resets it.
                    DiscoVideoMaker_MainActivity.hasMusicTrack = true;
                    flingTimer.start();
                }

                Log.e("TextSpeed", "speed--->"+speed[0]);

                Log.e("TextSpeed", "distance--->"+(float) Math.sqrt((vx * vx) + (vy * vy)));
                // The current time is reported on release whether or not a fling has started.
                onTouchUp(x, y);
                break;

            case MotionEvent.ACTION_DOWN:
                if(GlitchAdapter.longPressTriggered) break;
                touchDuration = System.currentTimeMillis();
                touchDownX = e.getX();
                touchDownY = e.getY();
                // A new touch stops any fling at its current position and reports that time so
                // listeners stay in sync.
                if(flingTimer != null)
                {
                    flingTimer.cancel();
                    flinging = false;
                    DiscoVideoMaker_MainActivity.hasMusicTrack = false;
                    callback.onTimeChanged(currentTime);
                }

                onTouchDown(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                if(GlitchAdapter.longPressTriggered) break;
                onTouchMove(x, y);
                break;
        }

        return true;
    }

    /**
     * SurfaceView skips onDraw by default, so setWillNotDraw(false) is needed for any of this
     * drawing to run.
     */
    public void init(Context context) {
        this.context = context;

        touchAction = TouchAction.SCROLL;
        padding = (int) dpToPx(5, context);

        setWillNotDraw(false);
    }

    public void onTouchUp(float x, float y) {
        callback.onTimeChanged(currentTime);
    }

    /**
     * The time is not clamped or redrawn here; the self-invalidating onDraw picks it up on the
     * next frame.
     */
    public void setCurrentTime(long currentPosition) {
        this.currentTime = currentPosition;
    }



    /**
     * Each branch turns the finger's movement since touch down into ms using the same ms-per-pixel
     * factor as drawing.
     */
    public void onTouchMove(float x, float y) {
        if(touchAction == TouchAction.SCROLL) {
            float fact = timeWindow / (float)width;
            // Dragging moves the content with the finger. At 10 ms per pixel, a 50 px drag right
            // sets the time 500 ms before scrollStartTime, then it is clamped to the clip's
            // interval and start time.
            long newTime = scrollStartTime - (long)(fact * (x - touchDownPoint.x));
            currentTime = newTime;
            if (newTime < mediaList.get(0).getInterval()) currentTime = mediaList.get(0).getInterval();
            if (newTime > mediaList.get(0).getStartTime()) currentTime = mediaList.get(0).getStartTime();
        } else
        if(touchAction == TouchAction.TRIMSTART) {
            float fact = timeWindow / (float)width;
            long newTime = dragStartTime + (long)(fact * (x - touchDownPoint.x));
            if(newTime < 0) newTime = 0;
            // The interval is kept at 0 or more and at least 3000 ms before the start time; with
            // start time 8000, a drag to 6000 stops at 5000.
            if(newTime + 3000 > mediaList.get(selectedIndex).getStartTime()) newTime = mediaList.get(selectedIndex).getStartTime() - 3000;
            mediaList.get(selectedIndex).setInterval(newTime);

        } else if(touchAction == TouchAction.TRIMEND) {
            long newTime = (dragStartTime + (long) (timeWindow / (float) width * (x - touchDownPoint.x)));

            // The start time is kept at or below the clip duration and at least 3000 ms after the
            // interval.
            if (newTime > mediaList.get(selectedIndex).getDuration())
                newTime = mediaList.get(selectedIndex).getDuration();
            if (mediaList.get(selectedIndex).getInterval() + 3000 > newTime)
                newTime = mediaList.get(selectedIndex).getInterval() + 3000;
            mediaList.get(selectedIndex).setStartTime(newTime);
        } else if (touchAction == TouchAction.STARTTIME)
        {
            float fact = timeWindow / (float)width;
            long newTime = dragStartTime + (long)(fact * (x - touchDownPoint.x));
            Log.d("CheckLogTrimTime-->j", (newTime >= (int)(mediaList.get(0).getInterval()) ? newTime : (int)(mediaList.get(0).getInterval())) + "");

            Log.d("CheckLogTrimTime-->j2", newTime + "");
        }
        else if (touchAction == TouchAction.ENDTIME)
        {
            float fact = timeWindow / (float)width;
            long newTime = dragStartTime + (long)(fact * (x - touchDownPoint.x));
            if(newTime > mediaList.get(selectedIndex).getDuration()) newTime = mediaList.get(selectedIndex).getDuration();
            Log.d("CheckLogTrimTime-->j3", newTime + "");
        }
        Log.d("CheckTouch", "setOnViewTouchedListener");
        // The range of clip 0 is reported after every move, including plain scrolls.
        callback.onRangeChanged(mediaList.get(0).getInterval(), mediaList.get(0).getStartTime());

    }

    /**
     * Each press starts as a scroll, and only trim mode checks whether it landed on a handle.
     * dragStartTime records the value being dragged so moves are applied relative to it.
     */
    public void onTouchDown(float x, float y) {

        touchDownPoint = new PointF(x, y);
        touchAction = TouchAction.SCROLL;

        if(mode == ViewMode.TRIM) {
            if (startHandleRect.contains((int)x, (int)y)) {
                touchAction = TouchAction.TRIMSTART;
                dragStartTime = mediaList.get(selectedIndex).getInterval();
            } else if (endHandleRect.contains((int)x, (int)y)) {
                touchAction = TouchAction.TRIMEND;
                dragStartTime = mediaList.get(selectedIndex).getStartTime();
            }
        }

        // Scroll moves are measured from this snapshot rather than from the time after each move,
        // so repeated moves do not add up.
        scrollStartTime = currentTime;
        callback.onTouchDown(scrollStartTime);

    }

    public void setCallback(TimelineCallback callback) {
        this.callback = callback;
    }

    public void setDurationTime(long duration) {
        this.durationTime = duration;
    }

    /**
     * Only the list reference is kept, so later changes the caller makes to that list show up on
     * the next draw.
     */
    public void setGlitchCamEditorFilterUsedList(List<TimeSegment> filterUsedList) {
        this.filterUsedList = filterUsedList;
    }

    public void setGlitchCamEditorFilterUsedTemp(TimeSegment tempFilter) {
        this.tempFilter = tempFilter;
    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    public void setGlitchCamEditorOnViewTouchedListener(OnViewTouchedListener glitchCamEditorOnViewTouchedListener) {
        Log.d("CheckTouch", "setOnViewTouchedListener");
        this.touchListener = glitchCamEditorOnViewTouchedListener;
    }

    /**
     * Only the reference is kept; element 0 must exist before the next draw or touch.
     */
    public void setGlitchCamEditorMediaList(List<ThumbnailExtractor> mediaList) {
        this.mediaList = mediaList;
    }

}
