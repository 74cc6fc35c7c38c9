/*
 * Wraps one MediaPlayer drawn on the activity's video_view SurfaceView and forwards its prepared,
 * completion and error events to at most one listener each. initialize() must run first, once the
 * layout is set, because it finds the view and creates the player that every other method uses.
 * The prepared flag is set by the prepared callback and cleared by release(). It keeps start,
 * pause, seek and position calls from reaching the player too early; until then these calls do
 * nothing or return 0.
 */
package videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.com.balint.discolightvideomaker.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video viewer's and the cut screen's player: the activity's video_view surface showing a
 * platform MediaPlayer.
 */
public class VideoPlayer {

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mediaPlayer);
    }

    private final Activity activity;
    private SurfaceView view;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private OnErrorListener onErrorListener;
    private OnPreparedListener onPreparedListener;
    private Runnable onCompletion;
    /**
     * Set by setDataSource and never cleared, so later paths also start on their own once
     * prepared.
     */
    private boolean startWhenPrepared;

    public VideoPlayer(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        view = activity.findViewById(R.id.video_view);
        mediaPlayer = new MediaPlayer();
        // The player draws only while the surface exists: the display is attached when the surface
        // is created and detached when it is destroyed.
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                mediaPlayer.setDisplay(null);
            }
        });
        // Playback for setDataSource begins here, because an earlier start() would be dropped by
        // the prepared check.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startWhenPrepared) {
                mp.start();
            }
            if (onPreparedListener != null) {
                // The listener gets a small IMediaPlayer that reports only the video's width and
                // height, read from the platform player.
                onPreparedListener.onPrepared(new IMediaPlayer() {
                    public int getVideoWidth() {
                        return mp.getVideoWidth();
                    }

                    public int getVideoHeight() {
                        return mp.getVideoHeight();
                    }
                });
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletion != null) {
                onCompletion.run();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (onErrorListener != null) {
                onErrorListener.onError(what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    /** "fillParent" stretches the view over its parent; any other type keeps the layout's size. */
    public void setScaleType(String scaleType) {
        if ("fillParent".equals(scaleType)) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
    }

    public void setVideoPath(String path) {
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource or prepareAsync threw at once. The failure is posted to the view, so
            // the error listener runs on the UI thread after this call returns.
            view.post(() -> {
                if (onErrorListener != null) {
                    onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    /** Like setVideoPath, and plays the video once it is prepared. */
    public void setDataSource(String path) {
        startWhenPrepared = true;
        setVideoPath(path);
    }

    /** Lets go of the current video; the player takes a new path afterwards. */
    public void release() {
        prepared = false;
        // reset() returns the player to its idle state, which setDataSource needs; without it, a
        // second path would throw and be reported as an error.
        mediaPlayer.reset();
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public View getView() {
        return view;
    }

    public void setOnCompletion(Runnable onCompletion) {
        this.onCompletion = onCompletion;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }
}
