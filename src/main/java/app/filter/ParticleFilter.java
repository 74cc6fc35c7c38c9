/*
 * Blends a drawable resource into the filtered frame. The bitmap is decoded and uploaded as a GL
 * texture lazily, on the next bind after a change. It is then bound to texture unit 1 each frame
 * together with the intensity uniform. textureChanged moves the GL work out of setTexture and into
 * bindShaderValues, where the other GL calls are made.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import gl.GlFilter;

/**
 * Mixes a picture into the frame: the picture of a resource goes to the shader as a second texture
 * (inputImageTexture2) with the mix amount (intensity, 0 = the frame unchanged).
 */
public class ParticleFilter extends GlFilter {
    private final Context context;
    private int resourceId;
    private float intensity;
    /**
     * True until the current resource has been uploaded. It starts true so that the first bind
     * loads the picture.
     */
    private boolean textureChanged = true;
    private int pictureTexture;
    private int pictureLocation;
    private int intensityLocation;

    public ParticleFilter(Context context, int resourceId, float intensity) {
        this.context = context;
        this.resourceId = resourceId;
        this.intensity = intensity;
    }

    public void setTexture(int resourceId) {
        this.resourceId = resourceId;
        textureChanged = true;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        pictureLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
        intensityLocation = GLES20.glGetUniformLocation(programHandle, "intensity");
        // Set again here so that each time the shader handles are initialised, the picture is
        // reloaded at the next bind.
        textureChanged = true;
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        if (textureChanged) {
            loadPicture();
        }
        // The picture goes on unit 1, and the sampler uniform is set to 1 to match, so the two
        // must change together.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictureTexture);
        GLES20.glUniform1i(pictureLocation, 1);
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    private void loadPicture() {
        // Deletes the previous picture texture so that switching resources does not leave old
        // textures behind; 0 means none has been made yet.
        if (pictureTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{pictureTexture}, 0);
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        pictureTexture = texture[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictureTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // If decoding fails, the new texture is left without an image.
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (picture != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, picture, 0);
        }
        // Cleared even when decoding failed, so the same resource is not decoded again on every
        // frame.
        textureChanged = false;
    }
}
