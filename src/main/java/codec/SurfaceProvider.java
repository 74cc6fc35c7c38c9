/*
 * Lets a video pipeline hand decoded frames to a renderer through a surface texture and a
 * timestamp.
 */
package codec;

import android.graphics.SurfaceTexture;

/**
 * Where a video pipeline's decoder draws its frames, and who renders each one.
 */
public interface SurfaceProvider {
    SurfaceTexture getSurfaceTexture();

    /** Renders the frame last drawn into the surface texture, shown at the given time in nanoseconds. */
    void onFrame(long timestamp);
}
