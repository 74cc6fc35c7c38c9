package app.com.gradientview.custom.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.Device;
import app.com.balint.discolightvideomaker.DeviceMediaStore;
import app.com.balint.discolightvideomaker.GlPipelineTest;
import app.com.balint.discolightvideomaker.R;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;
import app.thumbnail.TimeSegment;
import filters.VideoFilter;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GlPipelineTest.RecordingGl.class, qualifiers = "w360dp-h800dp-xhdpi")
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DiscoVideoMaker_MainActivity editor;

    @Before
    public void open() throws Exception {
        Device.grantManifestPermissions();
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=6:size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=6", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac", "-shortest", clip.getPath())
                .inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        DeviceMediaStore.add(clip);
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        Device.settle();
        ((RecyclerView) home.findViewById(R.id.video_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(clip.getPath(), started.getStringExtra("uri"));
        editor = Robolectric.buildActivity(DiscoVideoMaker_MainActivity.class, started).setup().get();
        Device.settle();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner.getClass();
        while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) type = type.getSuperclass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private SimpleExoPlayer player() throws ReflectiveOperationException {
        return field(editor, "mainPlayer");
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** Presses, drags by dx and lets go, slowly enough not to fling. */
    private static void drag(View view, float x, float dx) throws Exception {
        touch(view, MotionEvent.ACTION_DOWN, x);
        Device.settle();
        touch(view, MotionEvent.ACTION_MOVE, x + dx);
        touch(view, MotionEvent.ACTION_UP, x + dx);
        Device.settle();
    }

    private View row(int list, int position) throws Exception {
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) editor.findViewById(list)).getChildAt(0);
        rows.scrollToPosition(position);
        Device.settle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensWithTheDurationThumbnailsAndASquarePreview() throws Exception {
        assertEquals("00:06", text(R.id.endtTime));
        assertTrue(editor.mediaList.get(0).getFrames().size() > 0);
        View preview = editor.findViewById(R.id.videoPreview);
        assertEquals(preview.getWidth(), preview.getHeight());
        assertFalse(player().getPlayWhenReady());
    }

    @Test
    public void playsPausesAndSeeksByTheTimeline() throws Exception {
        editor.findViewById(R.id.play_pause_main).performClick();
        Device.settle();
        assertTrue(player().getPlayWhenReady());
        assertTrue(player().getCurrentPosition() > 500);

        View timeline = editor.findViewById(R.id.glitchCamEditorTimelineView);
        long before = player().getCurrentPosition();
        drag(timeline, timeline.getWidth() / 2f, -timeline.getWidth() / 10f);
        assertFalse(player().getPlayWhenReady());
        assertEquals(before + 1000, player().getCurrentPosition(), 150);
    }

    @Test
    public void holdingAnEffectRecordsASegmentAndUndoRemovesIt() throws Exception {
        View effect = row(R.id.horizontal_View_effects, 3);
        touch(effect, MotionEvent.ACTION_DOWN, 10);
        Device.settle();
        assertTrue(player().getPlayWhenReady());
        touch(effect, MotionEvent.ACTION_UP, 10);
        List<TimeSegment> segments = field(editor, "timeSegments");
        assertEquals(1, segments.size());
        assertEquals(3, segments.get(0).getTrack());
        assertTrue(segments.get(0).getEndTime() - segments.get(0).getStartTime() > 500);
        assertFalse(player().getPlayWhenReady());

        touch(row(R.id.horizontal_View_effects, 0), MotionEvent.ACTION_DOWN, 10);
        assertEquals(0, segments.size());
    }

    @Test
    public void aColourFilterPickedReachesThePreview() throws Exception {
        editor.findViewById(R.id.btn_filter).performClick();
        Device.settle();
        row(R.id.horizontal_View_effects, 4).performClick();
        assertTrue(GlPipelineTest.RecordingGl.frame((SurfaceFitView) editor.findViewById(R.id.videoPreview)).contains("filterType=4"));
    }

    @Test
    public void eachAspectRatioSetsTheOutputSizeAndThePreviewShape() throws Exception {
        editor.findViewById(R.id.btn_Resolution).performClick();
        Device.settle();
        int[][] sizes = {{960, 720}, {720, 720}, {1280, 720}, {720, 1280}, {960, 720}, {720, 960}, {720, 900}};
        for (int i = 0; i < sizes.length; i++) {
            row(R.id.horizontal_View_effects, i).findViewById(R.id.filter_image).performClick();
            Device.settle();
            assertEquals(sizes[i][0], (int) field(editor, "outputWidth"));
            assertEquals(sizes[i][1], (int) field(editor, "outputHeight"));
            View preview = editor.findViewById(R.id.videoPreview);
            assertEquals(sizes[i][0] / (float) sizes[i][1], preview.getWidth() / (float) preview.getHeight(), 0.02f);
        }
    }

    @Test
    public void trimmingTheStartKeepsPlaybackInTheRange() throws Exception {
        editor.findViewById(R.id.btn_trim).performClick();
        View timeline = editor.findViewById(R.id.glitchCamEditorTimelineView);
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect start = field(timeline, "startHandleRect");
        drag(timeline, start.centerX(), timeline.getWidth() / 5f);
        assertEquals(2000, editor.mediaList.get(0).getInterval(), 150);
        assertEquals("00:04", text(R.id.endtTime));

        editor.findViewById(R.id.play_pause_main).performClick();
        Device.settle();
        assertTrue(player().getCurrentPosition() >= editor.mediaList.get(0).getInterval());
    }

    @Test
    public void formatTimeAndTheAspectRules() throws Exception {
        assertEquals("02:05", DiscoVideoMaker_MainActivity.formatTime(125_000));
        assertEquals("62:05", DiscoVideoMaker_MainActivity.formatTime(3_725_000));
        // a 4:3 video in a 9:16 output fills its width and 540 of its 1280 rows
        editor.computeScale(new Size(320, 240), new Size(720, 1280));
        assertEquals(1f, (float) field(editor, "scaleX"), 0.001f);
        assertEquals(540 / 1280f, (float) field(editor, "scaleY"), 0.001f);
        // and a 4:3 video in a 16:9 output fills its height
        editor.computeScale(new Size(320, 240), new Size(1280, 720));
        assertEquals(960 / 1280f, (float) field(editor, "scaleX"), 0.001f);
        assertEquals(1f, (float) field(editor, "scaleY"), 0.001f);
        editor.computeAspect(320, 240);
        assertEquals(960, (int) field(editor, "outputWidth"));
        assertEquals(720, (int) field(editor, "outputHeight"));
    }

    @Test
    public void theNewestSegmentCoveringATimeGivesTheEffectAndItsBoundsDoNot() throws Exception {
        List<TimeSegment> segments = field(editor, "timeSegments");
        segments.add(new TimeSegment(2, 1000, 3000));
        segments.add(new TimeSegment(5, 2000, 4000));
        Method applyFilterAt = DiscoVideoMaker_MainActivity.class.getDeclaredMethod("applyFilterAt", VideoFilter.class, long.class);
        applyFilterAt.setAccessible(true);
        VideoFilter filter = new VideoFilter(editor);
        long[] times = {500, 1000, 1500, 2500, 3000, 3500, 4000};
        int[] types = {0, 0, 2, 5, 5, 5, 0};
        for (int i = 0; i < times.length; i++) {
            applyFilterAt.invoke(editor, filter, times[i]);
            assertEquals("at " + times[i], types[i], (int) field(filter, "type"));
        }
    }
}
