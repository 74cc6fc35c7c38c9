/*
 * Binds each GlFilter row to an icon and name picked by position from
 * EditFilterActivityDiscoActivity's iconResIds and filterNames, with an overlay tinted by the
 * icon's average color. A tap on another row stores its position in selectedIndex, hands the
 * position and filter to the listener, and rebinds every row so only the new choice keeps the
 * app-color border. The context, listener, list and index are static, so all instances share them
 * and the last constructed adapter's values apply.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.com.balint.discolightvideomaker.activity.EditFilterActivityDiscoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.GlFilter;
import listener.FilterSelectListener;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterItemViewHolder> {

    public Typeface typeface;

    public static Context appContext;
    public static FilterSelectListener selectListener;
    public static ArrayList<GlFilter> filters;
    /**
     * Position of the highlighted row. An int field defaults to 0, so the first row is highlighted
     * until a tap changes it.
     */
    public static int selectedIndex;

    public class FilterItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ImageView checkMark , shadowView;

        public LinearLayout container;

        private final CircleImageView filterImage;
        public FilterItemViewHolder(View view) {
            super(view);

            filterImage = view.findViewById(R.id.iv_filter);
            nameView = view.findViewById(R.id.rendername);
            checkMark = view.findViewById(R.id.checkimg);
            shadowView = view.findViewById(R.id.iv_filtershadow);
            container = view.findViewById(R.id.container);

        }
    }

    /**
     * Scaling to 1x1 with filtering blends the source pixels into one, giving an approximate
     * average ARGB color. The temporary bitmap is recycled once its pixel is read.
     */
    public static int averageColor(Bitmap bitmap) {
        Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int color = pixel.getPixel(0, 0);
        pixel.recycle();
        return color;
    }

    public FilterAdapter(Context com, ArrayList<GlFilter> arrayList, FilterSelectListener listener) {
        appContext = com;
        filters = arrayList;
        selectListener = listener;
    }

    @Override
    public FilterItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.disco_video_row_filteritem, viewGroup, false);
        return new FilterItemViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterItemViewHolder viewHolder, final int i) {
        Bitmap decodeResource = BitmapFactory.decodeResource(appContext.getResources(), EditFilterActivityDiscoActivity.iconResIds[i]);
        viewHolder.shadowView.bringToFront();
        viewHolder.filterImage.setImageResource(EditFilterActivityDiscoActivity.iconResIds[i]);
        viewHolder.shadowView.setBackgroundColor(averageColor(decodeResource));
        // Row 0 gets a fully transparent overlay, and every other row is tinted at 70 percent. For
        // example, i = 0 shows the bare icon, while i = 3 shows its icon under its own average
        // color.
        viewHolder.shadowView.setAlpha(i == 0 ? (float) 0 : (float) 0.7);
        viewHolder.nameView.setText(EditFilterActivityDiscoActivity.filterNames[i]);
        this.typeface = Typeface.createFromAsset(appContext.getAssets(), "font/main.ttf");
        viewHolder.nameView.setTypeface(this.typeface);
        if (i == selectedIndex) {
            viewHolder.filterImage.setBorderColor(appContext.getColor(R.color.appcolor));
            viewHolder.container.setClickable(false);
        } else {
            // -1 is 0xFFFFFFFF, opaque white, so unselected rows get a white border.
            viewHolder.filterImage.setBorderColor(-1);
            viewHolder.container.setClickable(true);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the row that is already chosen only hides the check mark; there is no
                // listener call and no rebind.
                if (i == selectedIndex) {
                    viewHolder.checkMark.setVisibility(View.GONE);
                    viewHolder.container.setClickable(false);
                    return;
                }
                viewHolder.container.setClickable(true);
                viewHolder.checkMark.setVisibility(View.GONE);
                // The index is stored before the listener call and the full rebind, so the rebind
                // draws the border on the new row and clears it from the old one.
                selectedIndex = i;
                FilterAdapter.selectListener.onFilterSelected(i, filters.get(i));
                notifyDataSetChanged();
            }
        });
    }
}
