/*
 * Base class for the spinner drawables. Subclasses provide colour, drawSelf and an animation,
 * while the base keeps scale, alpha and the draw bounds. Scale and alpha are exposed as Properties
 * so animators can change them through the invalidating setters. start creates the animator once,
 * registers this spinner as its update listener and applies the delay; later calls reuse that
 * animator. As a Drawable.Callback, the spinner passes a child's invalidation on as its own and
 * ignores scheduling.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A drawable that animates itself: its animation (from onCreateAnimation) changes its scale or
 * alpha, starting after its delay, and it draws itself scaled about the centre of its draw bounds.
 */
public abstract class Spinner extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener, Drawable.Callback {
    /**
     * Applied at draw time about the centre of the draw bounds; 1 leaves the drawing unchanged.
     */
    private float scale = 1f;
    private int alpha = 255;
    private int animationDelay;
    private ValueAnimator animator;
    /**
     * Where the spinner draws. It follows the drawable's bounds by default, but a parent may set
     * it to a sub-rectangle.
     */
    private final Rect drawBounds = new Rect();

    /**
     * Lets animators change alpha and scale through the setters, so every animated change also
     * invalidates.
     */
    public static final Property<Spinner, Integer> ALPHA = new Property<Spinner, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(Spinner spinner) {
            return spinner.getAlpha();
        }

        @Override
        public void set(Spinner spinner, Integer value) {
            spinner.setAlpha(value);
        }
    };

    public static final Property<Spinner, Float> SCALE = new Property<Spinner, Float>(Float.class, "scale") {
        @Override
        public Float get(Spinner spinner) {
            return spinner.scale;
        }

        @Override
        public void set(Spinner spinner, Float value) {
            spinner.setScale(value);
        }
    };

    public abstract int getColor();

    public abstract void setColor(int color);

    protected abstract void drawSelf(Canvas canvas);

    public abstract ValueAnimator onCreateAnimation();

    /**
     * Returns this so it can be chained at construction. It only takes effect when start first
     * creates the animator.
     */
    public Spinner setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The largest square centred in the bounds. */
    public Rect getContentBounds(Rect bounds) {
        // For example, bounds 0,0,200,100 give size 100 and centre (100, 50), so the square is
        // 50,0,150,100.
        int size = Math.min(bounds.width(), bounds.height());
        int left = bounds.centerX() - size / 2;
        int top = bounds.centerY() - size / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds.set(left, top, right, bottom);
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Whenever the bounds change, the draw bounds reset to them, replacing any sub-rectangle
        // set earlier.
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // Scaling about the centre keeps the shape centred as it grows or shrinks. For example,
        // scale 0.5 on bounds 0 to 100 draws within 25 to 75.
        canvas.scale(scale, scale, drawBounds.centerX(), drawBounds.centerY());
        drawSelf(canvas);
    }

    @Override
    public void start() {
        // The animator is created only once. If the animation is null, start returns and the
        // spinner stays still.
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
            animator.setStartDelay(animationDelay);
        }
        AnimatorUtils.startAnimator(animator);
    }

    @Override
    public void stop() {
        if (animator != null) {
            // end jumps the animation to its final values rather than stopping where it is.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        // Passes the animator even before start has created it, when it is still null.
        return AnimatorUtils.isRunning(animator);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Redraws on every animation frame, including frames that change no property through the
        // setters.
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // A child's invalidation is passed up as this drawable's own, so the host view redraws.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
