/*
 * Pairs an editor sticker with the path of its saved image, both set after the entry is made.
 */
package helpers;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A confirmed sticker of the editor, with the snapshot of it the export draws.
 */
public class StickerEntry {
    private Sticker sticker;
    private String imagePath;

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
