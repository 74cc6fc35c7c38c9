package app.audio.picker;

import android.media.MediaPlayer;

class AltPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final ItemPlayClickListener clickListener;
    AltPlayerPreparedListener(ItemPlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The completion listener is attached after start, so it handles only this player's
        // playback.
        mp.setOnCompletionListener(new AltPlayerCompletionListener(this));
    }
}
