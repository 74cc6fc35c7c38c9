// Stand-in for StickerView's StickerIconEvent (not served): what a control icon does to the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionMove(StickerView view, Sticker sticker, MotionEvent event);

    void onActionUp(StickerView view, Sticker sticker, MotionEvent event);
}
