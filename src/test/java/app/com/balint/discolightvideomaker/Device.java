/*
 * Test helpers that put the Robolectric application and device into known states. They grant the
 * manifest's permissions, make the install look updated, and generate real video files with an
 * external ffmpeg process. settle advances time on the main looper. All members are static and act
 * on the shared application.
 */
package app.com.balint.discolightvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The device's part of the host (test scope), for the tests and AppLauncher: the user's answers and
 * the install's state.
 */
public final class Device {
    /**
     * Static helpers only; never instantiated.
     */
    private Device() {
    }

    /** Grants every permission the manifest asks for, as a user tapping "Allow" would. */
    public static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // GET_PERMISSIONS fills requestedPermissions with the manifest's requested list, which is
        // granted in full.
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Makes the installed app an update of an earlier install. */
    public static void markUpdated() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // One minute after the first install, so the two install times always differ.
        info.lastUpdateTime = info.firstInstallTime + 60_000;
    }

    /** Makes a small mp4 of the given length with Debian's ffmpeg, last modified at the given time. */
    public static File video(File file, int seconds, long modified) throws Exception {
        file.getParentFile().mkdirs();
        // testsrc gives 160x120 frames at 10 per second, so a 2 s clip has 20 frames. -y
        // overwrites an existing file, and inheritIO sends ffmpeg's error output to the test log.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-pix_fmt", "yuv420p", file.getPath())
                .inheritIO().start();
        // A non-zero exit fails setup here, rather than leaving a missing or broken file for a
        // later assertion.
        if (ffmpeg.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
        // Set after ffmpeg has finished writing, so the chosen time is the one kept.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Lets a second go by on the main looper's clock, in 25 ms steps, while background work
     * (AsyncTask, executors) finishes and posts back. As on a device, the main thread runs the tasks
     * that are due one after another, so a task that posts itself again at once (a busy timer) does
     * not keep the others from running.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 40 steps of 25 ms make the one second of looper time.
        for (int i = 0; i < 40; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(25));
            // At most 500 tasks per step, so a looper that never goes idle cannot trap the loop.
            for (int task = 0; task < 500 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            // A real sleep as well, giving background threads wall-clock time to finish and post
            // back.
            Thread.sleep(25);
        }
    }
}
