/*
 * Fills the tool area with the aspect ratio choices, every row using the same icon.
 */
package menus;

import android.app.Activity;

import java.util.Arrays;

import app.com.balint.discolightvideomaker.R;
import app.thumbnail.ThumbnailSizes.AspectRatio;
import app.ui.adapters.RatioAdapter;
import listeners.RatioListener;

/**
 * The editor's output aspect ratios in its tool area.
 */
public class AspectRatioMenu {
    /**
     * NAMES and RATIOS are parallel: the label at index i names the ratio at index i, so both must
     * change together.
     */
    static final String[] NAMES = {"Original", "1:1", "16:9", "9:16", "4:3", "3:4", "4:5"};
    static final AspectRatio[] RATIOS = {AspectRatio.r_ori, AspectRatio.r_1_1, AspectRatio.r_16_9, AspectRatio.r_9_16,
            AspectRatio.r_4_3, AspectRatio.r_3_4, AspectRatio.r_4_5};

    public static void show(Activity activity, RatioListener listener) {
        int[] icons = new int[RATIOS.length];
        Arrays.fill(icons, R.drawable.ratio_icon);
        // Puts the list in place of whatever menu was showing before.
        EffectMenu.fill(activity, EffectMenu.list(activity, new RatioAdapter(activity, NAMES, icons, RATIOS, listener)));
    }
}
