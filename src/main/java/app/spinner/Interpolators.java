/*
 * Supplies a cubic-Bezier ease-in-out curve with control points (0.42, 0) and (0.58, 1).
 */
package app.spinner;

import android.view.animation.Interpolator;

public class Interpolators {
  public static Interpolator easeInOut() {
    return CubicBezierInterpolator.create(0.42f, 0.0f, 0.58f, 1.0f);
  }
}
