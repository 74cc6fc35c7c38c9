// Stand-in for nabinbhandari Android-Permissions (not served): told when Permissions.check's
// permissions are granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
