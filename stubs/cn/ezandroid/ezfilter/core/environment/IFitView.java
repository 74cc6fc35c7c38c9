// Stand-in for EZFilter's IFitView (not served): a view that shows a render pipeline at an aspect
// ratio and draws when asked.
package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.opengl.GLSurfaceView;

public interface IFitView {
    Context getContext();

    void setRenderer(GLSurfaceView.Renderer renderer);

    void setAspectRatio(float ratio);

    void requestRender();
}
