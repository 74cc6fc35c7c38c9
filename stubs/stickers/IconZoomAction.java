// Stand-in for StickerView's ZoomIconEvent (not served): dragging the icon away from the sticker's
// centre enlarges it, towards it shrinks it.
package stickers;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

public class IconZoomAction implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, Sticker sticker, MotionEvent event) {
        RectF bounds = sticker.getBounds();
        float corner = (float) Math.hypot(bounds.width() / 2, bounds.height() / 2);
        float touch = (float) Math.hypot(event.getX() - bounds.centerX(), event.getY() - bounds.centerY());
        if (corner > 0 && touch > 0) {
            // This stub only scales; the library's ZoomIconEvent also rotates the sticker to
            // follow the touch.
            view.zoom(sticker, touch / corner);
        }
    }

    @Override
    public void onActionUp(StickerView view, Sticker sticker, MotionEvent event) {
    }
}
