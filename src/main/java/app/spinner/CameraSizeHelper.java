/*
 * Chooses the size with the smallest sum of absolute width and height differences against the
 * rotated screen.
 */
package app.spinner;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera size closest to the screen. Camera sizes are landscape, so a size's width is
 * matched against the screen's height.
 */
public class CameraSizeHelper {

    /** The closest size, or null when the camera lists none. */
    public static Camera.Size pickSize(List<Camera.Size> sizes, int screenHeight, int screenWidth) {
        Camera.Size best = null;
        long bestDistance = Long.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Long arithmetic keeps the sum from overflowing. For example, with screen height 1920
            // and width 1080, size 1920x1080 scores 0, and 1280x720 scores 640 + 360 = 1000.
            long distance = Math.abs((long) size.width - screenHeight) + Math.abs((long) size.height - screenWidth);
            // Strict less-than keeps the first of several equally close sizes.
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }
}
