/*
 * Drives the video path end to end: the host's ffmpeg makes a real clip, which is added to the
 * simulated media store and picked from the home screen. The clip is then trimmed on the cut
 * screen with synthetic drags on the slice bar, filtered and exported, and each output file is
 * checked with ffprobe and ffmpeg. The helpers build on each other: clip makes the input, openCut
 * walks from home to the cut screen, and cutOneToThree trims to seconds one to three and follows
 * the started intent to the filter screen. next polls Device.settle because cutting and export run
 * off the main thread. Every test calls clip, so ffmpeg and ffprobe must be on the host PATH.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.com.balint.discolightvideomaker.GlPipelineTest.RecordingGl.frame;
import static app.com.balint.discolightvideomaker.GlPipelineTest.RecordingGl.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerPlayerActivityAfterSave;
import app.com.balint.discolightvideomaker.activity.EditFilterVideoActivityGlitchcamGallery;
import app.com.balint.discolightvideomaker.activity.GalleryVideoCutTest;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;
import app.com.gradientview.custom.utils.VideoSliceSeekBar;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives real Bitmap behaviour, and the RecordingGl shadow records the GLES20
 * uniform calls so filter checks read uniform names and values instead of pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GlPipelineTest.RecordingGl.class)
public class GalleryVideoTest {
    /**
     * Source of the cache dir that holds generated clips and of the external media dir where
     * exports are expected.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allow() throws Exception {
        // Every test starts with the manifest's permissions granted, so permission state is never
        // the variable under test.
        Device.grantManifestPermissions();
    }

    /** A 4 s clip with sound, a key frame each second. */
    private File clip(String name) throws Exception {
        // The file extension picks the container, so "clip.mkv" yields a Matroska file for the
        // re-encode test.
        File file = new File(app.getCacheDir(), name);
        // The lavfi testsrc is 160x120 at 10 fps for 4 s, with a sine tone as sound. With -g 10 a
        // key frame falls every 10 frames, which is once a second, so cuts on whole seconds start
        // on key frames. -shortest ends the file with the shorter stream.
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10", "-f", "lavfi", "-i", "sine=duration=4",
                "-pix_fmt", "yuv420p", "-g", "10", "-c:v", "libx264", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    private static void ffmpeg(String... arguments) throws Exception {
        // -v error keeps the console to errors only. -y overwrites an existing output, so a
        // leftover file never makes ffmpeg wait for an answer on the inherited stdin.
        List<String> command = new java.util.ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(arguments));
        // inheritIO shows ffmpeg's errors in the test log, and a non-zero exit fails the test here
        // rather than later as a missing or empty file.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private static String probe(File file, String entry) throws Exception {
        // csv=p=0 prints bare values with one line per stream, which the "video\naudio" check of
        // codec_type relies on. Only stdout is read, and readAllBytes blocks until ffprobe closes
        // it.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", file.getPath()).start();
        // trim drops the trailing newline, and any empty first line of a stream with no value for
        // the entry.
        return new String(ffprobe.getInputStream().readAllBytes()).trim();
    }

    private static double seconds(File file) throws Exception {
        // format=duration is the container's length in seconds as a decimal string, about 4.0 for
        // a fresh clip. parseDouble throws if ffprobe printed nothing.
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /** The screen the given one starts next, once it has (ffmpeg and the export run in the background). */
    private static Intent next(Activity activity) throws Exception {
        // Stops at the first settle round after which an intent is queued. peekNextStartedActivity
        // leaves it queued so getNextStartedActivity can take it. After 60 empty rounds this
        // returns null, and the caller fails on getComponent.
        for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Device.settle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private GalleryVideoCutTest openCut(File video) throws Exception {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(R.id.btn_video_effects).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("video/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceMediaStore.add(video)));
        GalleryVideoCutTest cut = Robolectric.buildActivity(GalleryVideoCutTest.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the cut screen load the video before the caller reads its labels or bar.
        Device.settle();
        return cut;
    }

    /** Drags a thumb of the slice bar from one time to another (milliseconds). */
    private static void drag(VideoSliceSeekBar bar, int fromMs, int toMs, int maxMs) {
        // The thumbs move along the width minus a 12 dp radius at each end, so a time t maps to x
        // = radius + span * t / maxMs. For a 400 px bar at density 1: radius 12, span 376, and
        // 1000 of 4000 ms gives x = 106.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float span = bar.getWidth() - 2 * radius;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // span * fromMs is evaluated first, in float, so the ratio is not lost to integer division
        // of fromMs / maxMs. The MOVE and UP events share the target x.
        float[] xs = {radius + span * fromMs / maxMs, radius + span * toMs / maxMs, radius + span * toMs / maxMs};
        for (int i = 0; i < 3; i++) {
            // All three events share one down time and sit on the bar's vertical centre.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], bar.getHeight() / 2f, 0));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private File cutOneToThree(GalleryVideoCutTest cut) throws Exception {
        VideoSliceSeekBar bar = cut.findViewById(R.id.seek_cut);
        // The left thumb goes from 0 s to 1 s and the right thumb from 4 s to 3 s, which leaves a
        // 2 s slice.
        drag(bar, 0, 1000, 4000);
        drag(bar, 4000, 3000, 4000);
        assertTrue(shadowOf(cut).clickMenuItem(R.id.done_icon));
        // Cutting runs in the background, so the filter screen's intent is polled for.
        Intent filter = next(cut);
        assertEquals(EditFilterVideoActivityGlitchcamGallery.class.getName(), filter.getComponent().getClassName());
        // The cut file's path reaches the filter screen as the "videopath" extra.
        return new File(filter.getStringExtra("videopath"));
    }

    @Test
    public void theCutScreenPlaysTheVideoAndTheSliceBarSetsStartAndEnd() throws Exception {
        GalleryVideoCutTest cut = openCut(clip("clip.mp4"));
        // The labels show whole seconds as mm:ss, so the 4 s clip reads 00:00 to 00:04.
        assertEquals("00:00", text(cut, R.id.start_tx));
        assertEquals("00:04", text(cut, R.id.end_tx));
        View video = cut.findViewById(R.id.video_view);
        // The first touch on the video shows the PlayPause overlay.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, cut.findViewById(R.id.PlayPause).getVisibility());
        // played to its end, the video plays again with its sound
        java.lang.reflect.Field player = GalleryVideoCutTest.class.getDeclaredField("player");
        player.setAccessible(true);
        java.lang.reflect.Field media = player.getType().getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        android.media.MediaPlayer sound = (android.media.MediaPlayer) media.get(player.get(cut));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Six settle rounds carry playback past the 4 s clip's end.
        for (int i = 0; i < 6; i++) Device.settle();
        assertEquals(0f, shadowOf(sound).getLeftVolume(), 0);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1f, shadowOf(sound).getLeftVolume(), 0);

        VideoSliceSeekBar bar = cut.findViewById(R.id.seek_cut);
        drag(bar, 0, 1000, 4000);
        drag(bar, 4000, 3000, 4000);
        assertEquals("00:01", text(cut, R.id.start_tx));
        assertEquals("00:03", text(cut, R.id.end_tx));
        // Bar progress is in milliseconds, matching the drag targets exactly.
        assertEquals(1000, bar.getLeftProgress());
        assertEquals(3000, bar.getRightProgress());
    }

    /** A checksum of the picture shown at the given second. */
    private static String frameAt(File file, int second) throws Exception {
        // -ss before -i seeks the input, and the md5 muxer prints a hash of the one decoded frame.
        // Equal hashes for second 1 of the source and second 0 of the cut prove the cut starts at
        // 1 s.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", file.getPath(),
                "-frames:v", "1", "-f", "md5", "-").start();
        return new String(ffmpeg.getInputStream().readAllBytes()).trim();
    }

    @Test
    public void doneCutsTheChosenSecondsAndOpensTheFilterScreenWithTheCut() throws Exception {
        File source = clip("clip.mp4");
        File cut = cutOneToThree(openCut(source));
        // Seconds 1 to 3 give 2 s, with 0.25 s allowed for container rounding.
        assertEquals(2.0, seconds(cut), 0.25);
        assertEquals(frameAt(source, 1), frameAt(cut, 0));
        // an mp4 is copied: the streams keep the source's profile and mono sound
        assertEquals(probe(source, "stream=profile"), probe(cut, "stream=profile"));
        assertEquals("1", probe(cut, "stream=channels"));
    }

    @Test
    public void anotherContainerIsReencodedToBaselineH264AndStereo() throws Exception {
        File cut = cutOneToThree(openCut(clip("clip.mkv")));
        assertTrue(cut.getName().endsWith(".mp4"));
        // The message argument shows the actual profile if the check fails.
        assertTrue(probe(cut, "stream=profile"), probe(cut, "stream=profile").startsWith("Constrained Baseline"));
        // Two channels, where the source's sine tone has one, show the audio was re-encoded too.
        assertEquals("2", probe(cut, "stream=channels"));
    }

    @Test
    public void theFilterScreenPreviewsTheEffectAndColourAndSaveExportsIntoMyCreations() throws Exception {
        File cut = cutOneToThree(openCut(clip("clip.mp4")));
        // The filter screen is built from a fresh intent that carries only the cut's path.
        Intent intent = new Intent(app, EditFilterVideoActivityGlitchcamGallery.class).putExtra("videopath", cut.getPath());
        Activity screen = Robolectric.buildActivity(EditFilterVideoActivityGlitchcamGallery.class, intent).setup().get();
        Device.settle();
        View preview = screen.findViewById(R.id.render_view);
        // The render view takes the clip's 160:120 shape, within 0.02.
        assertEquals(160 / 120f, preview.getWidth() / (float) preview.getHeight(), 0.02f);

        // Effect row 1 uploads sliderValue=0.5. The filter button then switches to the colour
        // list, whose row 3 adds intensity=0.5. Both appearing in the same frame shows the effect
        // and the colour are drawn together.
        tap(screen, R.id.rc_renders, 1);
        assertTrue(frame(screen).contains("sliderValue=0.5"));
        screen.findViewById(R.id.filter).performClick();
        Device.settle();
        tap(screen, R.id.rc_filters, 3);
        List<String> uploads = frame(screen);
        assertTrue(uploads.toString(), uploads.contains("sliderValue=0.5") && uploads.contains("intensity=0.5"));

        screen.findViewById(R.id.save).performClick();
        // Export runs in the background. The player screen's "videourl" extra then names the saved
        // file.
        Intent player = next(screen);
        assertEquals(DiscoVideoMakerPlayerActivityAfterSave.class.getName(), player.getComponent().getClassName());
        File export = new File(player.getStringExtra("videourl"));
        // Exports land in the external media dir under folder_name/Video.
        assertEquals(new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name) + "/Video"), export.getParentFile());
        assertEquals(2.0, seconds(export), 0.3);
        // One line per stream in order, so the export keeps its audio stream after the video.
        assertEquals("video\naudio", probe(export, "stream=codec_type"));
    }
}
