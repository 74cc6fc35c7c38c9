/*
 * Click handler for one ratio row, recording the row as selected and reporting its ratio.
 */
package listeners;

import android.view.View;

import app.com.gradientview.custom.editor.DiscoVideoMaker_MainActivity;
import app.thumbnail.ThumbnailSizes;

/**
 * A click on an aspect ratio row: the row becomes the highlighted one and its ratio is picked.
 */
public class RatioClickListener implements View.OnClickListener {
    private final RatioListener listener;
    private final ThumbnailSizes.AspectRatio[] ratios;
    private final int position;

    public RatioClickListener(RatioListener listener, ThumbnailSizes.AspectRatio[] ratios, int position) {
        this.listener = listener;
        this.ratios = ratios;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The static index is written before the listener runs, so the listener already sees the
        // new selection; position also indexes ratios.
        DiscoVideoMaker_MainActivity.selectedRatioIndex = position;
        listener.onAspectRatioSelected(ratios[position]);
    }
}
