/*
 * Tests the photo editor and the two row adapters it uses. The editor test opens
 * DiscoVideoMaker_EditFilterImageActivity on a generated JPEG and picks an effect and a colour
 * through RecordingGl.tap. It reads the next frame's uniform uploads through RecordingGl.frame,
 * then saves and checks the photo folder. The adapter tests mount each adapter alone in a
 * horizontal RecyclerView on a home screen and record what its listener receives. Both adapters
 * keep their selection in a static selectedIndex that outlives a test, so tests set it or rely on
 * HostApplication's reset to 0.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FilterAdapter;
import app.adapter.FilterPreviewAdapter;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMaker_EditFilterImageActivity;
import app.com.balint.discolightvideomaker.activity.EditFilterActivityDiscoActivity;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;
import app.filter.SliderFilter;
import gl.GlFilter;
import listener.FilterSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GlPipelineTest.RecordingGl.class)
public class PhotoFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPictureGetsAnEffectAndAColourAndIsSavedToMyCreations() throws Exception {
        Device.grantManifestPermissions();
        // The blank 40x30 picture only has to decode, so its content doesn't matter.
        File jpg = new File(app.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // "skip" 0 and "image_file" are the extras home passes after a crop, as the next test
        // checks.
        Intent open = new Intent(app, DiscoVideoMaker_EditFilterImageActivity.class).putExtra("skip", 0).putExtra("image_file", jpg.getPath());
        Activity editor = Robolectric.buildActivity(DiscoVideoMaker_EditFilterImageActivity.class, open).setup().get();
        Device.settle();

        GlPipelineTest.RecordingGl.tap(editor, R.id.rc_renders, 1);
        // Effect row 1 shows up as a "type=1" upload in the next frame.
        assertTrue(GlPipelineTest.RecordingGl.frame(editor).contains("type=1"));

        editor.findViewById(R.id.filter).performClick();
        // Lets the colour list bind its rows, since tap needs a view holder for row 3.
        Device.settle();
        GlPipelineTest.RecordingGl.tap(editor, R.id.rc_filters, 3);
        assertTrue(GlPipelineTest.RecordingGl.frame(editor).contains("filterType=3"));

        editor.findViewById(R.id.save).performClick();
        Device.settle();
        File photos = new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name) + "/photo");
        String[] saved = photos.list();
        // Exactly one file, named "IMG " plus digits, with a space, and ".jpg".
        assertEquals(1, saved.length);
        assertTrue(saved[0], saved[0].matches("IMG \\d+\\.jpg"));
    }

    @Test
    public void theHomePhotoEntryOpensTheFilterScreenWithTheCroppedPicture() {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The file uri need not exist. Home only forwards it to the crop screen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///p.jpg")));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // A crop result with "imguri" and "skip" makes home start the filter screen with them as
        // "image_file" and "skip".
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("imguri", "/files/IMG_1.png").putExtra("skip", 0));
        Intent filter = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscoVideoMaker_EditFilterImageActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("/files/IMG_1.png", filter.getStringExtra("image_file"));
        assertEquals(0, filter.getIntExtra("skip", -1));
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView rows = new RecyclerView(activity);
        // setContentView gives the list a size, and the idle runs layout so
        // findViewHolderForAdapterPosition finds bound rows.
        rows.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rows.setAdapter(adapter);
        activity.setContentView(rows);
        ShadowLooper.idleMainLooper();
        return rows;
    }

    @Test
    public void colourListSelectsAnotherRowOnceAndIgnoresTheSelectedOne() {
        Activity activity = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        ArrayList<GlFilter> filters = new ArrayList<>(List.of(new SliderFilter(0f), new SliderFilter(1f)));
        // Row 0 starts selected.
        FilterAdapter.selectedIndex = 0;
        RecyclerView rows = list(activity, new FilterAdapter(activity, filters, (i, f) -> picked.add(i)));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the selected row reports nothing. Clicking row 1 reports 1 once and moves
        // selectedIndex to 1.
        assertEquals(List.of(1), picked);
        assertEquals(1, FilterAdapter.selectedIndex);
    }

    @Test
    public void effectListInHoldModePreviewsWhileHeldAndGoesBackOnRelease() {
        Activity activity = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        FilterSelectListener listener = (i, f) -> picked.add(i);
        ArrayList<GlFilter> filters = new ArrayList<>(List.of(new SliderFilter(0f), new SliderFilter(1f), new SliderFilter(2f)));
        // Video mode puts the preview adapter in hold mode. finally restores photo mode so later
        // tests in the process aren't affected.
        EditFilterActivityDiscoActivity.isVideoMode = true;
        try {
            View row = list(activity, new FilterPreviewAdapter(activity, filters, listener)).findViewHolderForAdapterPosition(2).itemView;
            long now = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Held for 250 ms before release. The listener gets 2 for the held row, then 0 for the
            // selected row on release.
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(List.of(2, 0), picked);

            picked.clear();
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // A 50 ms press released before the idle reports only 0, without the held row's 2.
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals(List.of(0), picked);
        } finally {
            EditFilterActivityDiscoActivity.isVideoMode = false;
        }
    }
}
