/*
 * Wraps MediaPlayer behind VideoPlayer and guards calls by two flags. opened records that
 * setDataSource succeeded, and prepared records that the prepared callback has fired. Before
 * preparation, start, pause and seekTo do nothing, and the time getters return 0.
 */
package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

/**
 * The video player over the platform's MediaPlayer. A source that cannot be opened is reported to
 * the error listener when the player is prepared.
 */
public class DefaultVideoPlayer implements VideoPlayer {
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Turns true only inside the listener installed by setOnPreparedListener. That method must be
     * called before prepareAsync, or playback calls stay no-ops.
     */
    private boolean prepared;
    /**
     * False when setDataSource failed; prepareAsync then reports an error instead of preparing.
     */
    private boolean opened;
    private VideoPlayerErrorListener errorListener;

    @Override
    public void setDataSource(Context context, Uri uri) {
        try {
            player.setDataSource(context, uri);
            opened = true;
        } catch (Exception e) {
            // The failure is logged and swallowed, and it surfaces later through prepareAsync.
            Log.e("DefaultVideoPlayer", "cannot open " + uri, e);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        if (opened) {
            player.prepareAsync();
        } else if (errorListener != null) {
            // Called only when an error listener is already set; without one, the failure goes
            // unreported.
            errorListener.onError(this);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void release() {
        // Cleared first so the guarded calls become no-ops after release.
        prepared = false;
        player.release();
    }

    @Override
    public void setOnPreparedListener(VideoPlayerPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(VideoPlayerCompletionListener listener) {
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(this);
            }
        });
    }

    @Override
    public void setOnErrorListener(VideoPlayerErrorListener listener) {
        // Kept as well for the unopened-source case in prepareAsync.
        errorListener = listener;
        // The boolean says whether the error was handled, and a null listener gives false.
        player.setOnErrorListener((mp, what, extra) -> listener != null && listener.onError(this));
    }
}
