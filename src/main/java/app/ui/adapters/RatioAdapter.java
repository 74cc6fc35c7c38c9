/*
 * Binds aspect-ratio buttons, each with a label and icon taken from arrays indexed in step with
 * ratios. A tap marks the image selected, stores the index in selectedIndex and requests a rebind
 * of every row. It then passes the ratio array and position to a RatioClickListener that wraps the
 * supplied RatioListener. The item count comes from ratios, so labels and icons must be at least
 * as long.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.com.gradientview.custom.editor.DiscoVideoMaker_MainActivity;
import app.thumbnail.ThumbnailSizes;

import listeners.RatioClickListener;
import listeners.RatioListener;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
    String labels[];
    ThumbnailSizes.AspectRatio[] ratios;
    int[] icons;
    Context context;
    /**
     * Stays -1 until the first tap, then holds the last tapped position.
     */
    int selectedIndex = -1;
    RatioListener listener;

    public RatioAdapter(Context context, String[] labels, int[] icons, ThumbnailSizes.AspectRatio[] ratios, RatioListener listener) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        this.ratios = ratios;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        // The highlight is read from DiscoVideoMaker_MainActivity.selectedRatioIndex on every bind,
        // not from selectedIndex.
        holder.image.setSelected(DiscoVideoMaker_MainActivity.selectedRatioIndex == position);
        holder.label.setText(labels[position]);
        holder.image.setImageResource(icons[position]);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sets the highlight at once. notifyDataSetChanged only schedules a rebind,
                // which happens after this handler returns and resets each image from the shared
                // activity index.
                holder.image.setSelected(true);
                selectedIndex = position;
                RatioAdapter.this.notifyDataSetChanged();
                // The listener runs before that rebind, so any change it makes to the shared index
                // decides which image stays highlighted.
                new RatioClickListener(RatioAdapter.this.listener,RatioAdapter.this.ratios,position).onClick(v);
            }
        });

    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ratio_buttons, parent, false);
        return new RatioViewHolder(v);
    }

    /**
     * Holds the ratio_buttons views. The click target is the image, not the whole row.
     */
    public class RatioViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;
        LinearLayout container;

        public RatioViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filter_image);
            label = itemView.findViewById(R.id.filter_text);
            container = itemView.findViewById(R.id.toolcont1);
        }
    }
}
