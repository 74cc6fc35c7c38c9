// Stand-in for StickerView's TextSticker (not served; the app names it stickers.FontSticker): a line of
// text in a typeface and colour, sized to its text.
package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.xiaopo.flying.sticker.Sticker;

public class FontSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";

    public FontSticker(Context context) {
        density = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setColor(Color.BLACK);
    }

    public FontSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /** The text size in sp. */
    public FontSticker setMaxTextSize(float size) {
        paint.setTextSize(size * density);
        return this;
    }

    /** Sizes the sticker to its text (the size follows the text, so nothing is left to do). */
    public FontSticker resizeText() {
        // This stub returns unchanged, unlike TextSticker, whose resizeText shrinks the text from
        // the maximum size toward the minimum until it fits the sticker.
        return this;
    }

    public FontSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public FontSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    @Override
    public int getWidth() {
        return Math.max((int) Math.ceil(paint.measureText(text)), 1);
    }

    @Override
    public int getHeight() {
        return Math.max((int) Math.ceil(paint.getFontSpacing()), 1);
    }

    @Override
    protected void drawContent(Canvas canvas, int alpha) {
        int color = paint.getColor();
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        canvas.drawText(text, 0, -paint.ascent(), paint);
        paint.setColor(color);
    }
}
