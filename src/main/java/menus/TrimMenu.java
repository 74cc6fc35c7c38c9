/*
 * Replaces the tool area with a centred white hint, built from a string resource.
 */
package menus;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.com.balint.discolightvideomaker.R;

/**
 * The editor's trim hint in its tool area: the handles are on the timeline.
 */
public class TrimMenu {
    public static void show(Activity activity) {
        TextView hint = new TextView(activity);
        hint.setText(R.string.trim_hint);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        EffectMenu.fill(activity, hint);
    }
}
