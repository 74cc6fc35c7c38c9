/*
 * Drives the main player, and the audio player when one is set, from timeline events. A touch
 * pauses both, a move seeks both to the same time so music stays aligned with video, and a range
 * change shows the trimmed length.
 */
package playback;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

import callbacks.TimelineCallback;

/**
 * Keeps the editor's players with its timeline: a touch pauses them, a move seeks them to the
 * timeline's time, and a new trimmed range shows its length in the end-time text.
 */
public class TimelinePresenter implements TimelineCallback {
    private final SimpleExoPlayer mainPlayer;
    /**
     * May be null or replaced later, for edits without music.
     */
    private SimpleExoPlayer audioPlayer;
    private TextView endTimeView;

    public TimelinePresenter(SimpleExoPlayer mainPlayer, SimpleExoPlayer audioPlayer) {
        this.mainPlayer = mainPlayer;
        this.audioPlayer = audioPlayer;
    }

    public void setEndTimeView(TextView endTimeView) {
        this.endTimeView = endTimeView;
    }

    public void setAudioPlayer(SimpleExoPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onTouchDown(long time) {
        mainPlayer.setPlayWhenReady(false);
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onTimeChanged(long time) {
        mainPlayer.seekTo(time);
        if (audioPlayer != null) {
            audioPlayer.seekTo(time);
        }
    }

    @Override
    public void onRangeChanged(long trimStart, long trimEnd) {
        if (endTimeView != null) {
            // Integer division truncates: 95500 minus 5000 is 90500 ms, which is 90 s and shows as
            // 01:30.
            long seconds = (trimEnd - trimStart) / 1000;
            endTimeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
