/*
 * Shows the colour filter names as a horizontal list in the tool area.
 */
package menus;

import android.app.Activity;

import app.ui.adapters.FilterAdapter;
import listeners.FilterListener;

/**
 * The editor's colour filter list in its tool area; row 0 is no filter.
 */
public class FilterMenu {
    /**
     * Row positions 0 to 12 are what FilterClickListener passes on as the filter type.
     */
    static final String[] NAMES = {"None", "Rose", "Amber", "Lemon", "Lime", "Mint", "Teal", "Sky", "Ocean",
            "Indigo", "Violet", "Plum", "Ruby"};

    public static void show(Activity activity, FilterListener listener) {
        EffectMenu.fill(activity, EffectMenu.list(activity, new FilterAdapter(activity, NAMES, listener)));
    }
}
