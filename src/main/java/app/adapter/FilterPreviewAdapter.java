/*
 * Lists filter rows whose icon and name come from the adapter's own arrays, indexed by position.
 * If EditFilterActivityDiscoActivity.isVideoMode is set at bind time, each row gets a touch
 * listener: a press posts a delayed report of that row, and a release reports filter 0. Otherwise
 * each row gets a click listener that stores the row in the static selectedIndex, reports it and
 * rebinds everything. The listener, context, list and index are static and shared by all
 * instances, while the Handler and the pending Runnable belong to one adapter.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

/**
 * Works in one of two modes set by EditFilterActivityDiscoActivity.isVideoMode: tap to select a
 * filter, or press and hold to preview it.
 */
public class FilterPreviewAdapter extends RecyclerView.Adapter<FilterPreviewAdapter.FilterRowViewHolder> {

    public Typeface typeface;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter.
     */
    Handler handler;
    /**
     * Holds the latest delayed selection posted by scheduleSelection, so a release can cancel it
     * before it runs.
     */
    Runnable pendingSelect;

    public class FilterRowViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public ImageView checkMark;

        public LinearLayout container;

        private final CircleImageView image;

        public FilterRowViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.iv_filter);
            nameText = view.findViewById(R.id.rendername);
            checkMark = view.findViewById(R.id.checkimg);
            container = view.findViewById(R.id.container);
        }
    }

    public static Context appContext;
    public static FilterSelectListener selectListener;
    public static ArrayList<GlFilter> filters;
    public static int selectedIndex;


    int[] iconResIds = new int[]{R.raw.iconfilter0, R.raw.iconfilter1, R.raw.iconfilter2, R.raw.iconfilter3, R.raw.iconfilter4, R.raw.iconfilter5,
            R.raw.iconfilter6, R.raw.iconfilter7, R.raw.iconfilter8, R.raw.iconfilter9, R.raw.iconfilter10, R.raw.iconfilter11, R.raw.iconfilter12, R.raw.iconfilter13,
            R.raw.iconfilter14, R.raw.iconfilter15, R.raw.iconfilter16, R.raw.iconfilter17, R.raw.iconfilter19};


    String[] filterNames = new String[]{"Original" , "Chroma 1" , "Chroma 2" , "Drunk 1" , "Drunk 2" , "Dynamic" , "SinMov 1" , "SinMov 2" , "Slicer", "VHSRender" ,
            "OWN1" , "OWN2", "OWN3" , "OWN4" , "OWN5" , "OWN6", "OWN7" , "OWN8", "OWN9", "OWN10",
            "OWN11" , "OWN12" , "OWN13" , "OWN14" , "OWN15" , "OWN16" , "OWN17" , "OWN19"};


    boolean selectionDone;

    public FilterPreviewAdapter(Context com, ArrayList<GlFilter> filterRenders, FilterSelectListener filterSelectListenerApplyEffect) {
        appContext = com;
        this.filters = filterRenders;
        selectListener = filterSelectListenerApplyEffect;
        handler =new Handler();
    }

    @Override
    public FilterRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.disco_video_row_filteritem, viewGroup, false);
        return new FilterRowViewHolder(inflate);

    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(FilterRowViewHolder viewHolder, int i) {


        viewHolder.image.setImageResource(iconResIds[i]);

        viewHolder.nameText.setText(filterNames[i]);

        typeface = Typeface.createFromAsset(appContext.getAssets(), "font/main.ttf");
        viewHolder.nameText.setTypeface(typeface);


        if (i == selectedIndex) {
            // In video mode the chosen row's border is white like every other row. Only click mode
            // marks the chosen row with #09d6fc.
            viewHolder.image.setBorderColor(EditFilterActivityDiscoActivity.isVideoMode ? Color.WHITE : Color.parseColor("#09d6fc"));
            viewHolder.container.setClickable(false);
        } else {
            viewHolder.image.setBorderColor(Color.WHITE);
            viewHolder.container.setClickable(true);
        }

        if (EditFilterActivityDiscoActivity.isVideoMode) {
            // Holders are recycled across modes, so each branch clears the other mode's listener
            // before installing its own.
            viewHolder.container.setOnClickListener(null);
            // Pressing previews the filter after a short delay; releasing reverts to the first filter.
            viewHolder.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // This only schedules the report; the filter is sent 200 ms later
                            // unless a release or cancel removes it first.
                            scheduleSelection(i);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The mode is checked again because it may have changed since this row
                            // was bound. If it is now off, a release reports nothing.
                            if (EditFilterActivityDiscoActivity.isVideoMode) {
                                if (pendingSelect != null) {
                                    handler.removeCallbacks(pendingSelect);
                                }
                                // A release always falls back to filter 0. For example, a press
                                // held 120 ms is cancelled and only index 0 is reported. A press
                                // held 300 ms reports the row at 200 ms and then index 0 on
                                // release.
                                selectListener.onFilterSelected(0, filters.get(0));
                            }
                            break;
                    }
                    // Consuming ACTION_DOWN is what lets this view receive the later UP and CANCEL
                    // events of the same gesture.
                    return true; // consume
                }
            });
        } else {
            viewHolder.container.setOnTouchListener(null);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already chosen only resets its border to white; the
                    // listener is not called.
                    if (i == selectedIndex) {


                        viewHolder.image.setBorderColor(Color.WHITE);
                        viewHolder.container.setClickable(false);
                    } else {
                        viewHolder.container.setClickable(true);

                        viewHolder.image.setBorderColor(Color.WHITE);

                        // selectedIndex is set before notifyDataSetChanged, so the rebind moves
                        // the #09d6fc border to the new row.
                        selectedIndex = i;
                        selectListener.onFilterSelected(i, filters.get(i));

                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Each call replaces pendingSelect with a new Runnable. That Runnable reports position i with
     * the filter at i, then sets selectionDone.
     */
    void scheduleSelection(int i) {
        pendingSelect = new Runnable(){
            @Override
            public void run() {
                selectListener.onFilterSelected(i, filters.get(i));
                selectionDone = true;
            }
        };

        handler.postDelayed(pendingSelect, 200);
    }
}
