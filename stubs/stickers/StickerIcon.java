// Stand-in for StickerView's BitmapStickerIcon (not served; the app names it stickers.StickerIcon): a
// control drawn at a corner of the current sticker (gravity 0 top left, 1 top right, 2 bottom left,
// 3 bottom right) that acts on it.
package stickers;

import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.StickerIconEvent;

public class StickerIcon {
    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent action;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setAction(StickerIconEvent action) {
        this.action = action;
    }

    public StickerIconEvent getAction() {
        return action;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getGravity() {
        return gravity;
    }
}
