// Stand-in for StickerView's FlipHorizontallyEvent (not served): the icon mirrors the sticker.
package stickers;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

public class IconFlipAction implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, Sticker sticker, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, Sticker sticker, MotionEvent event) {
        view.flip(sticker);
    }
}
