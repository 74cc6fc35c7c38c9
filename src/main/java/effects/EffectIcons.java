/*
 * Maps each row of the effect list to a raw icon resource by array index, so the order of the
 * entries decides which icon each row shows.
 */
package effects;

import app.com.balint.discolightvideomaker.R;

/**
 * The icon of each row of the editor's effect list; row 0 is undo.
 */
public class EffectIcons {
    public static int[] icons = {
            R.raw.iconfilter0, R.raw.iconfilter1, R.raw.iconfilter2, R.raw.iconfilter3, R.raw.iconfilter4,
            R.raw.iconfilter5, R.raw.iconfilter6, R.raw.iconfilter7, R.raw.iconfilter8, R.raw.iconfilter9,
            R.raw.iconfilter10, R.raw.iconfilter11, R.raw.iconfilter12, R.raw.iconfilter13, R.raw.iconfilter14,
            R.raw.iconfilter15, R.raw.iconfilter16, R.raw.iconfilter17, R.raw.iconfilter19
    };
}
