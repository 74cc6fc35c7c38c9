package app.spinner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.com.balint.discolightvideomaker.R;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMaker_MigrateActivity;
import permissions.PermissionUtils;

import java.io.File;

/**
 * Decides whether files in the old folder must be migrated. It returns 1 when the migrate screen
 * is started, 0 when there is nothing to move, -1 when no migration is needed and -2 without read
 * permission.
 */
public class StorageMigrationChecker {
  PreferenceStore preferences;
  StorageDirs storageDirs;
  Context context;

  public StorageMigrationChecker(Context context) {
    this.context = context;
    this.preferences = new PreferenceStore(context);
    this.storageDirs = new StorageDirs(context);
  }

  public int checkMigration() {
    if (PermissionUtils.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      // Run only on a Android 11 and above device and also this is the first time the app is updated from before and
      // is not a new installation
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isAppUpdated(context) && (preferences.getFlag("FIRST_TIME", true))) {
        // The old output folder is at the root of shared external storage, named by folder_name.
        File outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.folder_name));
        if (outputDir.exists()) {
          File[] files = outputDir.listFiles();
          // listFiles returns null when the folder cannot be read, and that counts as empty.
          if (files != null && files.length > 0) {
            Log.d("CHECK_LOG", "1");
            // FIRST_TIME is not cleared on this path.
            context.startActivity(new Intent(context, DiscoVideoMaker_MigrateActivity.class));
            return 1;
          }
        }
        // App folder is missing or empty: clear the flag so that migration won't run on future starts
        preferences.putFlag("FIRST_TIME", false);
        Log.d("CHECK_LOG", "2");
        return 0;

      } else {
        Log.d("CHECK_LOG", "3");
        // No migration needed
        return -1;
      }
    } else {
      Log.d("CHECK_LOG", "4");
      // User must accept permission request first as it is a prerequisite for us to do a migration of their files.
      return -2;
    }

  }

  public boolean isAppUpdated(Context c) {
    try {
      // The two times are equal on a fresh install and differ after any update.
      return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).firstInstallTime != c.getPackageManager().getPackageInfo(c.getPackageName(), 0).lastUpdateTime;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  /* Thin wrapper around the app's shared preferences */
  public static class PreferenceStore {
    private SharedPreferences prefs;
    private Context context;

    public PreferenceStore(Context context) {
      this.context = context;
      prefs = context.getSharedPreferences("DiscoVideoMaker", Context.MODE_MULTI_PROCESS);
    }

    private void commitEdit(SharedPreferences.Editor edit) {
      // commit writes synchronously before returning.
      edit.commit();
      edit.apply();
    }

    public boolean getFlag(String key, Boolean value) {
      // Returns value when the key has never been written.
      return prefs.getBoolean(key, value);
    }

    public void putFlag(String key, boolean value) {
      SharedPreferences.Editor edit = prefs.edit();
      edit.putBoolean(key, value);
      commitEdit(edit);
    }
  }
}
