/*
 * Gathers the app's permission calls as static methods over EasyPermissions.
 */
package permissions;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The app's permission calls, answered by EasyPermissions.
 */
public final class PermissionUtils {
    /**
     * Private, so the class cannot be instantiated.
     */
    private PermissionUtils() {
    }

    /** Receives the outcome of a request passed on by onRequestPermissionsResult. */
    public interface PermissionCallback extends EasyPermissions.PermissionCallbacks {
    }

    /**
     * True only when every listed permission is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    /** Asks for the permissions, showing the rationale first where the system wants one. */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        EasyPermissions.requestPermissions(host, rationale, requestCode, perms);
    }

    /**
     * True when the user blocked at least one listed permission from being asked again.
     */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        return EasyPermissions.somePermissionPermanentlyDenied(host, perms);
    }

    /** Passes the result to each receiver that is a PermissionCallback. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        // Must be called from the activity's own result callback, or the receivers never hear the
        // outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }
}
