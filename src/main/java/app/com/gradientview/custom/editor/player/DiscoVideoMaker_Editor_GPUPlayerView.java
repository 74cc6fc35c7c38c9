/*
 * Shows a player's video through the editor's GL filter. The player decodes into a SurfaceTexture
 * owned by the inner VideoInput, which is the source of a GlRenderer pipeline. Each decoded frame
 * requests a render, and drawFrame latches that frame before the pipeline draws it. The pipeline
 * holds one swappable filter. The player must be set before the task that initGl posts runs,
 * because that task is where the player receives its output surface.
 */
package app.com.gradientview.custom.editor.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import filter.GlTextureSource;
import gl.DefaultEffect;
import gl.GlFilter;
import gl.GlRenderer;

/**
 * The editor's preview: the player's video drawn through the editor's filter, at the output size's
 * aspect ratio.
 */
public class DiscoVideoMaker_Editor_GPUPlayerView extends SurfaceFitView {
    private final GlRenderer pipeline = new GlRenderer();
    private final VideoInput input = new VideoInput();
    /**
     * Null until setPlayer; the UI-thread task posted by initGl reads it.
     */
    private SimpleExoPlayer player;

    public DiscoVideoMaker_Editor_GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pipeline.setSource(input);
        pipeline.setEffect(new DefaultEffect());
        setRenderer(pipeline);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        requestRender();
    }

    public void setGlFilter(GlFilter filter) {
        // Clearing first means the pipeline always holds exactly one filter, the latest one given.
        pipeline.clearFilters();
        pipeline.addFilter(filter);
        requestRender();
    }

    /** The video's size and the output's: the preview takes the output's shape, the video is drawn into it. */
    public void setVideoSize(Size source, Size output) {
        // The input renders at the output size, and the view takes the output's width over height
        // as its aspect ratio; for example, 1080x1920 gives 0.5625.
        input.setRenderSize(output.getWidth(), output.getHeight());
        setAspectRatio(output.getWidth() / (float) output.getHeight());
        requestRender();
    }

    /** The player's frames, through an external texture. */
    private class VideoInput extends GlTextureSource {
        private SurfaceTexture surfaceTexture;

        VideoInput() {
            // SurfaceTexture frames arrive as an external OES texture, so the source samples with
            // the external-texture fragment shader instead of a plain 2D one.
            setFragmentShader(EXTERNAL_FRAGMENT_SHADER);
        }

        @Override
        protected void initGl() {
            super.initGl();
            // If initGl runs again, the previous SurfaceTexture is released before a new one
            // replaces it, so only one stays alive.
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = createExternalTexture();
            // Each frame the player delivers asks the view for a render.
            surfaceTexture.setOnFrameAvailableListener(texture -> requestRender());
            Surface surface = new Surface(surfaceTexture);
            // Handing the surface to the player is posted to the view's thread instead of being
            // done here, where the GL work happens.
            post(() -> {
                if (player != null) {
                    player.setVideoSurface(surface);
                }
            });
        }

        @Override
        protected void drawFrame() {
            // Latches the newest player frame into the external texture; without this step the
            // pipeline would draw the previous frame again.
            surfaceTexture.updateTexImage();
            super.drawFrame();
        }
    }
}
