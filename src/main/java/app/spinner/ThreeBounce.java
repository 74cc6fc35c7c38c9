/*
 * Three dots side by side that grow and shrink in turn. Each Dot scales 0 to 1 to 0 over 1400 ms,
 * and the second and third dots start 160 and 320 ms later. onBoundsChange spreads the dots across
 * the content width.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class ThreeBounce extends CompositeSpinner {
    @Override
    public void setupChildren(Spinner... children) {
        super.setupChildren(children);
        // Runs from the CompositeSpinner constructor, after createChildren has supplied exactly
        // three dots.
        children[1].setAnimationDelay(160);
        children[2].setAnimationDelay(320);
    }

    @Override
    public Spinner[] createChildren() {
        return new Spinner[] {
                new Dot(),
                new Dot(),
                new Dot()
        };
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        Rect contentBounds = getContentBounds(bounds);
        // Worked example: a content width of 240 gives radius 30, so each dot is 60 wide, with
        // left edges at +0, +80 and +160; the last dot ends at +220.
        int radius = contentBounds.width() / 8;
        int top = contentBounds.centerY() - radius;
        int bottom = contentBounds.centerY() + radius;

        for (int i = 0; i < getChildCount(); i++) {
            // Multiplying before dividing keeps the integer truncation to a single step.
            int index = i * contentBounds.width() / 3;
            int left = contentBounds.left + index;
            int right = left + (radius * 2);

            getChild(i).setDrawBounds(left, top, right, bottom);
        }
    }

    private class Dot extends ShapeSpinner {

        Dot() {
            // Starts at scale 0, so a dot is not visible before its animation begins.
            setScale(0);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // Scale goes 0 at the start, 1 at 0.4, back to 0 at 0.8, and holds 0 until the cycle
            // ends.
            float[] fractions = new float[] { 0.0f, 0.4f, 0.8f, 1.0f };
            return new KeyframeAnimatorBuilder(this)
                    .setFloatValues(fractions, 0.0f, 1.0f, 0.0f, 0.0f)
                    .setDuration(1400)
                    .setPath(fractions)
                    .build();
        }
    }
}
