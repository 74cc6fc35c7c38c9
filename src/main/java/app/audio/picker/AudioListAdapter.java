/*
 * Lists audio tracks in a RecyclerView, each row with a title, an artist-and-duration line, a play
 * button and a use button. One MediaPlayer and the index of the playing row are static, so every
 * adapter instance shares the same two values. The click, prepared and completion listeners also
 * read and replace them. Binding picks each row's icon from that index, and the listeners change
 * the index and call notifyDataSetChanged so every row is redrawn to match. The use button pauses
 * playback and hands the row's track to the listener.
 */
package app.audio.picker;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {
    private final List<MusicLibrary.Track> items;
    private final MusicFragment.Listener listener;
    Context context;
    /**
     * Static, so one player exists across adapter instances; ItemPlayClickListener replaces it
     * whenever a new track is loaded.
     */
    public static MediaPlayer player;
    /**
     * Index of the row whose audio is playing, or -1 when none is; only that row is bound with the
     * pause icon.
     */
    public static int currentPlayingPosition = -1;
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleText;
        public final TextView artistText;
        public final Button useButton;
        public final ImageButton playButton;
        /**
         * Track last bound to this holder; the click listeners read it at click time, so it
         * follows view recycling.
         */
        public MusicLibrary.Track boundItem;

        public AudioViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.titleText = rootView.findViewById(R.id.titleText);
            this.artistText = rootView.findViewById(R.id.artistText);
            this.playButton = rootView.findViewById(R.id.imagePlayButton);
            this. useButton = rootView.findViewById(R.id.useButton);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + artistText.getText() + "'";
        }
    }

    public AudioListAdapter(List<MusicLibrary.Track> items, MusicFragment.Listener listener) {
        this.items = items;
        this.listener = listener;
        // Each new adapter releases the shared player and replaces it, so no row is playing.
        if (player != null) player.release();
        this.player = new MediaPlayer();
        currentPlayingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so the play listener can build players and load drawables; it is only set once a
        // view holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.fragment_audio_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, final int index) {
        holder.playButton.setBackgroundResource(currentPlayingPosition == index
                                                ? R.drawable.ic_pause_select_music
                                                : R.drawable.ic_play_audio);
        holder.boundItem = items.get(index);
        holder.titleText.setText(items.get(index).title);
        // The second line joins artist and duration with one space, so artist "X" and duration
        // "3:20" show as "X 3:20".
        holder.artistText.setText(items.get(index).artist + " " + items.get(index).duration);

        holder.useButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (player != null) {
                            player.pause();
                        }
                        listener.onTrackSelected(holder.boundItem);
                        Log.d("TestMusicTest",""+ holder.boundItem);
                        notifyDataSetChanged();
                    }
                }
        );

        // Only a source equal to exactly "library" gets the download label; every other source
        // reads use.
        holder.useButton.setText(items.get(index).source.equals("library") ? "download" : "use");

        // A new listener is made on every bind, so the index it holds matches the item just bound
        // to this holder.
        holder.playButton.setOnClickListener(new ItemPlayClickListener(this, holder, index));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
