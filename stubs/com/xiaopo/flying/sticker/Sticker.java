// Stand-in for StickerView's Sticker (com.xiaopo.flying.sticker, not served), as the app's fork has it:
// a picture placed over a view by a matrix, with an alpha, a time range (ms) in which the editor shows
// it, a tag, and a selected (not yet confirmed) flag.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    private int alpha = 255;
    private int startTime;
    private int endTime;
    private String tag = "";
    private boolean selected = true;
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker's content in its own coordinates (0,0 to width,height) at the given alpha. */
    protected abstract void drawContent(Canvas canvas, int alpha);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, 0);
        }
        drawContent(canvas, alpha);
        canvas.restore();
    }

    /** Where the sticker is, in the view. */
    public RectF getBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void flip() {
        flipped = !flipped;
    }
}
