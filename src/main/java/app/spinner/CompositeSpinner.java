/*
 * A spinner made of child spinners that createChildren returns. The constructor sets this
 * composite as each child's callback and then calls the setupChildren hook, in that order.
 * Drawing, bounds, colour, start, stop and the running check are all forwarded to the children.
 * Its own drawSelf and animation are empty, so all motion comes from the children.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CompositeSpinner extends Spinner {
    private Spinner[] children;
    private int color;

    public CompositeSpinner() {
        children = createChildren();
        attachChildCallbacks();
        setupChildren(children);
    }

    private void attachChildCallbacks() {
        if (children != null) {
            for (Spinner spinner : children) {
                spinner.setCallback(this);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawChildren(canvas);
    }

    public void drawChildren(Canvas canvas) {
        if (children != null) {
            for (Spinner spinner : children) {
                // Each child draws between save and restoreToCount, so a canvas transform that one
                // child applies does not carry over to the next.
                int saved = canvas.save();
                spinner.draw(canvas);
                canvas.restoreToCount(saved);
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Reports running if any child runs or if the composite's own animation runs; the children
        // are checked first.
        return AnimatorUtils.anyRunning(children) || super.isRunning();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Every child first gets the full bounds; subclasses such as ThreeBounce narrow them after
        // this call returns.
        for (Spinner spinner: children) {
            spinner.setBounds(bounds);
        }
    }

    /**
     * Hook that the constructor calls once, after callbacks are attached; by default it does
     * nothing.
     */
    public void setupChildren(Spinner ...children) {

    }

    @Override
    public void setColor(int color) {
        // The colour is stored for getColor and pushed to every child.
        this.color = color;
        for (int i = 0; i < getChildCount(); i++) {
            final Spinner spinner = getChild(i);
            spinner.setColor(color);
        }
    }

    public Spinner getChild(int index) {
        // Returns null when no children were created; an index outside 0 to count-1 throws.
        return children == null ? null : children[index];
    }

    public int getChildCount() {
        return children == null ? 0 : children.length;
    }

    @Override
    public void start() {
        super.start();
        AnimatorUtils.startAll(children);
    }

    @Override
    public void stop() {
        super.stop();
        AnimatorUtils.stopAll(children);
    }

    /**
     * Called from the base constructor, before any subclass field initializers have run.
     */
    public abstract Spinner[] createChildren();

    @Override
    protected void drawSelf(Canvas canvas) {
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    public int getColor() {
        return color;
    }
}
