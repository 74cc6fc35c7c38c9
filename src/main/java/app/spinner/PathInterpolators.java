/*
 * Returns an interpolator that finds the first segment whose end is at or above the input and
 * eases within that segment. For example, fractions 0, 0.5, 1 with input 0.25 give 0 + ease(0.5) ×
 * 0.5.
 */
package app.spinner;

import android.view.animation.Interpolator;

/**
 * Interpolators that ease in and out between each pair of neighbouring fractions.
 */
public class PathInterpolators {
    public static Interpolator create(float... fractions) {
        Interpolator ease = Interpolators.easeInOut();
        return input -> {
            for (int i = 1; i < fractions.length; i++) {
                float from = fractions[i - 1];
                float to = fractions[i];
                // Zero-length segments are skipped, which avoids dividing by zero. Inputs beyond
                // the last fraction pass through unchanged.
                if (input <= to && to > from) {
                    float local = Math.max(0f, (input - from) / (to - from));
                    return from + ease.getInterpolation(local) * (to - from);
                }
            }
            return input;
        };
    }
}
