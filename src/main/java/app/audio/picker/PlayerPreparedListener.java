/*
 * Starts a track once its player reports it is prepared, and only then attaches the completion
 * listener, passing itself along so completion can reach the row and adapter.
 */
package app.audio.picker;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final ItemPlayClickListener clickListener;
    PlayerPreparedListener(ItemPlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mp.setOnCompletionListener(new PlayerCompletionListener(this));
    }
}
