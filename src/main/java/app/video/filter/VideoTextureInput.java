/*
 * Feeds video frames decoded by a VideoPlayer into the GL filter chain as an external OES texture.
 * The constructor sets the shaders and hands the URI, looping, volume and callbacks to the player.
 * initGl then creates the texture, a SurfaceTexture and a Surface over it, and gives that Surface
 * to the player. Only after that does it post prepareAsync to the main thread. Each new frame
 * calls onFrameAvailable, which asks the view to render; drawFrame then latches the frame and
 * bindShaderValues passes the SurfaceTexture's transform matrix to the shader. The prepared and
 * playWhenReady flags decide whether playback starts at once or when preparation ends.
 */
package app.video.filter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.nio.Buffer;

import filter.GlTextureSource;

import cn.ezandroid.ezfilter.core.environment.IFitView;

import media.VideoPlayer;

public class VideoTextureInput extends GlTextureSource implements SurfaceTexture.OnFrameAvailableListener {
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * A 4x4 column-major matrix, refilled from the SurfaceTexture on each draw and uploaded
     * untransposed to u_Matrix.
     */
    private float[] transformMatrix = new float[16];
    private Uri uri;

    private boolean looping;

    private VideoPlayer.VideoPlayerPreparedListener preparedListener;
    private VideoPlayer.VideoPlayerCompletionListener completionListener;
    private VideoPlayer.VideoPlayerErrorListener errorListener;
    private VideoPlayer mediaPlayer;
    /**
     * Only ever set to true, so playback begins on prepare even if play() is never called.
     */
    private boolean playWhenReady = true;
    /**
     * Set by onPlayerPrepared; cleared when a player is released and by initGl, which prepares the
     * player again.
     */
    private boolean prepared;
    private int transformMatrixLocation;
    private IFitView frameRenderer;
    private float volumeLeft = 1;
    private float volumeRight = 1;


    public VideoTextureInput(Context context, IFitView frameRenderer, Uri uri, VideoPlayer player) {
        this.frameRenderer = frameRenderer;
        setupShaders();
        setDataSource(context, uri,player);
    }

    private void setupShaders() {
        // Each texture coordinate is extended to (s, t, 1, 1) and passed through u_Matrix, so the
        // SurfaceTexture's transform maps it onto the video frame.
        setVertexShader("" +
                "uniform mat4 u_Matrix;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec4 texPos = u_Matrix * vec4(inputTextureCoordinate, 1, 1);\n" +
                "   textureCoordinate = texPos.xy;\n" +
                "   gl_Position = position;\n" +
                "}\n" +
                "");

        // The external sampler and its extension match the GL_TEXTURE_EXTERNAL_OES target that the
        // SurfaceTexture writes into.
        setFragmentShader("" +
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "");
    }

    private void prepareAsyncPlayer() {
        try {
            // A failure is only printed, so prepared stays false.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlayerPrepared(VideoPlayer mp) {
        prepared = true;
        if (playWhenReady) {
            mp.start();
        }
        // The render size follows the decoded video, read from the player once it is prepared.
        setRenderSize(this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
        VideoPlayer.VideoPlayerPreparedListener videoPlayerPreparedListener = preparedListener;
        if (videoPlayerPreparedListener != null) {
            videoPlayerPreparedListener.onPrepared(mp);
        }
    }

    private void onPlayerCompleted(VideoPlayer mp) {
        VideoPlayer.VideoPlayerCompletionListener videoPlayerCompletionListener = completionListener;
        if (videoPlayerCompletionListener != null) {
            videoPlayerCompletionListener.onCompletion(mp);
        }
    }

    private boolean onPlayerError(VideoPlayer mp) {
        VideoPlayer.VideoPlayerErrorListener videoPlayerErrorListener = errorListener;
        if (videoPlayerErrorListener != null) {
            videoPlayerErrorListener.onError(mp);
        }
        // Returns false to the player in every case, after the optional listener runs.
        return false;
    }

    public void releasePlayer() {
        // Clears the URI even when no player is held; prepared is only reset when a player was
        // actually released.
        uri = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }


    @Override
    protected void bindShaderValues() {
        ((Buffer) this.vertexBuffer).position(0);
        // Two floats per vertex with an 8-byte stride, which is 2 floats of 4 bytes each, so
        // positions and coordinates are tightly packed.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        ((Buffer) this.textureCoordinateBuffers[this.textureCoordinateIndex]).position(0);
        GLES20.glVertexAttribPointer(this.textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureCoordinateBuffers[this.textureCoordinateIndex]);
        GLES20.glEnableVertexAttribArray(this.textureCoordinateHandle);
        // The video texture sits on unit 0 and the sampler uniform is pointed at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUniform1i(this.textureUniformHandle, 0);
        // The matrix is read on every draw because the SurfaceTexture can change it with each
        // frame it latches.
        this.surfaceTexture.getTransformMatrix(transformMatrix);
        GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, transformMatrix, 0);
    }

    /**
     * Stored so setDataSource applies it to a later player, and passed on at once when a player
     * exists. The builder calls this after the constructor has set the player, so the second path
     * is the one taken.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setOnCompletionListener(VideoPlayer.VideoPlayerCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnPreparedListener(VideoPlayer.VideoPlayerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setDataSource(Context context, Uri uri,VideoPlayer player) {
        // A null URI leaves the current player and settings unchanged.
        if (uri == null) {
            return;
        }
        // releasePlayer also clears the URI, which is why the URI is reassigned after it.
        releasePlayer();
        this.uri = uri;
        mediaPlayer = player;

        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setVolume(volumeLeft, volumeRight);
        // The prepared callback sets the flag and render size before the caller's listener runs.
        mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
        mediaPlayer.setOnCompletionListener(this::onPlayerCompleted);
        mediaPlayer.setOnErrorListener(this::onPlayerError);
        invalidate();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        volumeLeft = leftVolume;
        volumeRight = rightVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setOnErrorListener(VideoPlayer.VideoPlayerErrorListener errorListener) {
        this.errorListener = errorListener;
    }


    public void play() {
        // Before preparation only the flag is set, and onPlayerPrepared starts playback when
        // preparation ends.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            playWhenReady = true;
        }
    }

    @Override
    public void destroy() {
        // Releases the SurfaceTexture, then its Surface, then the GL texture, then the player; a
        // textureId of 0 marks that no texture is held.
        super.destroy();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (this.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        releasePlayer();
    }

    @Override
    protected void drawFrame() {
        try {
            // Latches the newest decoded frame into the texture; a failure is printed and the base
            // class still draws.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.drawFrame();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        // Called when the player has queued a new frame; the render it requests reaches drawFrame,
        // which consumes that frame.
        frameRenderer.requestRender();
    }

    @Override
    protected void initGl() {
        super.initGl();
        // The player is prepared again below, so the flag stays cleared until onPlayerPrepared
        // fires.
        prepared = false;
        if (this.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        // external texture that receives the decoded video frames
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.textureId = textures[0];
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        // The SurfaceTexture writes into the texture just created, and this object receives its
        // frame callbacks.
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        if (this.surface != null) this.surface.release();
        this.surface = new Surface(this.surfaceTexture);
        // The surface is attached before prepareAsync is posted, so the player is prepared with
        // its output already in place.
        this.mediaPlayer.setSurface(this.surface);
        // prepareAsync runs on the main thread's looper rather than on the thread that runs
        // initGl.
        new Handler(Looper.getMainLooper()).post(() -> {
            prepareAsyncPlayer();
        });
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Looked up in the linked program after the base handles; bindShaderValues uploads the
        // transform matrix to this location.
        transformMatrixLocation = GLES20.glGetUniformLocation(programHandle, "u_Matrix");
    }
}
