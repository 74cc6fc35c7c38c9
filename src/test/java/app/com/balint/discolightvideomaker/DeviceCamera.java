/*
 * Stands in for android.hardware.Camera on the host: install() registers two cameras with both the
 * legacy Camera list and CameraManager, and the shadow methods keep the preview state of one
 * Camera instance. startPreview() starts a daemon timer thread that, every 33 ms, posts at most
 * one pending frame to the main looper. frame() then runs on the main thread and signals the
 * preview texture set by setPreviewTexture(). stopPreview() stops the timer, and getParameters()
 * adds recordable video sizes when the base shadow lists none.
 */
package app.com.balint.discolightvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The device's cameras for the host (test scope): a back camera with a flash and a front one
 * without, known to both camera APIs, whose parameters list the video sizes they record, and which
 * deliver a preview frame to their preview texture every 33 ms of real time while previewing; as
 * on a device, a frame that arrives before the last one was taken replaces it.
 * robolectric.properties registers the shadow; HostApplication calls install().
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * Comma-separated WIDTHxHEIGHT list in the same form as the "video-size-values" parameter;
     * getParameters() also splits it into preview sizes.
     */
    private static final String VIDEO_SIZES = "1280x720,640x480,320x240";

    static void install() {
        // Id 0 is the back camera with a flash and id 1 the front camera without one; the same
        // ids, as the strings "0" and "1", name them in CameraManager, so either API sees the same
        // two cameras.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = shadowOf(characteristics);
            shadow.set(CameraCharacteristics.LENS_FACING, id == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id == 0);
            // The camera manager comes from the running application, so install() must run after
            // the application exists.
            CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
            shadowOf(manager).addCamera(String.valueOf(id), characteristics);
        }
    }

    /**
     * Set by setPreviewTexture(); frame() drops ticks while it is null.
     */
    private SurfaceTexture previewTexture;
    /**
     * Stops a repeated startPreview() from starting a second timer, and lets frame() drop ticks
     * that arrive after stopPreview().
     */
    private boolean previewing;

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewTexture = surfaceTexture;
    }

    private ScheduledExecutorService sensor;
    /**
     * True from the tick that posts a frame until frame() runs on the main thread; while it is
     * set, later ticks post nothing, so a busy main looper gets one frame rather than a queue of
     * them.
     */
    private final AtomicBoolean framePending = new AtomicBoolean();

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        if (!previewing) {
            previewing = true;
            Handler main = new Handler(Looper.getMainLooper());
            sensor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "DeviceCamera");
                // Daemon, so a test that never calls stopPreview() does not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            });
            // An initial delay of 0 gives a first tick at once, then one every 33 ms of wall-clock
            // time (about 30 per second), independent of the Robolectric looper's clock.
            sensor.scheduleAtFixedRate(() -> {
                if (framePending.compareAndSet(false, true)) {
                    main.post(this::frame);
                }
            }, 0, 33, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        previewing = false;
        if (sensor != null) {
            // shutdownNow() stops further ticks, but a frame already posted to the main looper
            // still runs; frame() then returns because previewing is false. A later startPreview()
            // builds a new executor.
            sensor.shutdownNow();
        }
    }

    private void frame() {
        // Cleared first, so a tick during the rest of this call may post the next frame.
        framePending.set(false);
        if (!previewing || previewTexture == null) {
            return;
        }
        try {
            // Calls SurfaceTexture's private static postEventFromNative with a weak reference to
            // the texture, the route by which a new-frame event reaches the texture's listener.
            Method frameAvailable = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            frameAvailable.setAccessible(true);
            frameAvailable.invoke(null, new WeakReference<>(previewTexture));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked on the main thread.
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        // Only when the base shadow lists no video sizes: the list goes into "video-size-values",
        // the key getSupportedVideoSizes() reads, and each entry is also added as a preview size,
        // e.g. "640x480" split into 640 and 480.
        if (parameters.getSupportedVideoSizes() == null) {
            parameters.set("video-size-values", VIDEO_SIZES);
            for (String size : VIDEO_SIZES.split(",")) {
                String[] wh = size.split("x");
                shadowOf(parameters).addSupportedPreviewSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
            }
        }
        return parameters;
    }
}
