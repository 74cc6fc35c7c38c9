/*
 * Shows glitch-effect buttons that act while held rather than on tap. Pressing any item but the
 * first schedules a 200 ms callback on a Handler. If that callback fires before release,
 * onEffectPressed runs and the static longPressTriggered flag is set. Lifting or cancelling
 * removes the pending callback and, only if the effect has started, reports onEffectReleased with
 * the horizontal drag distance since touch down. touchDownX and longPressTriggered are static, so
 * every adapter instance and every row share them.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import effects.EffectIcons;
import listeners.GlitchListener;

public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchViewHolder> {
    String effectNames[];
    Context context;
    GlitchListener listener;

    Handler handler;
    /**
     * Holds only the latest scheduled callback. A new ACTION_DOWN overwrites it, so only the most
     * recent press can be cancelled.
     */
    Runnable pendingRunnable;
    private static float touchDownX;
    public static boolean longPressTriggered = false;


    public GlitchAdapter(Context context, String[] effectNames, GlitchListener listener) {
        this.context = context;
        this.effectNames = effectNames;
        this.listener = listener;
        // A no-argument Handler binds to the Looper of the constructing thread, so the adapter
        // must be built on a thread that has one.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {
        return effectNames.length;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(GlitchViewHolder holder, int position) {
        holder.label.setText(effectNames[position]);
        // EffectIcons.icons is indexed by the same position, so it must have at least as many
        // entries as effectNames.
        holder.image.setImageResource(EffectIcons.icons[position]);


        holder.container.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The first item returns false, so it does not consume the gesture and none of the
                // timing applies. It calls onFirstItemTouch for every event it receives.
                if (position == 0) {
                    listener.onFirstItemTouch();
                    return false;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            GlitchAdapter.touchDownX = event.getX();
                            scheduleLongPress(position);
                            Log.d("GlitchVideoTestClick", "" + position);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
                            if (longPressTriggered) {
                                longPressTriggered = false;
                                // For example, down at x=40 and up at x=130 after the effect
                                // started reports a drag of 90. An up before 200 ms only cancels
                                // the callback and reports nothing.
                                listener.onEffectReleased(position, event.getX() - GlitchAdapter.touchDownX);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
                            if (longPressTriggered) {
                                listener.onEffectReleased(position, event.getX() - GlitchAdapter.touchDownX);
                                longPressTriggered = false;
                            }
                            break;
                    }
                    // Consuming ACTION_DOWN is what makes the later UP and CANCEL events for this
                    // gesture reach this listener.
                    return true;
                }
            }

        });

    }

    @Override
    public GlitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.button_filter, parent, false);
        return new GlitchViewHolder(v);
    }

    public class GlitchViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView label;
        LinearLayout container;

        public GlitchViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filter_image);
            label = itemView.findViewById(R.id.filter_text);
            container = itemView.findViewById(R.id.toolcont1);
        }
    }


    // Starts the effect once the item has been held for 200 ms
    void scheduleLongPress(int position) {
        // The runnable captures the position pressed, so the effect started is the one under the
        // finger at touch down.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onEffectPressed(position);
                GlitchAdapter.longPressTriggered = true;
            }
        };
        // The delay runs on the Handler's Looper. After the delay, the flag is set only after
        // onEffectPressed returns.
        handler.postDelayed(pendingRunnable, 200);
    }
}
