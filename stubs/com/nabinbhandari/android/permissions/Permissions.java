// Stand-in for nabinbhandari Android-Permissions (not served): checks the permissions, asks the host
// for the missing ones through the activity's result registry, and tells the handler when all are
// granted.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {

    public static class Options {
    }

    /**
     * The rationale and options are ignored here, while the library can show the rationale in a
     * dialog first.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // This stub needs a ComponentActivity as the context, while the library works from any
        // context.
        ComponentActivity activity = (ComponentActivity) context;
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permissions.check",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    for (String permission : missing) {
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            // A denied permission ends here with no call at all, while the
                            // library's PermissionHandler would hear onDenied.
                            return;
                        }
                    }
                    handler.onGranted();
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
