/*
 * Delegates entirely to the platform PathInterpolator, passing the control points in the order x1,
 * y1, x2, y2.
 */
package app.spinner;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The cubic Bezier curve from (0, 0) to (1, 1) with the two given control points.
 */
public class CubicBezierInterpolator {
    public static Interpolator create(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
