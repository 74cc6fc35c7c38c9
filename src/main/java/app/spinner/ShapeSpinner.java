/*
 * Subclasses supply only the animation. The colour is stored here, and each draw paints a circle
 * whose diameter is the shorter side of the draw bounds, centred in them.
 */
package app.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A spinner part drawn as a filled circle in its colour, inside its draw bounds.
 */
public abstract class ShapeSpinner extends Spinner {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        paint.setColor(color);
        // Combines the spinner's alpha with the colour's own alpha. For example, alpha 128 with an
        // opaque colour gives 128 × 255 / 255 = 128.
        paint.setAlpha(getAlpha() * paint.getAlpha() / 255);
        Rect bounds = getDrawBounds();
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}
