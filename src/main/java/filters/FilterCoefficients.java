/*
 * Holds three brightness weights that VideoFilter sends to the shader as one vec3; the filter
 * reads the package-private fields directly.
 */
package filters;

/**
 * How much red, green and blue count towards a pixel's brightness when a colour filter tints it.
 */
public class FilterCoefficients {
    final float red;
    final float green;
    final float blue;

    public FilterCoefficients(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** The usual weights of video brightness (BT.601). */
    public static FilterCoefficients defaults() {
        return new FilterCoefficients(0.299f, 0.587f, 0.114f);
    }
}
