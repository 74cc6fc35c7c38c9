/*
 * Checks the GL filter chain without a GPU. RecordingGl replaces three GLES20 calls so each
 * uniform location maps back to its name, and every glUniform1f or glUniform1i upload is logged as
 * "name=value". frame clears the log, requests a render and idles the main looper, so it returns
 * exactly the next frame's uploads. The screen tests share frame and tap through static imports.
 * Each test here sends a bitmap source through filters into a SurfaceFitView shown by a home
 * screen, then reads the uploads.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;
import app.filter.OffsetSliderFilter;
import app.filter.SliderFilter;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import gl.GlFilter;
import gl.GlRenderer;
import source.BaseVideoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlPipelineTest.RecordingGl.class)
public class GlPipelineTest {

    /** GLES20 as the host has it, noting which uniform each upload went to. */
    @Implements(GLES20.class)
    public static class RecordingGl extends ShadowGLES20 {
        /**
         * Static, so it survives from test to test unless cleared. The key is the location
         * returned by glGetUniformLocation.
         */
        static final Map<Integer, String> names = new HashMap<>();
        static final List<String> uploads = new ArrayList<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            // Each lookup gets the next number starting at 1, even for a name seen before. Looking
            // up sliderValue twice gives 1 and then 2, and 0 is never returned.
            names.put(names.size() + 1, name);
            return names.size();
        }

        @Implementation
        protected static void glUniform1f(int location, float value) {
            // A location never handed out logs as "null=value".
            uploads.add(names.get(location) + "=" + value);
        }

        @Implementation
        protected static void glUniform1i(int location, int value) {
            uploads.add(names.get(location) + "=" + value);
        }

        /** The uploads of the next frame a screen's render view draws. */
        static List<String> frame(Activity activity) {
            return frame((SurfaceFitView) activity.findViewById(R.id.render_view));
        }

        /** The uploads of the next frame the view draws. */
        public static List<String> frame(SurfaceFitView view) {
            // Only uploads made during this render remain. The copy keeps later frames from
            // changing the returned list.
            uploads.clear();
            view.requestRender();
            ShadowLooper.idleMainLooper();
            return new ArrayList<>(uploads);
        }

        /** Taps a row of one of a screen's lists. */
        static void tap(Activity activity, int list, int position) {
            ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    private SurfaceFitView view;
    /**
     * Distinct slider values, 0.25 and 0.75, make each filter's upload identifiable in the log.
     */
    private final SliderFilter first = new SliderFilter(0.25f, false);
    private final OffsetSliderFilter second = new OffsetSliderFilter(0.75f, false);

    @Before
    public void show() {
        // The shadow's static state is cleared so uploads from earlier tests can't match.
        RecordingGl.names.clear();
        RecordingGl.uploads.clear();
        Activity activity = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        view = new SurfaceFitView(activity);
        // The render_view id lets RecordingGl.frame(Activity) find this view.
        view.setId(R.id.render_view);
        activity.setContentView(view);
    }

    private GlRenderer pipeline(GlFilter... filters) {
        // A 64x48 bitmap, so the capture size and the view's shape can be checked against it.
        BaseVideoSource.Builder builder = BaseVideoSource.fromBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        for (GlFilter filter : filters) builder.addFilter(filter);
        GlRenderer pipeline = builder.into(view);
        // Idles so the pipeline is attached before the first frame is requested.
        ShadowLooper.idleMainLooper();
        return pipeline;
    }

    private List<String> frame() {
        return RecordingGl.frame((Activity) view.getContext());
    }

    @Test
    public void aPictureThroughTwoFiltersDrawsUploadsTheirValuesAndCaptures() {
        GlRenderer pipeline = pipeline(first, second);
        // The filter type is set after the pipeline is built, which shows later changes still
        // reach the next frame.
        first.setFilterType(4);
        Bitmap[] captured = new Bitmap[1];
        // The capture callback is registered before the frame that fills it.
        pipeline.capture(bitmap -> captured[0] = bitmap, true);
        List<String> uploads = frame();

        assertTrue(uploads.toString(), uploads.contains("sliderValue=0.25"));
        assertTrue(uploads.toString(), uploads.contains("sliderValue=0.75"));
        assertTrue(uploads.toString(), uploads.contains("filterType=4"));
        assertEquals(64, captured[0].getWidth());
        assertEquals(48, captured[0].getHeight());
        assertEquals(64 / 48f, view.getWidth() / (float) view.getHeight(), 0.02f);
    }

    @Test
    public void addRemoveAndClearRules() {
        GlRenderer pipeline = pipeline(first);
        // Adding the same filter again, adding null and removing an absent filter all leave one
        // 0.25 upload, so duplicates and nulls are ignored.
        pipeline.addFilter(first);
        pipeline.addFilter(null);
        pipeline.removeFilter(second);
        assertEquals(List.of("sliderValue=0.25"), sliders(frame()));

        pipeline.addFilter(second);
        // Upload order follows add order.
        assertEquals(List.of("sliderValue=0.25", "sliderValue=0.75"), sliders(frame()));
        pipeline.removeFilter(first);
        assertEquals(List.of("sliderValue=0.75"), sliders(frame()));
        pipeline.clearFilters();
        assertEquals(List.of(), sliders(frame()));
    }

    /**
     * Keeps only sliderValue uploads, in order, so other uniforms don't affect the comparison.
     */
    private static List<String> sliders(List<String> uploads) {
        List<String> sliders = new ArrayList<>();
        for (String upload : uploads) if (upload.startsWith("sliderValue")) sliders.add(upload);
        return sliders;
    }
}
