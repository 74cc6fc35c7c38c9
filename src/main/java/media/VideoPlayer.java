/*
 * Lets a video start point decode through any player that draws onto a Surface, with prepared,
 * completion and error callbacks.
 */
package media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

/**
 * A player that decodes a video onto a surface, for a render pipeline's video start point.
 */
public interface VideoPlayer {

    interface VideoPlayerPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    interface VideoPlayerCompletionListener {
        void onCompletion(VideoPlayer player);
    }

    interface VideoPlayerErrorListener {
        /**
         * Returns whether the error was handled.
         */
        boolean onError(VideoPlayer player);
    }

    void setDataSource(Context context, Uri uri);

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    boolean isPlaying();

    /**
     * The position is in milliseconds, as with getDuration and getCurrentPosition.
     */
    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    void release();

    void setOnPreparedListener(VideoPlayerPreparedListener listener);

    void setOnCompletionListener(VideoPlayerCompletionListener listener);

    void setOnErrorListener(VideoPlayerErrorListener listener);
}
