package app.audio.picker;

import android.media.MediaPlayer;

import app.com.balint.discolightvideomaker.R;

/**
 * Clears the playing row when the track ends. Setting -1 before notifyDataSetChanged makes every
 * row rebind with the play icon.
 */
class AltPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AltPlayerPreparedListener preparedListener;

    AltPlayerCompletionListener(AltPlayerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        preparedListener.clickListener.holder.playButton.setBackground(
                preparedListener.clickListener.adapter.context.getDrawable(R.drawable.ic_play_audio));
        preparedListener.clickListener.adapter.currentPlayingPosition = -1;
        preparedListener.clickListener.adapter.notifyDataSetChanged();
    }
}
