/*
 * Shows sticker thumbnails built from drawable resource ids. Tapping one adds a new ImageSticker
 * of that drawable to the shared StickerView. Each tap first deselects the view's current sticker,
 * if there is one. It then builds three control icons for delete, zoom and flip, each with its
 * action, and installs them as the view's icon list before adding the sticker and redrawing.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.Arrays;

import stickers.IconDeleteAction;
import stickers.IconZoomAction;
import stickers.ImageSticker;
import stickers.StickerIcon;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    Context context;
    ArrayList<Integer> stickerIds;
    StickerView stickerView;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds, StickerView stickerView) {
        this.context = context;
        this.stickerIds = stickerIds;
        this.stickerView = stickerView;
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        // stickerIds holds drawable resource ids. The same id feeds both the thumbnail and the
        // sticker added on tap.
        holder.image.setImageResource(stickerIds.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New icon objects are built on every tap. Each pairs a drawable loaded by a fixed
                // numeric id with an int and an action instance.
                StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(context, 2131165699), 1);
                deleteIcon.setAction(new IconDeleteAction());
                StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(context, 2131165700), 0);
                zoomIcon.setAction(new IconZoomAction());
                StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(context, 2131165701), 3);
                flipIcon.setAction(new stickers.IconFlipAction());
                // Guarded because the view may have no current sticker yet, for example before the
                // first sticker is added.
                if (stickerView.getCurrentSticker() != null) {
                    stickerView.getCurrentSticker().setSelected(false);
                }

                Drawable drawable = ContextCompat.getDrawable(context, stickerIds.get(position));
                // The icon list is replaced before addSticker, so the list is already in place
                // when the new sticker appears.
                stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                ImageSticker sticker = new ImageSticker(drawable);
                stickerView.addSticker(sticker);
                // invalidate makes the view redraw with the deselection and the new sticker.
                stickerView.invalidate();

            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(v);
    }

    /**
     * img_sticker must exist in sticker_item, because binding sets its image and click listener.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;


        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_sticker);

        }
    }
}
