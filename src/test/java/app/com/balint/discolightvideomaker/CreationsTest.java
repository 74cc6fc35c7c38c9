/*
 * Tests the creations screen and the screens it opens. The files are placed straight into the
 * app's media folders: videos come from Device.video and photos are encoded here. Each file gets a
 * set modification time so the list order is known in advance. openCreations arrives from the home
 * screen so the "fromMain" extra is present. tab and row then reach into the ViewPager's fragments
 * and their RecyclerView holders. Later screens are built from the intent the previous one
 * started, and shares are unwrapped from the chooser intent. The rate prompt is driven through the
 * "app_rater" shared preferences.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerMyCreationActivity;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerPlayerActivityAfterSave;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerVideoViewActivity;
import app.com.balint.discolightvideomaker.activity.GalleryVideoCutImagePreviewActivity;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new instance is made for each test, so now is one fixed reference time per test. Ages like
     * now - 60_000 (one minute earlier) stay consistent within a test.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void allow() throws Exception {
        Device.grantManifestPermissions();
    }

    private File appFolder(String sub) {
        // For example appFolder("Video") is <first external media dir>/<folder_name>/Video, the
        // same folder the camera saves into.
        return new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name) + "/" + sub);
    }

    /**
     * Writes a real 30x20 JPEG so the screens can decode it as a photo. The parent folders are
     * made first because they don't exist yet in a fresh test.
     */
    private File photo(String name, long modified) throws Exception {
        File file = new File(appFolder("photo"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed, so the write doesn't replace the chosen time.
        file.setLastModified(modified);
        return file;
    }

    private Activity openCreations() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(R.id.btn_creations).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Checks that the home screen marks the launch with "fromMain" = "yes", which
        // openCreations then passes on unchanged.
        assertEquals("yes", started.getStringExtra("fromMain"));
        Activity creations = Robolectric.buildActivity(DiscoVideoMakerMyCreationActivity.class, started).setup().get();
        Device.settle();
        return creations;
    }

    private static View tab(Activity creations, int index) {
        ViewPager pager = creations.findViewById(R.id.viewpager);
        // Relies on getItem returning the fragment already on screen; a newly made fragment would
        // have no view, and getView would return null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static View row(Activity creations, int tab, int position) {
        RecyclerView list = tab(creations, tab).findViewById(R.id.recyclevideo);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only visible
        // rows can be reached this way.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser; the intent carrying the stream and type is the one
        // wrapped in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsVideosAndPhotosNewestFirstWithDurations() throws Exception {
        Device.video(new File(appFolder("Video"), "old.mp4"), 2, now - 60_000);
        Device.video(new File(appFolder("Video"), "new.mp4"), 3, now);
        photo("a.jpg", now - 60_000);
        photo("b.jpg", now);
        Activity creations = openCreations();

        // Newest first: new.mp4 (3 s, now) is row 0 showing "00:03", and old.mp4 (2 s, a minute
        // older) is row 1 showing "00:02".
        assertEquals("00:03", ((TextView) row(creations, 0, 0).findViewById(R.id.recycleview_text)).getText().toString());
        assertEquals("00:02", ((TextView) row(creations, 0, 1).findViewById(R.id.recycleview_text)).getText().toString());
        // Photos sort the same way: b.jpg, modified now, comes before a.jpg.
        assertEquals("b.jpg", ((TextView) row(creations, 1, 0).findViewById(R.id.photoname)).getText().toString());
        assertEquals("a.jpg", ((TextView) row(creations, 1, 1).findViewById(R.id.photoname)).getText().toString());
        // With videos present, the empty-state view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tab(creations, 0).findViewById(R.id.NocreationText).getVisibility());
    }

    @Test
    public void withNothingSavedBothTabsShowTheEmptyState() throws Exception {
        Activity creations = openCreations();
        assertEquals(View.VISIBLE, tab(creations, 0).findViewById(R.id.NocreationText).getVisibility());
        assertEquals("No videos created!", ((TextView) tab(creations, 0).findViewById(R.id.emptyState_title)).getText().toString());
        assertEquals("No photos created!", ((TextView) tab(creations, 1).findViewById(R.id.emptyState_title)).getText().toString());
    }

    @Test
    public void aVideoOpensInTheAfterSavePlayer() throws Exception {
        File video = Device.video(new File(appFolder("Video"), "clip.mp4"), 2, now);
        Activity creations = openCreations();
        // Clicking a row passes the file's path as "videourl".
        row(creations, 0, 0).findViewById(R.id.videoitem).performClick();
        Intent started = shadowOf(creations).getNextStartedActivity();
        assertEquals(video.getPath(), started.getStringExtra("videourl"));

        Activity player = Robolectric.buildActivity(DiscoVideoMakerPlayerActivityAfterSave.class, started).setup().get();
        Device.settle();
        assertEquals("00:02", ((TextView) player.findViewById(R.id.maxDuration)).getText().toString());
        VideoView videoView = player.findViewById(R.id.videoView);
        // the 160x120 video is landscape: full width
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
        // One button toggles playback: the first click plays and the second pauses.
        player.findViewById(R.id.ic_play_audio).performClick();
        assertTrue(videoView.isPlaying());
        player.findViewById(R.id.ic_play_audio).performClick();
        assertFalse(videoView.isPlaying());
        SeekBar seekBar = player.findViewById(R.id.seekDur);
        seekBar.setProgress(1000);
        // setProgress alone reports fromUser as false, so the listener is called directly with
        // true to stand in for a drag to 1000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1000, videoView.getCurrentPosition());
        // dragging while paused plays on, and the bar follows
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(seekBar.getProgress() > 1000);

        player.findViewById(R.id.share_video).performClick();
        Uri stream = shared(player).getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared videos go out as content URIs from the app's FileProvider authority, not as file
        // paths.
        assertEquals("app.com.balint.discolightvideomaker.fileprovider", stream.getAuthority());

        player.findViewById(R.id.delte_video).performClick();
        // exit_btn confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(video.exists());
        Intent back = shadowOf(player).getNextStartedActivity();
        assertEquals(DiscoVideoMakerMyCreationActivity.class.getName(), back.getComponent().getClassName());
        // "index" 0 sends the creations screen back to the video tab; the photo test expects 1.
        assertEquals(0, back.getIntExtra("index", -1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPhotoOpensInThePreviewToShareAndDelete() throws Exception {
        File photo = photo("p.jpg", now);
        Activity creations = openCreations();
        row(creations, 1, 0).findViewById(R.id.photoitem).performClick();
        Intent started = shadowOf(creations).getNextStartedActivity();
        assertEquals(photo.getPath(), started.getStringExtra("photourl"));

        Activity preview = Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class, started).setup().get();
        // The preview shows the rate prompt when it opens (see ratePromptRules). It is dismissed
        // so the clicks below reach the screen.
        ShadowDialog.getLatestDialog().dismiss();
        preview.findViewById(R.id.share_video).performClick();
        Intent share = shared(preview);
        assertEquals("image/*", share.getType());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        preview.findViewById(R.id.delte_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(photo.exists());
        // Index 1 returns to the photo tab.
        assertEquals(1, shadowOf(preview).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void ratePromptRules() throws Exception {
        File photo = photo("p.jpg", now);
        Intent open = new Intent(app, GalleryVideoCutImagePreviewActivity.class).putExtra("photourl", photo.getPath());

        // first open asks; "not now" keeps it away for a day
        Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class, open).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // "not now" must hide the prompt on the next open. ShadowDialog.reset clears the latest
        // dialog, so a null afterwards proves no new dialog was shown.
        prompt.findViewById(R.id.not_now).performClick();
        ShadowDialog.reset();
        Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class, open).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // a day later it asks again; "never" stops it for good
        app.getSharedPreferences("app_rater", 0).edit().putLong("launch_date_time", now - 86_400_001L).apply();
        Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class, open).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        ShadowDialog.reset();
        // The same backdating after "never" must still show nothing, so "never" outlasts the
        // one-day wait.
        app.getSharedPreferences("app_rater", 0).edit().putLong("launch_date_time", now - 86_400_001L).apply();
        Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class, open).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateNowOpensTheStorePage() throws Exception {
        File photo = photo("p.jpg", now);
        Activity preview = Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class,
                new Intent(app, GalleryVideoCutImagePreviewActivity.class).putExtra("photourl", photo.getPath())).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_now).performClick();
        // "rate now" opens the store page for this package through a market: URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(preview).getNextStartedActivity().getData());
        // Read with a default of 1, so the 2 must have been written when "rate now" was clicked.
        assertEquals(2, app.getSharedPreferences("app_rater", 0).getInt("rate_count", 1));
    }

    @Test
    public void selectAllThenDeselectingOneDeletesOnlyTheOthers() throws Exception {
        // keep.mp4 is newer than gone.mp4, so keep is row 0 and gone is row 1.
        File keep = Device.video(new File(appFolder("Video"), "keep.mp4"), 1, now);
        File gone = Device.video(new File(appFolder("Video"), "gone.mp4"), 1, now - 60_000);
        Activity creations = openCreations();
        // A long press starts selection mode and shows select_all.
        row(creations, 0, 0).findViewById(R.id.videoitem).performLongClick();
        TextView selectAll = creations.findViewById(R.id.select_all);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // Select all selects both rows and relabels the button "Unselect All". Clicking row 0
        // afterwards deselects keep alone.
        selectAll.performClick();
        assertEquals("Unselect All", selectAll.getText().toString());
        Device.settle();
        row(creations, 0, 0).findViewById(R.id.videoitem).performClick();

        creations.findViewById(R.id.delte_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertTrue(keep.exists());
        assertFalse(gone.exists());
        // Once the selection is deleted, the delete button is hidden again.
        assertEquals(View.GONE, creations.findViewById(R.id.delte_video).getVisibility());
    }

    /** Presses a view long enough for a long press, then lets go. */
    private static void longPress(View view) {
        // Down and up share down-time 0. Between them the looper is advanced past the long-press
        // timeout plus 100 ms, so the view's long-press callback runs before the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLongPressThatIsLetGoKeepsTheItemSelected() throws Exception {
        Device.video(new File(appFolder("Video"), "clip.mp4"), 1, now);
        photo("p.jpg", now);
        Activity creations = openCreations();
        longPress(row(creations, 0, 0).findViewById(R.id.videoitem));
        // The release after the long press must not clear the selection the long press made.
        assertEquals(View.VISIBLE, row(creations, 0, 0).findViewById(R.id.selected).getVisibility());
        ((ViewPager) creations.findViewById(R.id.viewpager)).setCurrentItem(1);
        Device.settle();
        longPress(row(creations, 1, 0).findViewById(R.id.photoitem));
        assertEquals(View.VISIBLE, row(creations, 1, 0).findViewById(R.id.selected).getVisibility());
        // Selecting a photo also shows the shared delete button.
        assertEquals(View.VISIBLE, creations.findViewById(R.id.delte_video).getVisibility());
    }

    @Test
    public void aTabShownAgainListsEachCreationOnce() throws Exception {
        Device.video(new File(appFolder("Video"), "clip.mp4"), 1, now);
        photo("p.jpg", now);
        Activity creations = openCreations();
        ViewPager pager = creations.findViewById(R.id.viewpager);
        for (int tab = 0; tab < 2; tab++) {
            androidx.fragment.app.Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            // Detaching and reattaching rebuilds the fragment's view, which loads the list again.
            page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
            page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
            // Exactly one item each time, so reloading must replace the list rather than append to
            // it.
            assertEquals(1, ((RecyclerView) page.getView().findViewById(R.id.recyclevideo)).getAdapter().getItemCount());
        }
    }

    @Test
    public void withoutStorageAccessBackReturnsHome() throws Exception {
        // Revokes the media read permissions granted in allow.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES);
        // Built directly, not from home, so it has no "fromMain" extra.
        Activity creations = Robolectric.buildActivity(DiscoVideoMakerMyCreationActivity.class).setup().get();
        creations.findViewById(R.id.back).performClick();
        // Back must both finish the screen and start the home screen.
        assertTrue(creations.isFinishing());
        assertEquals(MainActivityDiscoVideoMaker.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemMenuSharesAndDeletes() throws Exception {
        File video = Device.video(new File(appFolder("Video"), "clip.mp4"), 1, now);
        Activity creations = openCreations();
        row(creations, 0, 0).findViewById(R.id.videomore).performClick();
        // The popup is not clicked through the UI; the listener is called with the menu's own
        // items.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.share_video));
        Intent share = shared(creations);
        assertEquals("app.com.balint.discolightvideomaker.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Removing the only video must bring back the empty state.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.remove_video));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, tab(creations, 0).findViewById(R.id.NocreationText).getVisibility());
    }

    @Test
    public void theVideoViewerPlaysSeeksSharesAndDeletes() throws Exception {
        // The clip is put in the cache dir, outside the app's folder, so the viewer works on any
        // picked file.
        File video = Device.video(new File(app.getCacheDir(), "clip.mp4"), 2, now);
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(R.id.btn_viewer).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(video.getPath(), started.getStringExtra("videourl"));

        Activity viewer = Robolectric.buildActivity(DiscoVideoMakerVideoViewActivity.class, started).setup().get();
        Device.settle();
        assertEquals("00:02", ((TextView) viewer.findViewById(R.id.tvEndVideo)).getText().toString());
        // Playing hides the play button.
        viewer.findViewById(R.id.btnPlayVideo).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.btnPlayVideo).getVisibility());
        SeekBar seekBar = viewer.findViewById(R.id.sbVideo);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        // 1500 ms is shown as "00:01", so partial seconds are dropped, not rounded up.
        assertEquals("00:01", ((TextView) viewer.findViewById(R.id.tvStartVideo)).getText().toString());

        viewer.findViewById(R.id.btnShareVideo).performClick();
        assertNotNull(shared(viewer).getParcelableExtra(Intent.EXTRA_STREAM));

        // delete asked while playing, then cancelled: the bar stays where playback was paused
        seekBar.setProgress(500);
        viewer.findViewById(R.id.btnPlayVideo).performClick();
        viewer.findViewById(R.id.btnDeleteVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertTrue(seekBar.getProgress() < 2000);

        viewer.findViewById(R.id.btnDeleteVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete's posted work run before the file and the next screen are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(video.exists());
        assertEquals(DiscoVideoMakerMyCreationActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
