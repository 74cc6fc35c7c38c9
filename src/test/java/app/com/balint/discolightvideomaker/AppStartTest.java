/*
 * Robolectric checks of the app's entry points: the launcher resolves to the home screen, and the
 * privacy button opens a page built from a bundled asset. They also check that the app-open ad
 * flow in MyApplication calls its completion listener at the right times, and that a list row
 * whose media row was deleted opens nothing. Each test builds its own activities. The ad tests
 * control timing by idling the main looper, so posted callbacks run only where a test idles it.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import app.com.balint.discolightvideomaker.activity.DiscoVideoMaker_Privacypolicy;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIsTheHomeScreenAndItShows() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Only the first launcher match is checked, as the manifest's start screen.
        assertEquals(MainActivityDiscoVideoMaker.class.getName(), found.get(0).activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        // isShown needs the button and all its parents to be visible, not just laid out.
        assertTrue(home.findViewById(R.id.btn_privacy).isShown());
    }

    @Test
    public void privacyEntryOpensThePolicyPageAndBackClosesIt() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(R.id.btn_privacy).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscoVideoMaker_Privacypolicy.class.getName(), started.getComponent().getClassName());

        Activity policy = Robolectric.buildActivity(DiscoVideoMaker_Privacypolicy.class, started).setup().get();
        String url = shadowOf((WebView) policy.findViewById(R.id.privacypolicyweb)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacypolicy.html", url);
        // Opens the URL's path after the asset prefix from the APK's assets; read() > 0 needs at
        // least one byte and a nonzero first byte.
        try (InputStream page = policy.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(page.read() > 0);
        }
        policy.findViewById(R.id.imageViewBack).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void appOpenAdIsLoadedOnForegroundShownOnceAndReloaded() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        // Runs what the launch posted, so the load begun in the foreground finishes before the
        // first request.
        ShadowLooper.idleMainLooper();
        int[] done = {0};
        MyApplication.OnShowAdCompleteListener listener = () -> done[0]++;

        // coming to the foreground loaded an ad: it is shown, and the listener waits for its dismissal
        app.showAdIfAvailable(home, listener);
        // A second request while the first ad is showing adds no second completion: the count goes
        // to 1, not 2.
        app.showAdIfAvailable(home, listener);
        assertEquals(0, done[0]);
        // Idling lets the shown ad be dismissed, which is when the listener runs.
        ShadowLooper.idleMainLooper();
        assertEquals(1, done[0]);

        // dismissal reloaded one, so the next request shows again rather than answering at once
        app.showAdIfAvailable(home, listener);
        assertEquals(1, done[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(2, done[0]);
    }

    @Test
    public void withoutAnAdTheListenerIsCalledAtOnceAndALoadStarts() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Only create() runs, so unlike setup() the activity is never resumed, and no ad is ready
        // when the first request comes.
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).create().get();
        int[] done = {0};
        app.showAdIfAvailable(home, () -> done[0]++);
        assertEquals(1, done[0]);
        ShadowLooper.idleMainLooper();
        // After idling, the load the first call started has finished, so this request shows the ad
        // and its listener is not called yet.
        app.showAdIfAvailable(home, () -> done[0]++);
        assertEquals(1, done[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void aListedVideoDeletedSinceIsNotOpened() throws Exception {
        Device.grantManifestPermissions();
        // A clip is written to shared storage and registered in the media store before the home
        // screen builds its list.
        File clip = Device.video(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 5, System.currentTimeMillis());
        android.net.Uri row = DeviceMediaStore.add(clip);
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        Device.settle();
        // The row is deleted only after the list has settled, which leaves a list entry whose
        // media is gone.
        RuntimeEnvironment.getApplication().getContentResolver().delete(row, null, null);
        ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.video_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
