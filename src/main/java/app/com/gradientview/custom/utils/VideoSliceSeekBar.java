/*
 * Keeps two values, left and right, within 0 to maxValue with at least progressMinDiff between
 * them, and maps them linearly to x positions inset by one thumb radius at each end. A touch down
 * claims the nearer thumb if it lands within two radii. Each move sets that thumb through the same
 * clamping setters that callers use, so the listener fires in both cases. onDraw shows the track,
 * the chosen span and both thumbs, plus a red playback mark once a position has been given.
 */
package app.com.gradientview.custom.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar for choosing the part of a video to keep: a left and a right thumb (in milliseconds of the
 * video) dragged by touch, the chosen part drawn between them, and a mark where playback is.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void onSeekBarValueChanged(int leftProgress, int rightProgress);
    }

    public static final int LEFT_THUMB = 1;
    public static final int RIGHT_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. It is also the inset at each end of the track, and twice it is the touch
     * reach around a thumb.
     */
    private final float thumbRadius;
    /**
     * With these defaults the range is 0 to 100 and the whole range is selected.
     */
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress = 100;
    private int progressMinDiff;
    private int playbackProgress;
    private boolean progressThumbShown;
    private boolean sliceBlocked;
    private int selectedThumb;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Kept at 1 or more, because xOf and progressAt divide by it.
        this.maxValue = Math.max(maxValue, 1);
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setLeftProgress(int progress) {
        // Clamped to 0 through right minus minDiff. For example, right 5000, minDiff 1000 and a
        // request of 4500 give 4000. The listener fires even when the value did not change.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        changed();
    }

    public void setRightProgress(int progress) {
        // Clamped to left plus minDiff through maxValue. For example, left 2000, minDiff 1000, max
        // 10000 and a request of 2500 give 3000.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        changed();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /** The thumb being dragged: LEFT_THUMB, RIGHT_THUMB, or 0 when none is. */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    /** While blocked, the thumbs do not move by touch. */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void updatePlaybackProgress(int progress) {
        // The mark stays shown from the first update until hideProgressThumb is called.
        playbackProgress = progress;
        progressThumbShown = true;
        invalidate();
    }

    public void hideProgressThumb() {
        progressThumbShown = false;
        invalidate();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onSeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float xOf(int progress) {
        // Maps progress to x between the two insets. For example, width 1000, radius 24, max 10000
        // and progress 2500 give 24 + 952 × 0.25 = 262.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / (float) maxValue;
    }

    private int progressAt(float x) {
        // Inverse of xOf, clamped to 0 through maxValue, so a drag past either end stops at the
        // limit. The divisor is at least 1 for views narrower than two radii. For example, x 262
        // on the view above gives 0.25, which is 2500.
        float fraction = (x - thumbRadius) / Math.max(getWidth() - 2 * thumbRadius, 1);
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is not consumed, so no gesture is tracked while blocked.
        if (sliceBlocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - xOf(leftProgress));
                float toRight = Math.abs(event.getX() - xOf(rightProgress));
                // A touch more than two radii from both thumbs is not claimed, so the rest of that
                // gesture is not delivered to this view.
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    return false;
                }
                // A tie goes to the right thumb, which decides the case where both thumbs sit at
                // the same x.
                selectedThumb = toLeft < toRight ? LEFT_THUMB : RIGHT_THUMB;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == LEFT_THUMB) {
                    setLeftProgress(progressAt(event.getX()));
                } else if (selectedThumb == RIGHT_THUMB) {
                    setRightProgress(progressAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection means moves without a new down change nothing.
                selectedThumb = 0;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is drawn on the vertical centre line with a stroke half a radius wide.
        // Drawing order matters: the grey track goes first, then the white span and thumbs over
        // it, then the playback mark on top.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(xOf(leftProgress), y, xOf(rightProgress), y, paint);
        canvas.drawCircle(xOf(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(xOf(rightProgress), y, thumbRadius, paint);
        if (progressThumbShown) {
            paint.setColor(Color.RED);
            canvas.drawLine(xOf(playbackProgress), y - thumbRadius, xOf(playbackProgress), y + thumbRadius, paint);
        }
    }
}
