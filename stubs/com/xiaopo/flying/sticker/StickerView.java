// Stand-in for StickerView (com.xiaopo.flying.sticker, not served), as the app's fork has it: a layout
// that draws stickers over its children. A touch picks the topmost sticker under it, a drag moves it,
// the current sticker's control icons (when shown) act on it, and the listener hears each of these.
// save() writes what the view shows as a JPEG.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stickers.StickerIcon;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    public static final int CENTER = 1;
    public static final int TOP = 2;

    public boolean showIcons;
    public boolean showBorder;
    public final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private float downX;
    private float downY;
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, CENTER);
    }

    /** Adds the sticker, scaled to fit half the view, in the middle or at the top; it becomes the current one. */
    public void addSticker(Sticker sticker, int position) {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        if (getWidth() == 0) {
            scale = 1f;
        }
        sticker.matrix.setScale(scale, scale);
        float x = (getWidth() - sticker.getWidth() * scale) / 2;
        float y = position == TOP ? 0 : (getHeight() - sticker.getHeight() * scale) / 2;
        sticker.matrix.postTranslate(x, y);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    /** Where each control icon sits on the current sticker: by its gravity, a corner of the sticker. */
    private RectF iconBounds(StickerIcon icon) {
        RectF bounds = currentSticker.getBounds();
        float x = icon.getGravity() % 2 == 0 ? bounds.left : bounds.right;
        float y = icon.getGravity() < 2 ? bounds.top : bounds.bottom;
        float radius = 12 * getResources().getDisplayMetrics().density;
        return new RectF(x - radius, y - radius, x + radius, y + radius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && stickers.contains(currentSticker)) {
            if (showBorder) {
                canvas.drawRect(currentSticker.getBounds(), borderPaint);
            }
            if (showIcons) {
                for (StickerIcon icon : icons) {
                    RectF bounds = iconBounds(icon);
                    icon.getDrawable().setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                    icon.getDrawable().draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                currentIcon = null;
                if (currentSticker != null && showIcons) {
                    for (StickerIcon icon : icons) {
                        if (iconBounds(icon).contains(downX, downY)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    currentSticker = null;
                    for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                        if (stickers.get(i).contains(downX, downY)) {
                            currentSticker = stickers.get(i);
                        }
                    }
                    if (currentSticker == null) {
                        invalidate();
                        return false;
                    }
                    if (listener != null) {
                        listener.onStickerTouchedDown(currentSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The move threshold here is a fixed 4 pixels summed over both axes, whereas the
                // library compares against the system touch slop from ViewConfiguration.
                moved = moved || Math.abs(dx) + Math.abs(dy) > 4;
                if (currentIcon != null) {
                    currentIcon.getAction().onActionMove(this, currentSticker, event);
                } else if (currentSticker != null && moved) {
                    currentSticker.matrix.postTranslate(dx, dy);
                    downX = event.getX();
                    downY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.getAction().onActionUp(this, currentSticker, event);
                } else if (currentSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                    }
                }
                currentIcon = null;
                invalidate();
                return true;
            // This stub handles one finger only; the library uses a second pointer to pinch-zoom
            // and rotate the sticker.
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Scales the sticker about its centre, for the zoom icon. */
    public void zoom(Sticker sticker, float factor) {
        RectF bounds = sticker.getBounds();
        sticker.matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
        if (listener != null) {
            listener.onStickerZoomFinished(sticker);
        }
    }

    /** Mirrors the sticker, for the flip icon. */
    public void flip(Sticker sticker) {
        sticker.flip();
        if (listener != null) {
            listener.onStickerFlipped(sticker);
        }
    }

    /** Writes what the view shows (its children and stickers, without controls) as a JPEG. */
    public void save(File file) {
        boolean icons = showIcons;
        boolean border = showBorder;
        showIcons = false;
        showBorder = false;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        showIcons = icons;
        showBorder = border;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
