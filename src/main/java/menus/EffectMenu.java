/*
 * Builds the horizontal lists the editor menus share and swaps them into the tool area.
 */
package menus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.ui.adapters.GlitchAdapter;
import listeners.GlitchListener;

/**
 * The editor's effect list in its tool area: undo, then the effects, each applied while held.
 */
public class EffectMenu {
    /**
     * Row 0 is Undo, the row GlitchListener reports as the first-row touch; the effects follow it.
     */
    static final String[] NAMES = {"Undo", "Shake", "Split", "Zoom", "Blink", "Wave", "Mirror", "Slide", "Drift",
            "Flash", "Strobe", "Pulse", "Shift", "Ghost", "Bounce", "Swing", "Jitter", "Tilt", "Echo"};

    public static void show(Activity activity, GlitchListener listener) {
        fill(activity, list(activity, new GlitchAdapter(activity, NAMES, listener)));
    }

    /** A horizontal list of the adapter's rows. */
    static View list(Activity activity, RecyclerView.Adapter<?> adapter) {
        // A new list is built on every call.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    /** Puts the view in the tool area instead of what was there. */
    static void fill(Activity activity, View view) {
        LinearLayout area = activity.findViewById(R.id.horizontal_View_effects);
        // Clearing first means only one menu is ever shown at a time.
        area.removeAllViews();
        area.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
