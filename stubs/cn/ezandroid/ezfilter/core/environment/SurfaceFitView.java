// Stand-in for EZFilter's SurfaceFitView (not served), a GLSurfaceView that shows a render pipeline
// at its aspect ratio. The host has no GL thread and never calls a GLSurfaceView's renderer, so this
// view calls it on the main thread: surface created and changed once it has a size, then one frame
// per requestRender() (and per layout while it renders continuously).
package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SurfaceFitView extends GLSurfaceView implements IFitView {
    private Renderer renderer;
    private FitViewHelper.ScaleType scaleType = FitViewHelper.ScaleType.FIT_CENTER;
    private float ratio;
    private boolean created;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean framePending;
    private int renderMode = RENDERMODE_WHEN_DIRTY;

    public SurfaceFitView(Context context) {
        super(context);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    @Override
    public void setAspectRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        created = false;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        requestRender();
    }

    @Override
    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Empty here, while GLSurfaceView's onResume and onPause resume and pause its rendering
     * thread; this view has no such thread.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void requestRender() {
        if (!framePending) {
            framePending = true;
            post(this::drawFrame);
        }
    }

    private void drawFrame() {
        framePending = false;
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!created) {
            // The GL10 and EGLConfig arguments are null here, whereas GLSurfaceView passes real
            // objects to the renderer.
            renderer.onSurfaceCreated(null, null);
            created = true;
            surfaceWidth = 0;
        }
        if (surfaceWidth != getWidth() || surfaceHeight != getHeight()) {
            surfaceWidth = getWidth();
            surfaceHeight = getHeight();
            renderer.onSurfaceChanged(null, surfaceWidth, surfaceHeight);
        }
        renderer.onDrawFrame(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = FitViewHelper.measure(scaleType, ratio,
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestRender();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getRenderMode() == RENDERMODE_CONTINUOUSLY) {
            requestRender();
        }
    }

    /** The screen's pixels as last drawn. */
    public Bitmap getBitmap() {
        int w = getWidth();
        int h = getHeight();
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        flip.postScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, flip, false);
    }
}
