/*
 * Lists font files by file name. Tapping one applies that font to the sticker currently selected
 * in a StickerView, redraws the view and dismisses the dialog the list sits in. Each fontNames
 * entry is a file path: the label shows only its last segment, while the click loads the full path
 * with Typeface.createFromFile. When a name is tapped, the view's current sticker must be a
 * non-null FontSticker, because it is cast and used without a check.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;

import stickers.FontSticker;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    AlertDialog dialog;
    ArrayList<String> fontNames;
    StickerView stickerView;

    public FontAdapter(Context context, ArrayList<String> fontNames, StickerView stickerView, AlertDialog dialog) {
        this.context = context;
        this.fontNames = fontNames;
        this.stickerView = stickerView;
        this.dialog = dialog;
        Log.d("AdapterLogCheck", "WorksCalled");
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        Log.d("AdapterLogCheck", "" + fontNames.get(position));
        // File is used only to trim the label. For "/x/fonts/Bold.ttf" the row reads "Bold.ttf",
        // but the tap still loads the full path.
        File file = new File(fontNames.get(position));
        holder.nameText.setText(file.getName());
        Log.d("AdapterLogCheck", "" + fontNames.get(position));
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontSticker sticker = (FontSticker) stickerView.getCurrentSticker();
                // The font file is read from disk again on each tap. It is not cached at bind
                // time.
                Typeface typeface = Typeface.createFromFile(fontNames.get(position));
                sticker.setTypeface(typeface);
                // invalidate makes the new typeface show. dismiss then closes the dialog passed in
                // at construction.
                stickerView.invalidate();
                dialog.dismiss();
            }
        });

    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
        Log.d("AdapterLogCheck", "WorksCalled_onCreateViewHolder");
        return new FontViewHolder(v);

    }

    /**
     * Caches the one text view per row. fontTextItem must exist in font_item, or binding fails on
     * setText.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.fontTextItem);
        }
    }
}
