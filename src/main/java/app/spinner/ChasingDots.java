/*
 * Builds two circle children whose animation runs through the values 0, 1, 0 over 2000 ms, with
 * the second child starting 1000 ms later. onBoundsChange places them as squares at the top and
 * bottom of the centred content square.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Two dots, one above the other, growing and shrinking in turn.
 */
public class ChasingDots extends CompositeSpinner {
    @Override
    public Spinner[] createChildren() {
        return new Spinner[]{new Dot(), new Dot().setAnimationDelay(1000)};
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect content = getContentBounds(bounds);
        // Each dot is half the content width. For example, a 100 px content square gives 50 px
        // dots, centred horizontally, one touching the top edge and one the bottom.
        int size = content.width() / 2;
        getChild(0).setDrawBounds(content.centerX() - size / 2, content.top, content.centerX() + size / 2, content.top + size);
        getChild(1).setDrawBounds(content.centerX() - size / 2, content.bottom - size, content.centerX() + size / 2, content.bottom);
    }

    private class Dot extends ShapeSpinner {
        @Override
        public ValueAnimator onCreateAnimation() {
            // The same fractions serve as keyframe times and as the easing path, so each half of
            // the cycle eases in and out.
            float[] fractions = new float[]{0.0f, 0.5f, 1.0f};
            return new KeyframeAnimatorBuilder(this)
                    .setFloatValues(fractions, 0.0f, 1.0f, 0.0f)
                    .setDuration(2000)
                    .setPath(fractions)
                    .build();
        }
    }
}
