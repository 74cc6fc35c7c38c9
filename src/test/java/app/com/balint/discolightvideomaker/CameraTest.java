/*
 * Drives the camera screens end to end under Robolectric, with GL calls captured by the
 * RecordingGl shadow. Each test starts from the home screen and taps through to a camera, building
 * that screen from the intent the home screen started. Device.settle then gives background work
 * and rendering time to finish. Effects and colour filters are chosen with tap, and frame reads
 * the current frame's recorded state back. Saved photos and videos are checked on disk by folder
 * name and through DeviceMedia.probe. The screen opened after saving is identified from the next
 * started intent.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.com.balint.discolightvideomaker.GlPipelineTest.RecordingGl.frame;
import static app.com.balint.discolightvideomaker.GlPipelineTest.RecordingGl.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;


import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerEditFilterImageActivityDisco;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerMyCreationActivity;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerPlayerActivityAfterSave;
import app.com.balint.discolightvideomaker.activity.EditFilterActivityDiscoActivity;
import app.com.balint.discolightvideomaker.activity.GalleryVideoCutImagePreviewActivity;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GlPipelineTest.RecordingGl.class)
public class CameraTest {

    @Before
    public void allow() throws Exception {
        // Runs before every test, so every permission the manifest requests is already granted
        // when the home and camera screens start.
        Device.grantManifestPermissions();
    }

    /**
     * The video camera EditFilterActivityDiscoActivity is reached through btn_camera, and any
     * other screen class through btn_photo_camera. In these tests that other class is only
     * DiscoVideoMakerEditFilterImageActivityDisco. Reusing the started intent gives the camera
     * screen the same extras a real launch would.
     */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(screen == EditFilterActivityDiscoActivity.class ? R.id.btn_camera : R.id.btn_photo_camera).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so later calls in a
        // test see only intents started after this one.
        T activity = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
        Device.settle();
        return activity;
    }

    /**
     * Clicks video_button twice before settling and once after. Settling lets about a second of
     * looper time pass while recording. The last click must start the after-save player, and that
     * player's "videourl" extra is returned as the saved file.
     */
    private static File record(Activity camera) throws Exception {
        camera.findViewById(R.id.video_button).performClick();
        camera.findViewById(R.id.video_button).performClick();
        Device.settle();
        camera.findViewById(R.id.video_button).performClick();
        Intent player = shadowOf(camera).getNextStartedActivity();
        assertEquals(DiscoVideoMakerPlayerActivityAfterSave.class.getName(), player.getComponent().getClassName());
        return new File(player.getStringExtra("videourl"));
    }

    @Test
    public void livePreviewAppliesTheEffectAndTheColourPicked() throws Exception {
        EditFilterActivityDiscoActivity camera = open(EditFilterActivityDiscoActivity.class);
        // Chooses render item 1, which must show up in the frame as "type=1".
        tap(camera, R.id.rc_renders, 1);
        assertTrue(frame(camera).contains("type=1"));
        camera.findViewById(R.id.filter_option).performClick();
        // Runs the posted work from opening the filter options, so the rc_filters list exists
        // before tap looks up position 3.
        ShadowLooper.idleMainLooper();
        tap(camera, R.id.rc_filters, 3);
        assertTrue(frame(camera).contains("filterType=3"));
    }

    @Test
    public void aPhotoIsSavedAndOpensInThePreview() throws Exception {
        EditFilterActivityDiscoActivity camera = open(EditFilterActivityDiscoActivity.class);
        // Takes a photo, and settle lets it be written before the preview intent is read.
        camera.findViewById(R.id.photo_button).performClick();
        Device.settle();
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryVideoCutImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        File photo = new File(preview.getStringExtra("photourl"));
        // A non-zero length shows real bytes were written, not just an empty file created.
        assertTrue(photo.length() > 0);
        assertEquals("photo", photo.getParentFile().getName());
    }

    @Test
    public void aVideoIsRecordedWithSoundAndOpensInThePlayer() throws Exception {
        File video = record(open(EditFilterActivityDiscoActivity.class));
        // Videos land in a folder named "Video", photos in one named "photo" (case differs).
        assertEquals("Video", video.getParentFile().getName());
        DeviceMedia.Info info = DeviceMedia.probe(video.getPath());
        assertTrue(info.hasVideo);
        assertTrue(info.hasAudio);
        assertTrue(info.durationMs > 0);
    }

    @Test
    public void withTheMicrophoneOffTheVideoHasNoSound() throws Exception {
        EditFilterActivityDiscoActivity camera = open(EditFilterActivityDiscoActivity.class);
        // Turns the microphone off before recording starts; settle lets the change take effect
        // first.
        camera.findViewById(R.id.audioselect).performClick();
        Device.settle();
        assertFalse(DeviceMedia.probe(record(camera).getPath()).hasAudio);
    }

    @Test
    public void torchThenTheFrontCameraWhichHasNoFlash() throws Exception {
        EditFilterActivityDiscoActivity camera = open(EditFilterActivityDiscoActivity.class);
        // Only the flash is touched here, so the camera still open must be id 0, the back camera.
        camera.findViewById(R.id.flash_switchon).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ImageView flash = camera.findViewById(R.id.flash_switchon);
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // After switching, camera id 1 must be open and the flash button hidden, since the front
        // camera has no flash.
        camera.findViewById(R.id.switch_camera).performClick();
        Device.settle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, camera.findViewById(R.id.flash_switchon).getVisibility());
    }

    @Test
    public void touchModeTakesTheEffectOffUntilTouchedAgain() throws Exception {
        EditFilterActivityDiscoActivity camera = open(EditFilterActivityDiscoActivity.class);
        // Effect 1 is chosen first, so the first hand click can be seen removing it from the
        // frame.
        tap(camera, R.id.rc_renders, 1);
        camera.findViewById(R.id.hand).performClick();
        assertFalse(frame(camera).contains("type=1"));
        camera.findViewById(R.id.hand).performClick();
        // The frame's text is the failure message, so a mismatch shows everything that was
        // uploaded.
        assertTrue(frame(camera).toString(), frame(camera).contains("filterType=0"));

        // another effect comes back the same way
        tap(camera, R.id.rc_renders, 3);
        camera.findViewById(R.id.hand).performClick();
        camera.findViewById(R.id.hand).performClick();
        assertTrue(frame(camera).contains("type=3"));
    }

    /**
     * Same first two clicks as record, without the third, so the camera is left mid-recording.
     */
    private static EditFilterActivityDiscoActivity recording() throws Exception {
        EditFilterActivityDiscoActivity camera = open(EditFilterActivityDiscoActivity.class);
        camera.findViewById(R.id.video_button).performClick();
        camera.findViewById(R.id.video_button).performClick();
        Device.settle();
        return camera;
    }

    @Test
    public void backWhileRecordingAsksAndCloseKeepsRecordingThenSaveKeepsTheVideo() throws Exception {
        EditFilterActivityDiscoActivity camera = recording();
        // Back during a recording shows a dialog instead of leaving; close must dismiss it and
        // keep the screen and the recording going.
        camera.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.close).performClick();
        assertFalse(ask.isShowing());
        assertFalse(camera.isFinishing());
        camera.onBackPressed();
        // laysave stops and keeps the recording, then opens the creations screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.laysave).performClick();
        assertEquals(DiscoVideoMakerMyCreationActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        // Same place the creations screen reads: first external media dir, then folder_name, then
        // "/Video".
        File videos = new File(RuntimeEnvironment.getApplication().getExternalMediaDirs()[0],
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/Video");
        // Takes the first file listed, which is this test's recording, and needs a positive
        // duration so the file is a finished, readable video.
        assertTrue(DeviceMedia.probe(videos.listFiles()[0].getPath()).durationMs > 0);
        // the recording is over: back now leaves
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void leavingWhileRecordingKeepsTheVideoAndReturnsReadyToRecord() throws Exception {
        EditFilterActivityDiscoActivity camera = recording();
        // Pausing while recording must save the video; resuming must return the screen to
        // ready-to-record.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(camera);
        Device.settle();
        File videos = new File(RuntimeEnvironment.getApplication().getExternalMediaDirs()[0],
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/Video");
        assertTrue(DeviceMedia.probe(videos.listFiles()[0].getPath()).durationMs > 0);
        // the next tap starts a new recording rather than opening the player
        camera.findViewById(R.id.video_button).performClick();
        // A null here means the click started a new recording; a still-pending stop would have
        // opened the player.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void backWhileRecordingCanDiscardTheVideo() throws Exception {
        EditFilterActivityDiscoActivity camera = recording();
        camera.onBackPressed();
        // layno discards the recording and goes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.layno).performClick();
        assertEquals(MainActivityDiscoVideoMaker.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        File videos = new File(RuntimeEnvironment.getApplication().getExternalMediaDirs()[0],
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/Video");
        // File.list returns null when the folder doesn't exist, so this also requires the folder
        // to remain, just empty.
        assertEquals(0, videos.list().length);
    }

    @Test
    public void thePhotoCameraAppliesAnEffectAndSavesIntoThePhotoFolder() throws Exception {
        DiscoVideoMakerEditFilterImageActivityDisco camera = open(DiscoVideoMakerEditFilterImageActivityDisco.class);
        // Render item 2 on the photo camera must give a non-empty frame.
        tap(camera, R.id.rc_renders, 2);
        assertFalse(frame(camera).isEmpty());
        camera.findViewById(R.id.filter).performClick();
        ShadowLooper.idleMainLooper();
        tap(camera, R.id.rc_filters, 2);
        // Filter 2 here shows up as an upload starting with "intensity=", not as "filterType=" as
        // on the video camera. All uploads are printed on failure.
        assertTrue(frame(camera).toString(), frame(camera).stream().anyMatch(upload -> upload.startsWith("intensity=")));
        camera.findViewById(R.id.record).performClick();
        Device.settle();
        Intent preview = shadowOf(camera).getNextStartedActivity();
        File photo = new File(preview.getStringExtra("photourl"));
        assertTrue(photo.exists());
        assertEquals("photo", photo.getParentFile().getName());
        // Saved photo names start with "IMG " (with a trailing space).
        assertTrue(photo.getName().startsWith("IMG "));
    }
}
