/*
 * Handles a tap on a row's play button by driving the shared adapter player through three cases:
 * no player yet, this row already playing, or anything else. A tap on the playing row pauses it.
 * Any other tap loads this row's track into a new player, with the track id parsed as a URI, and
 * marks the row as current. Each new player gets a PlayerPreparedListener that starts playback,
 * and the adapter is redrawn after every tap.
 */
package app.audio.picker;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.com.balint.discolightvideomaker.R;

class ItemPlayClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    final AudioListAdapter.AudioViewHolder holder;
    /**
     * Adapter index captured at bind time; compared with currentPlayingPosition to tell whether
     * this row is the one playing.
     */
    final int position;

    ItemPlayClickListener(AudioListAdapter adapter, AudioListAdapter.AudioViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.player == null) {
            adapter.player = MediaPlayer.create(adapter.context, Uri.parse(holder.boundItem.id));
            adapter.currentPlayingPosition = position;
            holder.playButton.setBackground(
                    adapter.context.getDrawable(R.drawable.ic_play_audio));
            adapter.player.setOnPreparedListener(new PlayerPreparedListener(this));
        } else if (adapter.player.isPlaying() && adapter.currentPlayingPosition == position) {
            if (adapter.player != null) {
                // Pausing keeps the player, but clearing the index means the next tap on this row
                // falls to the last branch and reloads the track from the start.
                adapter.player.pause();
                adapter.currentPlayingPosition = -1;
                holder.playButton.setBackground(
                        adapter.context.getDrawable(R.drawable.ic_pause_select_music));
            }
        } else {
            if (adapter.player != null) {
                // Reached when another row is playing, nothing is playing, or this row is paused;
                // in each case the old player is dropped so only one track plays.
                try {
                    adapter.player.release();
                    // The previous player is released before the shared reference is replaced.
                    adapter.player = MediaPlayer.create(
                            adapter.context, Uri.parse(holder.boundItem.id));
                    // MediaPlayer.create returns null when the track cannot be opened, so this
                    // call then throws and the catch below runs.
                    adapter.player.setOnPreparedListener(new PlayerPreparedListener(this));
                    adapter.currentPlayingPosition = position;
                    holder.playButton.setBackground(
                            adapter.context.getDrawable(R.drawable.ic_play_audio));
                } catch (Exception e){
                    // A track that cannot be played leaves no row playing, with a fresh shared
                    // player as the adapter starts with.
                    adapter.player = new MediaPlayer();
                    adapter.currentPlayingPosition = -1;
                    Toast.makeText(adapter.context, "Can't play this track", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Rebinding every row lets onBindViewHolder redraw each icon from the new
        // currentPlayingPosition.
        adapter.notifyDataSetChanged();
    }
}
