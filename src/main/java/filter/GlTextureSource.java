/*
 * Sends a DefaultEffect's draw into an offscreen texture that the next pipeline step can sample,
 * and can read from an external texture instead of a 2D one. drawFrame creates the frame buffer
 * when it is first needed or when the render size changes, binds it, draws, and then binds the
 * default frame buffer again; getOutputTexture then names the result. createExternalTexture
 * switches the input to the external texture target and must be called while a GL context is
 * current.
 */
package filter;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import gl.DefaultEffect;

/**
 * A pipeline step that draws into a texture of its own, through a frame buffer, for the next step
 * to read: the pipeline's start point and each filter.
 */
public class GlTextureSource extends DefaultEffect {
    /** The fragment shader of a start point that draws an external texture (camera preview, decoded video). */
    protected static final String EXTERNAL_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";
    /**
     * Set once an external texture is made; from then on the input is also bound to the external
     * target on every frame.
     */
    private boolean externalInput;
    private int frameBuffer;
    private int outputTexture;
    private int bufferWidth;
    private int bufferHeight;

    /** The texture the last frame was drawn into. */
    public int getOutputTexture() {
        return outputTexture;
    }

    public int getFrameBuffer() {
        return frameBuffer;
    }

    /** Makes a new external texture the input; the surface texture returned fills it. */
    protected SurfaceTexture createExternalTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        textureId = texture[0];
        externalInput = true;
        return new SurfaceTexture(textureId);
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        if (externalInput) {
            // The base binds textureId as a 2D texture; an external texture must also be bound to
            // its own target on unit 0 for the shader's samplerExternalOES to read it.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        }
    }

    @Override
    protected void drawFrame() {
        // Rebuilds when no frame buffer exists yet or setRenderSize has changed since, for example
        // from 1280x720 to 720x1280; createFrameBuffer deletes the old buffer and texture first.
        if (frameBuffer == 0 || bufferWidth != width || bufferHeight != height) {
            createFrameBuffer();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        super.drawFrame();
        // Binding 0 afterwards leaves the default frame buffer, the screen or a pbuffer, for the
        // next draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void createFrameBuffer() {
        deleteFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        outputTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture);
        // Allocates storage only, with null data: the texture gets its pixels from draws into the
        // frame buffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping stops samples taken just past the edge from wrapping to the opposite side.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, outputTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        bufferWidth = width;
        bufferHeight = height;
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
            frameBuffer = 0;
            outputTexture = 0;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The program goes in super.destroy, then the frame buffer and its texture; a later draw
        // would create all of them again.
        deleteFrameBuffer();
    }
}
