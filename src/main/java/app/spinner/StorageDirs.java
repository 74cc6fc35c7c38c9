package app.spinner;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

private Context context;
    String packageName;

public StorageDirs(Context context) {
    this.context = context;
    packageName = context.getPackageName();
}

/**
 * Returns null if creation throws. The mkdirs result is not checked, so the folder may still not
 * exist.
 */
private File internalDir(String folderName) {
    try {
        File folder = new File(context.getFilesDir() + "/", folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    } catch (Exception e) {
        return null;
    }
}

private File externalDir(String folderName) {
    // Writes directly at the root of shared external storage.
    File folder = new File(Environment.getExternalStorageDirectory(), folderName);
    if (!folder.exists()) {
        folder.mkdirs();
    }
    return folder;
}

/**
 * Returns null when no media dir lies on the primary shared storage or when lookup throws.
 * Matching uses the primary shared storage of the current user.
 */
private File externalMediaDir(String folderName) {
    File folder = null;
    int dirIndex = 0;
    try {
        // Look for the media dir that lives on the primary shared storage
        while(dirIndex < context.getExternalMediaDirs().length && !context.getExternalMediaDirs()[dirIndex].getAbsolutePath().startsWith(Environment.getExternalStorageDirectory() + "/Android/media/")){
            dirIndex++;
        }
        if(dirIndex != context.getExternalMediaDirs().length) {
            folder = new File(context.getExternalMediaDirs()[dirIndex], folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
    } catch (Exception e) {
    }
    return folder;
}

public File getInternalDir(String folderName) {
    return internalDir(folderName);
}

/**
 * API 30 and above use the app media dir; older versions use the root of external storage.
 */
public File getAppDir(String folderName) {
    File folder;
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        folder = externalMediaDir(folderName);
    } else {
        folder = externalDir(folderName);
    }
    return folder;
}


}
