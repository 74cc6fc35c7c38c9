/*
 * Each call to show records a prompt in the "app_rater" preferences and then builds and shows the
 * dialog. The tap handlers share the same preferences object. "Never" and "rate now" each
 * increment their own counter before dismissing, and "rate now" also opens the store listing for
 * this package.
 */
package app.spinner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The rate prompt. It keeps the "app_rater" counters that decide when it is shown again: each
 * prompt counts a launch and stamps its time, and "never" and "rate now" count their taps. The
 * counters start at 1, as their reader assumes.
 */
public class RateDialog {

    public static void show(Activity activity, int layoutId, int neverId, int notNowId, int rateNowId) {
        SharedPreferences prefs = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // The first launch time is written only once, while it is still unset (0).
        if (prefs.getLong("first_launch_date_time", 0L) == 0L) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // Read with a default of 1 and incremented, so with no stored value the first prompt
        // stores 2.
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        dialog.findViewById(neverId).setOnClickListener(v -> {
            count(prefs, "never_count");
            dialog.dismiss();
        });
        // "Not now" only dismisses, so nothing is recorded beyond the launch counted above.
        dialog.findViewById(notNowId).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(rateNowId).setOnClickListener(v -> {
            count(prefs, "rate_count");
            dialog.dismiss();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        });
        dialog.show();
    }

    private static void count(SharedPreferences prefs, String key) {
        // Same rule as the launch counter: read with a default of 1, then add one.
        prefs.edit().putInt(key, prefs.getInt(key, 1) + 1).apply();
    }
}
