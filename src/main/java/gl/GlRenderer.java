/*
 * Draws one frame per onDrawFrame call. The start point renders itself, each filter takes the
 * previous step's size and output texture, every end point draws the last texture, and pending
 * captures are answered from the frame just drawn. Drawing and every list change share the
 * object's lock, so additions, removals and capture requests take effect between frames, never
 * halfway through one. finish stops drawing and destroys every step, and startRendering or a newly
 * created surface turns drawing back on.
 */
package gl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.capture.FrameCapture;
import codec.SurfaceSource;
import filter.GlTextureSource;

/**
 * The render pipeline: a start point (camera preview, picture or decoded video) drawn through the
 * filters in order, each into its own texture, then onto every end point (the screen, a recorder).
 * Captures read a drawn frame back as a Bitmap.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    /**
     * May be null, and while it is, onDrawFrame draws nothing.
     */
    private GlTextureSource source;
    /**
     * Draw order is list order, and addFilter keeps it free of duplicates.
     */
    private final List<GlFilter> filters = new ArrayList<>();
    private final List<DefaultEffect> effects = new ArrayList<>();
    /**
     * Each entry holds the callback at index 0 and a Boolean withFilters at index 1, and is served
     * once on the next frame drawn.
     */
    private final List<Object[]> captures = new ArrayList<>();
    /**
     * The view size from onSurfaceChanged, which stays 0 until the first call.
     */
    private int width;
    private int height;
    /**
     * Set false by finish, and set true again by onSurfaceCreated or startRendering.
     */
    private boolean rendering = true;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        rendering = true;
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // Only the end points follow the view size; filters are sized again on every frame from
        // the step before them.
        for (DefaultEffect effect : effects) {
            effect.setRenderSize(width, height);
        }
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if (!rendering || source == null) {
            return;
        }
        // The source takes the view size only when it has no size of its own, so a camera already
        // sized to its preview keeps that size.
        if (source.getWidth() == 0) {
            source.setRenderSize(width, height);
        }
        source.onDrawFrame();
        GlTextureSource last = source;
        // Sizes flow down the chain: a 720x1280 start point makes every filter 720x1280, whatever
        // the view size.
        for (GlFilter filter : filters) {
            filter.setRenderSize(last.getWidth(), last.getHeight());
            filter.setInputTexture(last.getOutputTexture());
            filter.onDrawFrame();
            last = filter;
        }
        // The end points do not chain: each one reads the same last texture.
        for (DefaultEffect effect : effects) {
            effect.setInputTexture(last.getOutputTexture());
            effect.onDrawFrame();
        }
        for (Object[] capture : captures) {
            // withFilters true reads the last filter's output, and false reads the start point's
            // raw frame.
            GlTextureSource target = (Boolean) capture[1] ? last : source;
            ((FrameCapture.OnBitmapCallback) capture[0]).onBitmapCaptured(read(target));
        }
        // Cleared after serving, so each callback fires exactly once.
        captures.clear();
    }

    /** The pixels of the step's last frame, top row first. */
    private static Bitmap read(GlTextureSource step) {
        int w = step.getWidth();
        int h = step.getHeight();
        // Four bytes per pixel, for RGBA.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        // Binding the step's own framebuffer reads that step's output instead of the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, step.getFrameBuffer());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Unbinding sends later drawing back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Rewound before the copy so the bitmap fills from the first byte.
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        // glReadPixels returns the bottom row first, so a vertical flip puts the top row first.
        Matrix flip = new Matrix();
        flip.postScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, flip, false);
    }

    public synchronized GlTextureSource getSource() {
        return source;
    }

    public synchronized void setSource(GlTextureSource source) {
        this.source = source;
        // Passing the renderer on lets a SurfaceSource reach this renderer.
        if (source instanceof SurfaceSource) {
            ((SurfaceSource) source).setRenderer(this);
        }
    }

    /** The end points. */
    public synchronized List<DefaultEffect> getEffects() {
        // A copy is returned, so callers cannot change the list the drawing loop walks.
        return new ArrayList<>(effects);
    }

    /** Adds an end point. */
    public synchronized void setEffect(DefaultEffect effect) {
        // A new end point is sized to the current view at once, so it can draw on the very next
        // frame.
        if (effect != null && !effects.contains(effect)) {
            effect.setRenderSize(width, height);
            effects.add(effect);
        }
    }

    /** Appends a filter; null or one already in the pipeline changes nothing. */
    public synchronized void addFilter(GlFilter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public synchronized void removeFilter(GlFilter filter) {
        filters.remove(filter);
    }

    public synchronized void clearFilters() {
        filters.clear();
    }

    /** Reads the next frame drawn, through the filters or straight from the start point. */
    public synchronized void capture(FrameCapture.OnBitmapCallback callback, boolean withFilters) {
        captures.add(new Object[]{callback, withFilters});
    }

    /** Builds every step's program again before the next frame. */
    public synchronized void refresh() {
        if (source != null) {
            source.invalidate();
        }
        for (GlFilter filter : filters) {
            filter.invalidate();
        }
        for (DefaultEffect effect : effects) {
            effect.invalidate();
        }
    }

    /**
     * Only raises the flag; finish has already destroyed the steps.
     */
    public void startRendering() {
        rendering = true;
    }

    /** Stops drawing and frees every step's GL objects. */
    public synchronized void finish() {
        // Cleared first so no frame starts drawing with destroyed steps; the lock keeps finish
        // from running during a frame.
        rendering = false;
        if (source != null) {
            source.destroy();
        }
        for (GlFilter filter : filters) {
            filter.destroy();
        }
        for (DefaultEffect effect : effects) {
            effect.destroy();
        }
    }
}
