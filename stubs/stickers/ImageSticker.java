// Stand-in for StickerView's DrawableSticker (not served; the app names it stickers.ImageSticker): a picture sticker.
package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

public class ImageSticker extends Sticker {
    private final Drawable drawable;

    public ImageSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        // This stub clamps to 1; DrawableSticker returns the drawable's intrinsic width unchanged.
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    @Override
    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    @Override
    protected void drawContent(Canvas canvas, int alpha) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
