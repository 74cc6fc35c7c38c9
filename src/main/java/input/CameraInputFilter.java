package input;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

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
        setFragmentShader(""
                + "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES inputImageTexture;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "}\n");
        setRenderSize(size.height, size.width);
    }

    @Override
    protected void initGl() {
        super.initGl();
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        textureId = texture[0];
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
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
        surfaceTexture.updateTexImage();
        super.drawFrame();
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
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
