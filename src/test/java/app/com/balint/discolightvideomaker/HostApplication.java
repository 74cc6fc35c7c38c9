/*
 * Order matters in onCreate: the fresh storage and reset statics come first, then every provider
 * is created, then the Device fakes are installed, and only then does MyApplication.onCreate run.
 */
package app.com.balint.discolightvideomaker;

import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import app.adapter.FilterAdapter;
import app.adapter.FilterPreviewAdapter;
import app.com.balint.discolightvideomaker.activity.EditFilterActivityDiscoActivity;
import helpers.StickerStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of the device (robolectric.properties names it as the application): the app's
 * MyApplication on a device whose shared storage holds the app's media dir, with the manifest's
 * content providers started before its onCreate, as the platform
 * starts them when the process starts (Robolectric creates them only when first asked for). So
 * androidx.startup starts ProcessLifecycleOwner for MyApplication. AppInitializer,
 * ProcessLifecycleOwner and FileProvider's roots are static and outlive a Robolectric test, so each new "process"
 * first gets them back in their starting state, as do the app's own static touch mode, its lists' selected rows and the editor's stickers.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        // the device's shared storage, with the app's media dir on it, new for each process
        File storage = ShadowEnvironment.addExternalDir(RuntimeEnvironment.getTempDirectory().create("emulated-0").toString());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        try {
            set(AppInitializer.class, null, "sInstance", null);
            ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "mStopSent", true);
            set(ProcessLifecycleOwner.class, owner, "mRegistry", new LifecycleRegistry(owner));
            EditFilterActivityDiscoActivity.isVideoMode = false;
            FilterPreviewAdapter.selectedIndex = 0;
            FilterAdapter.selectedIndex = 0;
            StickerStore.items.clear();

            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                // Acquiring a client makes Robolectric create the provider and run its onCreate.
                // Only creation is wanted, so the client is closed at once. Authorities that don't
                // resolve give null and are skipped.
                ContentProviderClient client = getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            // onCreate can't throw checked exceptions, so a failed reset is rethrown unchecked and
            // stops the test run.
            throw new IllegalStateException(e);
        }
        // The fakes go in before super.onCreate so anything MyApplication sets up already sees
        // them.
        DeviceMedia.install();
        DeviceCamera.install();
        DeviceMediaStore.install();
        DeviceRecorder.install();
        super.onCreate();
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        // setAccessible is needed because these library fields are private. The null target reads
        // a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target writes a static field, and an instance writes that object's field.
        field.set(target, value);
    }
}
