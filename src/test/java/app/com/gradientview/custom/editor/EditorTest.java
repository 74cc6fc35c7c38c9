/*
 * Drives the video editor screen end to end under Robolectric, with native graphics and a GL
 * shadow that records frames. Every test starts from the same state. open() makes a six-second
 * 320x240 clip with ffmpeg, registers it with the media store, taps it in the home list and builds
 * the editor from the intent that tap started. close() tears the editor down and checks that its
 * progress updater is no longer queued. Tests act through clicks, synthetic touches and reflective
 * reads of private fields via field(), and exported files are checked with ffprobe, so both ffmpeg
 * and ffprobe must be on the PATH.
 */
package app.com.gradientview.custom.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.Device;
import app.com.balint.discolightvideomaker.DeviceMediaStore;
import app.com.balint.discolightvideomaker.GlPipelineTest;
import app.com.balint.discolightvideomaker.R;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerPlayerActivityAfterSave;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;
import app.audio.picker.AudioListAdapter;
import app.thumbnail.TimeSegment;
import filters.VideoFilter;
import helpers.StickerStore;
import stickers.FontSticker;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.Sticker;

import java.io.File;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers fix a 360x800 dp xhdpi screen, so the view widths that the drags and the
 * preview-shape checks depend on are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GlPipelineTest.RecordingGl.class, qualifiers = "w360dp-h800dp-xhdpi")
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * screen is the lifecycle controller that close() drives, and editor is the activity it built;
     * both are set fresh by open() for each test.
     */
    private ActivityController<DiscoVideoMaker_MainActivity> screen;
    private DiscoVideoMaker_MainActivity editor;

    @Before
    public void open() throws Exception {
        Device.grantManifestPermissions();
        // The clip goes under DCIM on external storage, and mkdirs makes sure that folder exists
        // before ffmpeg writes into it.
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        // Makes a six-second test pattern at 10 fps with a six-second sine track, as H.264 and
        // AAC; -y overwrites an earlier file and -shortest ends the output with the shorter
        // stream.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=6:size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=6", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac", "-shortest", clip.getPath())
                .inheritIO().start();
        // A nonzero ffmpeg exit fails the setup here, rather than later as a missing or broken
        // clip.
        assertEquals(0, ffmpeg.waitFor());
        DeviceMediaStore.add(clip);
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        Device.settle();
        // The clip is expected at row 0 of the home list, and the drawable check makes sure its
        // thumbnail has loaded before the row is tapped.
        View row = ((RecyclerView) home.findViewById(R.id.video_list)).findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((ImageView) row.findViewById(R.id.recycleview_image)).getDrawable());
        row.performClick();
        // Takes the intent the tap started, which must carry the clip path under "uri".
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(clip.getPath(), started.getStringExtra("uri"));
        // Builds the editor from that same intent, so it opens the clip the way the home screen
        // launches it.
        screen = Robolectric.buildActivity(DiscoVideoMaker_MainActivity.class, started).setup();
        editor = screen.get();
        Device.settle();
    }

    /** The editor's ticker runs on a thread of its own until the screen pauses; its time label stops at destroy. */
    @After
    public void close() throws Exception {
        // hasCallbacks matches on the Runnable instance, so the updater is read from its field
        // rather than rebuilt; the full pause, stop, destroy sequence runs before the check.
        screen.pause().stop().destroy();
        assertFalse(((android.os.Handler) field(editor, "uiHandler")).hasCallbacks(field(editor, "progressUpdater")));
    }

    /**
     * Walks up from the runtime class until some class declares a field with that name, so
     * inherited private fields are found too. A name that no class declares ends in a
     * NullPointerException once getSuperclass() returns null past Object. Because of the unchecked
     * cast, a wrong expected type only fails where the caller uses the value, for example at an
     * (int) unboxing.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner.getClass();
        while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) type = type.getSuperclass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Reads mainPlayer again on every call instead of caching it, so a replaced player is still
     * seen.
     */
    private SimpleExoPlayer player() throws ReflectiveOperationException {
        return field(editor, "mainPlayer");
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Puts one event at the view's vertical centre, with down time and event time both set to now;
     * only x varies, so every gesture in these tests is horizontal.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** Presses, drags by dx and lets go, slowly enough not to fling. */
    private static void drag(View view, float x, float dx) throws Exception {
        touch(view, MotionEvent.ACTION_DOWN, x);
        Device.settle();
        // A single MOVE to the end point, then UP at the same x, covers the whole distance in one
        // step.
        touch(view, MotionEvent.ACTION_MOVE, x + dx);
        touch(view, MotionEvent.ACTION_UP, x + dx);
        Device.settle();
    }

    /**
     * Assumes the id names a container whose first child is the RecyclerView. It scrolls and
     * settles first because findViewHolderForAdapterPosition returns null for rows that are not
     * laid out.
     */
    private View row(int list, int position) throws Exception {
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) editor.findViewById(list)).getChildAt(0);
        rows.scrollToPosition(position);
        Device.settle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensWithTheDurationThumbnailsAndASquarePreview() throws Exception {
        assertEquals("00:06", text(R.id.endtTime));
        // Thumbnails for the clip must already exist as frames on the first media item.
        assertTrue(editor.mediaList.get(0).getFrames().size() > 0);
        View preview = editor.findViewById(R.id.videoPreview);
        // The preview starts square, and playback does not begin on its own.
        assertEquals(preview.getWidth(), preview.getHeight());
        assertFalse(player().getPlayWhenReady());
    }

    @Test
    public void playsPausesAndSeeksByTheTimeline() throws Exception {
        editor.findViewById(R.id.play_pause_main).performClick();
        Device.settle();
        assertTrue(player().getPlayWhenReady());
        // The position check shows that playback really ran during the settle, not only that it
        // was requested.
        assertTrue(player().getCurrentPosition() > 500);

        View timeline = editor.findViewById(R.id.glitchCamEditorTimelineView);
        long before = player().getCurrentPosition();
        // Dragging left by a tenth of the timeline width pauses playback and moves the position
        // forward by 1000 ms, within 150 ms. So here a tenth of the width maps to one second of
        // the 6 s clip.
        drag(timeline, timeline.getWidth() / 2f, -timeline.getWidth() / 10f);
        assertFalse(player().getPlayWhenReady());
        assertEquals(before + 1000, player().getCurrentPosition(), 150);
    }

    @Test
    public void holdingAnEffectRecordsASegmentAndUndoRemovesIt() throws Exception {
        // Row 3 of the effects list is the effect whose track number the segment must record.
        View effect = row(R.id.horizontal_View_effects, 3);
        touch(effect, MotionEvent.ACTION_DOWN, 10);
        Device.settle();
        assertTrue(player().getPlayWhenReady());
        // Pressing the row starts playback, and releasing it closes one segment on track 3 that
        // lasts more than 500 ms and pauses playback again.
        touch(effect, MotionEvent.ACTION_UP, 10);
        List<TimeSegment> segments = field(editor, "timeSegments");
        assertEquals(1, segments.size());
        assertEquals(3, segments.get(0).getTrack());
        assertTrue(segments.get(0).getEndTime() - segments.get(0).getStartTime() > 500);
        assertFalse(player().getPlayWhenReady());

        // Row 0 acts as the undo; segments is the editor's own list object, so its size shows the
        // removal directly.
        touch(row(R.id.horizontal_View_effects, 0), MotionEvent.ACTION_DOWN, 10);
        assertEquals(0, segments.size());
    }

    @Test
    public void aColourFilterPickedReachesThePreview() throws Exception {
        editor.findViewById(R.id.btn_filter).performClick();
        Device.settle();
        row(R.id.horizontal_View_effects, 4).performClick();
        // The recording GL shadow's frame for the preview must name the filter from row 4 as
        // filterType=4.
        assertTrue(GlPipelineTest.RecordingGl.frame((SurfaceFitView) editor.findViewById(R.id.videoPreview)).contains("filterType=4"));
    }

    @Test
    public void eachAspectRatioSetsTheOutputSizeAndThePreviewShape() throws Exception {
        editor.findViewById(R.id.btn_Resolution).performClick();
        Device.settle();
        // Expected output width and height for rows 0 to 6 of the aspect list, in order. For
        // example, row 2 gives 1280x720, so the preview must then be about 1.78 times as wide as
        // it is tall, within 0.02 to allow for whole-pixel sizes.
        int[][] sizes = {{960, 720}, {720, 720}, {1280, 720}, {720, 1280}, {960, 720}, {720, 960}, {720, 900}};
        for (int i = 0; i < sizes.length; i++) {
            // The click goes to filter_image inside the row, not to the row itself.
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
        // The timeline is drawn once into an offscreen bitmap before startHandleRect is read, so
        // the drag starts from the handle position a draw produces.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect start = field(timeline, "startHandleRect");
        // As in the seek test, a tenth of the width is one second, so dragging the start handle
        // right by a fifth moves the start to about 2000 ms and leaves 00:04 to the end.
        drag(timeline, start.centerX(), timeline.getWidth() / 5f);
        assertEquals(2000, editor.mediaList.get(0).getInterval(), 150);
        assertEquals("00:04", text(R.id.endtTime));

        editor.findViewById(R.id.play_pause_main).performClick();
        Device.settle();
        // Playback started after the trim must not begin before the new start.
        assertTrue(player().getCurrentPosition() >= editor.mediaList.get(0).getInterval());
    }

    @Test
    public void formatTimeAndTheAspectRules() throws Exception {
        // 125000 ms is 2 min 5 s; 3725000 ms gives 62:05, so minutes are not folded into hours.
        assertEquals("02:05", DiscoVideoMaker_MainActivity.formatTime(125_000));
        assertEquals("62:05", DiscoVideoMaker_MainActivity.formatTime(3_725_000));
        // a 4:3 video in a 9:16 output fills its width and 540 of its 1280 rows
        editor.computeScale(new Size(320, 240), new Size(720, 1280));
        assertEquals(1f, (float) field(editor, "scaleX"), 0.001f);
        // 720 × 3/4 = 540 rows, which gives scaleY 540/1280 ≈ 0.42.
        assertEquals(540 / 1280f, (float) field(editor, "scaleY"), 0.001f);
        // and a 4:3 video in a 16:9 output fills its height
        editor.computeScale(new Size(320, 240), new Size(1280, 720));
        // At 720 rows a 4:3 frame is 960 wide, and 960/1280 = 0.75 of the output width.
        assertEquals(960 / 1280f, (float) field(editor, "scaleX"), 0.001f);
        assertEquals(1f, (float) field(editor, "scaleY"), 0.001f);
        // A 320x240 source gives a 960x720 output, the same size as the first aspect row.
        editor.computeAspect(320, 240);
        assertEquals(960, (int) field(editor, "outputWidth"));
        assertEquals(720, (int) field(editor, "outputHeight"));
    }

    @Test
    public void theNewestSegmentCoveringATimeGivesTheEffectAndItsBoundsDoNot() throws Exception {
        List<TimeSegment> segments = field(editor, "timeSegments");
        // Track 2 covers 1000 to 3000 ms, and track 5, added later, covers 2000 to 4000 ms.
        segments.add(new TimeSegment(2, 1000, 3000));
        segments.add(new TimeSegment(5, 2000, 4000));
        // applyFilterAt is private and is reached by reflection; the test reads the chosen track
        // from the filter's type field, where 0 means no segment applies.
        Method applyFilterAt = DiscoVideoMaker_MainActivity.class.getDeclaredMethod("applyFilterAt", VideoFilter.class, long.class);
        applyFilterAt.setAccessible(true);
        VideoFilter filter = new VideoFilter(editor);
        long[] times = {500, 1000, 1500, 2500, 3000, 3500, 4000};
        // The expected types show that 1000 and 4000, the outer bounds, give 0. At 1500 only track
        // 2 applies. At 2500, in the overlap, the later-added track 5 wins. At 3000, track 2's end
        // is excluded but track 5 still covers the time.
        int[] types = {0, 0, 2, 5, 5, 5, 0};
        for (int i = 0; i < times.length; i++) {
            applyFilterAt.invoke(editor, filter, times[i]);
            assertEquals("at " + times[i], types[i], (int) field(filter, "type"));
        }
    }

    /**
     * Draws the whole sticker view into a fresh bitmap and reads the pixel at the centre of the
     * sticker's bounds. Alpha 0 there means nothing was drawn at that point for the current
     * playback time.
     */
    private int stickerPixel(Sticker sticker) {
        Bitmap shown = Bitmap.createBitmap(editor.stickerView.getWidth(), editor.stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.stickerView.draw(new Canvas(shown));
        return shown.getPixel((int) sticker.getBounds().centerX(), (int) sticker.getBounds().centerY());
    }

    @Test
    public void anImageStickerWithATimeRangeShowsOnlyWithinIt() throws Exception {
        ((RecyclerView) ((android.view.ViewGroup) editor.findViewById(R.id.buttonEffectContainer)).getChildAt(0))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tapped item becomes the current sticker and must open the time option panel.
        Sticker sticker = editor.stickerView.getCurrentSticker();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerTimeOption).getVisibility());
        Device.settle();
        View range = editor.findViewById(R.id.stickerTimeRange);
        // 10 dp is 20 px at xhdpi. The press starts that far in from the left, and the drag moves
        // half of the width between the two insets, so the start moves to about 3000 ms of the
        // 6000 ms clip while the end stays at 6000.
        float radius = 10 * range.getResources().getDisplayMetrics().density;
        drag(range, radius, (range.getWidth() - 2 * radius) / 2);
        editor.findViewById(R.id.stickerOK).performClick();
        // Pressing OK stores the sticker as the only StickerStore item.
        assertEquals(1, StickerStore.items.size());
        assertEquals(3000, sticker.getStartTime(), 100);
        assertEquals(6000, sticker.getEndTime());

        editor.seekPlayback(1000);
        Device.settle();
        // At 1000 ms, before the range, the sticker's centre pixel is transparent; at 4000 ms,
        // inside the range, it is fully opaque.
        assertEquals(0, Color.alpha(stickerPixel(sticker)));
        editor.seekPlayback(4000);
        Device.settle();
        assertEquals(255, Color.alpha(stickerPixel(sticker)));
    }

    @Test
    public void aTextStickerGetsItsTextFontAndColour() throws Exception {
        // Copies main.ttf from the assets into discoVideoAudioLib/fonts before the sticker is
        // made, for the font list used below, which must have a row 0; Files.copy throws if the
        // target already exists.
        File fonts = new File(editor.getFilesDir(), "discoVideoAudioLib/fonts");
        fonts.mkdirs();
        try (java.io.InputStream font = editor.getAssets().open("font/main.ttf")) {
            java.nio.file.Files.copy(font, new File(fonts, "main.ttf").toPath());
        }
        editor.findViewById(R.id.btn_textSticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_text)).setText("Party");
        dialog.findViewById(R.id.btn_text_sticker_done).performClick();
        FontSticker sticker = (FontSticker) editor.stickerView.getCurrentSticker();
        assertEquals("Party", sticker.getText());
        // A new text sticker is placed with its top edge at 0.
        assertEquals(0, (int) sticker.getBounds().top);

        editor.findViewById(R.id.option).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textStickerOption).getVisibility());
        editor.findViewById(R.id.textStickerStyle).performClick();
        Device.settle();
        RecyclerView fontList = ShadowDialog.getLatestDialog().findViewById(R.id.fontStyleList);
        fontList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the first font must set a typeface other than null or the default.
        assertTrue(sticker.getTypeface() != null && sticker.getTypeface() != Typeface.DEFAULT);

        editor.findViewById(R.id.textStickerColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's content view is a group of swatches. The fifth one (index 4) must give hue
        // 120 at full saturation and value, which is pure green, once the positive button is
        // pressed.
        android.view.ViewGroup swatches = (android.view.ViewGroup) shadowOf(picker).getView();
        swatches.getChildAt(4).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(Color.HSVToColor(new float[]{120, 1, 1}), sticker.getTextColor());

        editor.findViewById(R.id.stickerOK).performClick();
        assertEquals(sticker, StickerStore.items.get(0).getSticker());
    }

    /**
     * Writes a stereo 660 Hz AAC tone of the given length, creating the parent folders first, and
     * returns the same file.
     */
    private static File sound(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds,
                "-ac", "2", "-c:a", "aac", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** The music list as the editor opens it from its music tab. */
    private RecyclerView openMusic() throws Exception {
        editor.findViewById(R.id.btn_audio).performClick();
        editor.findViewById(R.id.music_button).performClick();
        Device.settle();
        // The music fragment must be visible before its list is returned.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fragmentAudio).getVisibility());
        return editor.findViewById(R.id.list);
    }

    /** The music list on its Device tab. */
    private RecyclerView deviceMusic() throws Exception {
        RecyclerView list = openMusic();
        ((TabLayout) editor.findViewById(R.id.tabLayoutMusic)).getTabAt(1).select();
        Device.settle();
        return list;
    }

    /**
     * The row's useButton text tells the states apart: "download" for a track not yet saved, "use"
     * for one that is ready.
     */
    private static TextView use(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.useButton);
    }

    @Test
    public void musicFromTheDeviceWithVolumesMuteAndRemove() throws Exception {
        DeviceMediaStore.add(sound(new File(Environment.getExternalStorageDirectory(), "Music/song.m4a"), 3));
        RecyclerView list = openMusic();
        // The default tab lists 3 catalogue rows, and the first must still be downloaded; tab 1
        // then lists only the one device song, ready to use.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("download", use(list, 0).getText().toString());
        ((TabLayout) editor.findViewById(R.id.tabLayoutMusic)).getTabAt(1).select();
        Device.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("use", use(list, 0).getText().toString());
        // Using the song hides the music panel, shows the added-music options and starts
        // musicPlayer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.useButton).performClick();
        Device.settle();
        assertEquals(View.GONE, editor.findViewById(R.id.fragmentAudio).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_added_option).getVisibility());
        assertTrue(editor.musicPlayer.isPlaying());

        SeekBar videoVolume = editor.findViewById(R.id.video_volume);
        // The listener is called directly with progress 30 as a user change, and that must set the
        // video volume to 0.3.
        shadowOf(videoVolume).getOnSeekBarChangeListener().onProgressChanged(videoVolume, 30, true);
        assertEquals(0.3f, player().getVolume(), 0.001f);
        editor.findViewById(R.id.mute_option).performClick();
        // Mute sets the volume to 0, and a second press restores the earlier 0.3 rather than full
        // volume.
        assertEquals(0f, player().getVolume(), 0.001f);
        editor.findViewById(R.id.mute_option).performClick();
        assertEquals(0.3f, player().getVolume(), 0.001f);
        // removed while paused, the music does not come back with playback
        editor.findViewById(R.id.play_pause_main).performClick();
        editor.findViewById(R.id.remove_audio).performClick();
        // Removing the music clears musicPlayer and customAudioAdded and shows the music button
        // again.
        assertNull(editor.musicPlayer);
        assertFalse(editor.customAudioAdded);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_button).getVisibility());
    }

    @Test
    public void aCatalogueTrackIsDownloadedThenMixedWithTheVideosSound() throws Exception {
        // The file lies under served/tracks, and the handler resolves request paths from served,
        // so /tracks/disco_night.m4a finds it.
        File served = sound(new File(app.getCacheDir(), "served/tracks/disco_night.m4a"), 4);
        // Port 0 lets the system choose a free port; the URL below reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(served.getParentFile().getParentFile(), exchange.getRequestURI().getPath());
            // A missing file gets 404 with length -1, meaning no body; an existing one gets its
            // exact length, so the download can reach its full size.
            exchange.sendResponseHeaders(file.exists() ? 200 : 404, file.exists() ? file.length() : -1);
            if (file.exists()) java.nio.file.Files.copy(file.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        System.setProperty("music.library.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // The finally block stops the server and clears the property even when the wait throws, so
        // later tests see neither.
        try {
            RecyclerView list = openMusic();
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.useButton).performClick();
            // Settles up to 30 times and stops once customAudioAdded is set. A download that never
            // finishes is caught by the assertions below, not here.
            for (int i = 0; i < 30 && !editor.customAudioAdded; i++) Device.settle();
        } finally {
            server.stop(0);
            System.clearProperty("music.library.host");
        }
        File downloaded = new File(editor.getFilesDir(), "discoVideoAudioLib/music/disco_night.m4a");
        // The saved file must have the served file's length, and the progress text must read "100
        // %".
        assertEquals(served.length(), downloaded.length());
        assertEquals("100 %", text(R.id.progressTextDownload));
        assertTrue(editor.customAudioAdded);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_added_option).getVisibility());
        // mergedAudioPath must name a non-empty file once the track is mixed in.
        assertTrue(new File(editor.mergedAudioPath).length() > 0);

        // now downloaded, it is listed as the app's own music
        RecyclerView list = openMusic();
        // The catalogue still has 3 rows, but its first row now reads "use".
        assertEquals("use", use(list, 0).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void exportWritesTheTrimmedVideoAtTheChosenSizeWithTheMusicAndOpensThePlayer() throws Exception {
        editor.findViewById(R.id.btn_Resolution).performClick();
        Device.settle();
        // Row 2 sets a 1280x720 output, and the trim below moves the start to about 2 s, so the 6
        // s clip should export as about 4 s.
        row(R.id.horizontal_View_effects, 2).findViewById(R.id.filter_image).performClick();
        editor.findViewById(R.id.btn_trim).performClick();
        View timeline = editor.findViewById(R.id.glitchCamEditorTimelineView);
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect start = field(timeline, "startHandleRect");
        drag(timeline, start.centerX(), timeline.getWidth() / 5f);
        // The music file name holds a comma and spaces, and the export must still succeed with it.
        DeviceMediaStore.add(sound(new File(Environment.getExternalStorageDirectory(), "Music/Disco, mix 1.m4a"), 3));
        use(deviceMusic(), 0).performClick();
        Device.settle();

        editor.findViewById(R.id.saveButton).performClick();
        // Waits up to 60 settles for the player activity to start; peek leaves the intent in place
        // for the get that follows.
        for (int i = 0; i < 60 && shadowOf(editor).peekNextStartedActivity() == null; i++) Device.settle();
        Intent player = shadowOf(editor).getNextStartedActivity();
        assertEquals(DiscoVideoMakerPlayerActivityAfterSave.class.getName(), player.getComponent().getClassName());
        File export = new File(player.getStringExtra("videourl"));
        // The export must land in the app's first external media directory, under the folder_name
        // string plus /Video, and be the only file there.
        assertEquals(new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name) + "/Video"), export.getParentFile());
        assertEquals(1, export.getParentFile().list().length);
        // ffprobe must report 1280x720, a duration of 4.0 s within 0.4, and an audio stream.
        assertEquals("1280,720", probe(export, "stream=width,height", "v"));
        assertEquals(4.0, Double.parseDouble(probe(export, "format=duration", null)), 0.4);
        assertEquals("audio", probe(export, "stream=codec_type", "a"));
    }

    /**
     * Runs ffprobe with CSV output and no section names (p=0), optionally limited to one stream
     * type, and returns stdout trimmed. Errors go to stderr, which is not read, so a failed probe
     * gives an empty string that fails the caller's comparison or parse.
     */
    private static String probe(File file, String entries, String streams) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of("ffprobe", "-v", "error"));
        if (streams != null) command.addAll(java.util.List.of("-select_streams", streams));
        command.addAll(java.util.List.of("-show_entries", entries, "-of", "csv=p=0", file.getPath()));
        return new String(new ProcessBuilder(command).start().getInputStream().readAllBytes()).trim();
    }

    @Test
    public void anExportThatFailsClosesTheSavingDialogAndKeepsTheEditor() throws Exception {
        File song = sound(new File(Environment.getExternalStorageDirectory(), "Music/song.m4a"), 3);
        DeviceMediaStore.add(song);
        use(deviceMusic(), 0).performClick();
        Device.settle();
        // The song is deleted after it was chosen, so the export has no music file to read and
        // must fail.
        assertTrue(song.delete());

        editor.findViewById(R.id.saveButton).performClick();
        // savingDialog is read right after the save click, so it must already exist by then.
        Dialog saving = field(editor, "savingDialog");
        for (int i = 0; i < 60 && saving.isShowing(); i++) Device.settle();
        assertFalse(saving.isShowing());
        // A failed export shows this toast and starts no activity, and the editor stays open: back
        // then shows a dialog instead of finishing.
        assertEquals("Video saved failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playingAnotherSongReleasesTheFirstPlayer() throws Exception {
        DeviceMediaStore.add(sound(new File(Environment.getExternalStorageDirectory(), "Music/a.m4a"), 3));
        DeviceMediaStore.add(sound(new File(Environment.getExternalStorageDirectory(), "Music/b.m4a"), 3));
        RecyclerView list = deviceMusic();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imagePlayButton).performClick();
        Device.settle();
        // AudioListAdapter.player is static, so this is the player that row 0 started.
        android.media.MediaPlayer first = AudioListAdapter.player;
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imagePlayButton).performClick();
        Device.settle();
        // Playing row 1 must release the first player, leaving it in END, and record position 1 as
        // the one playing.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(1, AudioListAdapter.currentPlayingPosition);
    }

    @Test
    public void backClosesTheMusicListThenAsksBeforeLeaving() throws Exception {
        DeviceMediaStore.add(sound(new File(Environment.getExternalStorageDirectory(), "Music/song.m4a"), 3));
        openMusic();
        editor.onBackPressed();
        // With only the music panel open, back just hides it and shows no dialog.
        assertEquals(View.GONE, editor.findViewById(R.id.fragmentAudio).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        use(deviceMusic(), 0).performClick();
        Device.settle();

        // Once music is in use, back shows the exit dialog without finishing, and only exit_btn
        // finishes the activity.
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(editor.isFinishing());
        exit.findViewById(R.id.exit_btn).performClick();
        assertTrue(editor.isFinishing());
    }
}
