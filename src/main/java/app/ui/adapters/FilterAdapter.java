/*
 * Binds a RecyclerView of filter buttons, one per label, each showing its label and a circular
 * icon found by position. A tap hands the captured position to a FilterClickListener that wraps
 * the supplied FilterListener, then rebinds every item. Because each bind recomputes the border
 * from the shared activity field, the borders always reflect that field as it stands after the
 * listener has run. The item count comes from labels, so every index from 0 to labels.length - 1
 * needs a matching raw icon.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.com.gradientview.custom.editor.DiscoVideoMaker_MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import listeners.FilterClickListener;
import listeners.FilterListener;

/**
 * Filter picker. Which item is selected is read from DiscoVideoMaker_MainActivity.selectedFilterType;
 * the adapter does not store it.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    String labels[];
    Context context;
    FilterListener listener;

    public FilterAdapter(Context context, String[] labels, FilterListener listener) {
        this.context = context;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.label.setText(labels[position]);
        // The selected item gets an opaque border. Every other item gets the same RGB with alpha
        // 00, so the border is invisible but the border colour is still set explicitly. That
        // matters on recycled holders, which would otherwise keep the old highlight.
        if (DiscoVideoMaker_MainActivity.selectedFilterType == position) {
            holder.circleImage.setBorderColor(Color.parseColor("#ff3a53"));
        } else {
            holder.circleImage.setBorderColor(Color.parseColor("#00ff3a53"));
        }

        // Icons are looked up by name. Position 3, for example, resolves "raw/iconfilt3" in this
        // app's package. getIdentifier returns 0 when no such resource exists.
        String videoFileName="raw/iconfilt"+position;
        int resID = context.getResources().getIdentifier(videoFileName, null, context.getPackageName());

        holder.circleImage.setImageResource(resID);
        holder.container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged runs after the listener, so the rebind sees whatever
                // selection the listener left behind.
                new FilterClickListener(FilterAdapter.this.listener, position).onClick(view);
                FilterAdapter.this.notifyDataSetChanged();
            }
        });

    }


    /**
     * filter_image, filter_text and toolcont1 are dereferenced on every bind, so the button_filter
     * layout must contain them.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImage;
        TextView label,dot;
        LinearLayout container;

        public FilterViewHolder(View itemView) {
            super(itemView);
            circleImage = itemView.findViewById(R.id.filter_image);
            label = itemView.findViewById(R.id.filter_text);
            dot = itemView.findViewById(R.id.filter_dot);
            container = itemView.findViewById(R.id.toolcont1);
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.button_filter, parent, false);
        return new FilterViewHolder(v);
    }
}
