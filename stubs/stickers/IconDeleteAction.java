// Stand-in for StickerView's DeleteIconEvent (not served): the icon removes the sticker.
package stickers;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

public class IconDeleteAction implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, Sticker sticker, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, Sticker sticker, MotionEvent event) {
        view.remove(sticker);
    }
}
