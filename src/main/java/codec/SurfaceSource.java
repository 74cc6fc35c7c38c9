/*
 * Feeds decoded video frames into a GL render chain by owning the external texture that a decoder
 * draws into. Call setSize before getSurfaceTexture, because the texture's buffer size is fixed
 * from width and height when it is created. setRenderer must be called before the first onFrame.
 */
package codec;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import filter.GlTextureSource;
import gl.GlRenderer;

/**
 * The start point of an offscreen pipeline: a surface texture that a decoder draws video frames
 * into. Each frame is rendered through the pipeline that this source starts.
 */
public class SurfaceSource extends GlTextureSource {
    private SurfaceTexture surfaceTexture;
    private GlRenderer renderer;

    public SurfaceSource() {
        setFragmentShader(EXTERNAL_FRAGMENT_SHADER);
    }

    /** Called by the pipeline this source starts. */
    public void setRenderer(GlRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSize(int width, int height) {
        setRenderSize(width, height);
    }

    /** Made on first use, in the GL context the frames are rendered in. */
    public SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = createExternalTexture();
            surfaceTexture.setDefaultBufferSize(width, height);
        }
        return surfaceTexture;
    }

    public void onFrame(long timestamp) {
        // Latches the newest decoded frame into the external texture before the renderer draws, so
        // each draw sees that frame.
        surfaceTexture.updateTexImage();
        renderer.onDrawFrame(null);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            // textureId still holds the external texture made by createExternalTexture, so it is
            // freed here along with the surface texture.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
