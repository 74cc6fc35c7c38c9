/*
 * Feeds the camera preview into the pipeline. The camera writes frames into an external texture,
 * and each new frame asks the view to render. initGl makes the texture and starts the preview on
 * the GL thread, drawFrame latches the newest frame before drawing, and destroy releases the
 * texture.
 */
package input;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

import cn.ezandroid.ezfilter.core.environment.IFitView;
import filter.GlTextureSource;

/**
 * The camera as the pipeline's start point: its preview goes into an external texture, and each new
 * preview frame asks the view for a frame.
 */
public class CameraInputFilter extends GlTextureSource implements SurfaceTexture.OnFrameAvailableListener {
    private final IFitView view;
    private final Camera camera;
    private SurfaceTexture surfaceTexture;

    public CameraInputFilter(IFitView view, Camera camera, Camera.Size size) {
        this.view = view;
        this.camera = camera;
        setFragmentShader(EXTERNAL_FRAGMENT_SHADER);
        // The preview size is reported in the sensor's landscape orientation, so width and height
        // are swapped; a 1280x720 preview renders 720x1280.
        setRenderSize(size.height, size.width);
    }

    @Override
    protected void initGl() {
        super.initGl();
        // If initGl runs again, the old texture is released before a new one replaces it.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = createExternalTexture();
        surfaceTexture.setOnFrameAvailableListener(this);
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawFrame() {
        // Must come before drawing, so the external texture holds the newest preview frame.
        surfaceTexture.updateTexImage();
        super.drawFrame();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Runs on a thread other than the GL thread; requestRender schedules an onDrawFrame there.
        view.requestRender();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
