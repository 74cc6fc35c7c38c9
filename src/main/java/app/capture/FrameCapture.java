/*
 * Holds only the callback type that carries a captured frame to its receiver; the class itself
 * cannot be instantiated.
 */
package app.capture;

import android.graphics.Bitmap;

/**
 * Capturing a frame of the render pipeline.
 */
public final class FrameCapture {
    private FrameCapture() {
    }

    /** Receives the captured frame, on the thread that draws the pipeline. */
    public interface OnBitmapCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }
}
