// Stand-in for EZFilter's FitViewHelper (not served): the size a view takes to show content of an
// aspect ratio (width / height) in the space it is given.
package cn.ezandroid.ezfilter.core.environment;

public class FitViewHelper {

    public enum ScaleType {
        FIT_CENTER, CENTER_CROP
    }

    /** {width, height}: FIT_CENTER fits the content inside, CENTER_CROP covers the space. */
    static int[] measure(ScaleType scaleType, float ratio, int width, int height) {
        if (ratio <= 0 || width == 0 || height == 0) {
            return new int[]{width, height};
        }
        boolean wider = width / (float) height > ratio;
        if (wider == (scaleType == ScaleType.FIT_CENTER)) {
            return new int[]{Math.round(height * ratio), height};
        }
        return new int[]{width, Math.round(width / ratio)};
    }
}
