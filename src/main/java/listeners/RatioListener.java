/*
 * Callback for the aspect ratio list, receiving the picked ratio.
 */
package listeners;

import app.thumbnail.ThumbnailSizes;

/**
 * The aspect ratio list's call: a ratio picked.
 */
public interface RatioListener {
    void onAspectRatioSelected(ThumbnailSizes.AspectRatio ratio);
}
