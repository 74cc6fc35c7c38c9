/*
 * Assembles a GlRenderer from a source texture, the added filters and an end effect, then hands it
 * to a view. Each factory returns an anonymous Builder that supplies two things: the aspect ratio
 * the view keeps and the GlTextureSource feeding the first filter. The base into() does the rest
 * in a fixed order. Builder state (filters, output path, record flags) is read only in into(), so
 * every add and set call must come before it. Video files go through VideoFilterSource instead of
 * a Builder.
 */
package source;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.video.filter.VideoFilterSource;

import cn.ezandroid.ezfilter.core.environment.IFitView;
import filter.GlTextureSource;
import gl.DefaultEffect;
import gl.GlFilter;
import gl.GlRenderer;
import input.CameraInputFilter;
import record.VideoRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a render pipeline: a start point (the camera, a picture or a video), the filters in order, and a
 * view to show it in, with a recorder end point when asked.
 */
public class BaseVideoSource {

    /**
     * Camera start point: frames come from CameraInputFilter, which gets the view, the camera and
     * the chosen preview size.
     */
    public static Builder fromCamera(Camera camera, Camera.Size size) {
        return new Builder() {
            @Override
            protected float getVideoAspectRatio(IFitView view) {
                // the preview is shown upright, so its height is the width on screen
                return size.height / (float) size.width;
            }

            @Override
            protected GlTextureSource createFilter(IFitView view) {
                return new CameraInputFilter(view, camera, size);
            }
        };
    }

    /** A video file (a content or file URI) played through the pipeline, or exported through it. */
    public static VideoFilterSource input(Uri uri) {
        return new VideoFilterSource(uri);
    }

    public static Builder fromBitmap(Bitmap bitmap) {
        return new Builder() {
            @Override
            protected float getVideoAspectRatio(IFitView view) {
                // Width over height of the picture, e.g. 1080x1920 gives 0.5625; the camera case
                // divides the other way round.
                return bitmap.getWidth() / (float) bitmap.getHeight();
            }

            @Override
            protected GlTextureSource createFilter(IFitView view) {
                return new GlTextureSource() {
                    @Override
                    protected void initGl() {
                        super.initGl();
                        // These GL calls need a current GL context, so they run in initGl rather
                        // than when the source object is built. The bitmap is uploaded once into a
                        // new 2D texture with linear filtering, and textureId then points at it.
                        int[] texture = new int[1];
                        GLES20.glGenTextures(1, texture, 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                        textureId = texture[0];
                        textureCoordinateIndex = 1;
                        setRenderSize(bitmap.getWidth(), bitmap.getHeight());
                    }
                };
            }
        };
    }

    public abstract static class Builder {
        protected final List<GlFilter> filters = new ArrayList<>();
        private String outputPath;
        private boolean recordVideo;
        private boolean recordAudio;

        /** Appends a filter; null or one already added changes nothing. */
        public Builder addFilter(GlFilter filter) {
            // contains() compares with equals(), so an equal filter is never queued twice, and the
            // order is that of the first add.
            if (filter != null && !filters.contains(filter)) {
                filters.add(filter);
            }
            return this;
        }

        /** With recordVideo, the pipeline gets a recorder writing to path (with microphone sound when recordAudio). */
        public Builder setOutput(String path, boolean recordVideo, boolean recordAudio) {
            this.outputPath = path;
            this.recordVideo = recordVideo;
            this.recordAudio = recordAudio;
            return this;
        }

        /** Builds the pipeline and shows it in the view. */
        public GlRenderer into(IFitView view) {
            // Each call builds a fresh renderer with a new source from createFilter, so calling
            // into twice gives two pipelines that share the same filter objects.
            GlRenderer pipeline = new GlRenderer();
            pipeline.setSource(createFilter(view));
            for (GlFilter filter : filters) {
                pipeline.addFilter(filter);
            }
            pipeline.setEffect(new DefaultEffect());
            // The recorder is passed to setEffect only when setOutput was called with recordVideo
            // true; otherwise outputPath and recordAudio are never read.
            if (recordVideo) {
                pipeline.setEffect(new VideoRecorder(outputPath, recordAudio));
            }
            // The view gets its aspect ratio, then the renderer, then a render request, so a frame
            // is asked for only once a renderer is attached.
            view.setAspectRatio(getVideoAspectRatio(view));
            view.setRenderer(pipeline);
            view.requestRender();
            return pipeline;
        }

        protected abstract float getVideoAspectRatio(IFitView view);

        protected abstract GlTextureSource createFilter(IFitView view);
    }
}
