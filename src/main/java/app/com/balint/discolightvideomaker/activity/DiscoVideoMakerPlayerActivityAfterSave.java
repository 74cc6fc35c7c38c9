/*
 * Plays back a saved video whose file path arrives as the "videourl" extra, with a seek bar, a
 * play/pause toggle, delete and share actions, and an adaptive banner ad. onCreate wires
 * everything: the prepared listener sets the total-time label and the seek bar range, and a
 * self-rescheduling Runnable on a Handler copies the playback position into the seek bar and the
 * current-time label while the video plays. The play toggle, seek bar drags and the completion
 * listener start or stop that Runnable, and onDestroy removes it. The back button, the system back
 * key and a confirmed delete all go to the creations screen and finish this activity.
 */
package app.com.balint.discolightvideomaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.com.balint.discolightvideomaker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DiscoVideoMakerPlayerActivityAfterSave extends AppCompatActivity {

    Dialog deleteDialog;
    ImageView backButton, deleteButton;
    TextView maxDurationView, currentDurationView, cancelButton, exitButton;
    VideoView videoView;
    ImageView playButton;
    Handler progressHandler;
    Runnable progressUpdater;
    SeekBar seekBar;
    /**
     * Holds the last result of isVideoLandscape; if probing fails before it is assigned, it stays
     * false and the portrait layout is used.
     */
    boolean landscape = false;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Converts the ad container width from pixels to density-independent pixels for the adaptive
     * banner, e.g. 1080 px at density 2.625 gives (int) 411.43 = 411 dp.
     */
    private AdSize getAdSize() {
        Display adDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        adDisplay.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // The container reports width 0 until it has been laid out, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Opens the creations list with index 0 and finishes this player so it does not stay on the
     * back stack.
     */
    private void openMyCreations() {
        Intent intent = new Intent(DiscoVideoMakerPlayerActivityAfterSave.this, DiscoVideoMakerMyCreationActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    private void reloadAd() {
        loadAd();
    }

    /**
     * Each call builds a new AdView and empties the container first, so at most one banner sits in
     * it.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_video_view));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size is read after the view is added, so getAdSize measures the container this
        // banner actually fills.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Uses a throwaway MediaPlayer that reads the file through the content URI and is released
     * afterwards. A width equal to the height counts as landscape. Any setup failure is only
     * printed, and the method then returns the current value of the landscape field.
     */
    public boolean isVideoLandscape(Context context, Uri videoUri) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, videoUri);
            mp.prepare();
            landscape = mp.getVideoWidth() >= mp.getVideoHeight();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }

        return landscape;
    }

    /**
     * Returns mm:ss below one hour and hh:mm:ss from one hour on, e.g. 65000 ms gives "01:05" and
     * 3725000 ms gives "01:02:05" (1 h, 62 % 60 = 2 min, 3725 % 60 = 5 s); any exception leaves
     * the default "00:00".
     */
    public String formatTime(int milliSecond) {
        String outputTime = "00:00";
        try {
            // 3,600,000 ms is one hour, the point where the hours field is added.
            if (milliSecond >= 3600000) {

                try {
                    outputTime = "" + String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(milliSecond),
                            TimeUnit.MILLISECONDS.toMinutes(milliSecond) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(milliSecond) % TimeUnit.MINUTES.toSeconds(1));
                } catch (NumberFormatException e) {
                    System.out.println(milliSecond);
                }

            } else {
                outputTime = "" + String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(milliSecond) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(milliSecond) % TimeUnit.MINUTES.toSeconds(1));
            }
        } catch (Exception e) {
        }
        return outputTime;
    }

    @Override
    protected void onDestroy() {
        // Stops the update loop so the Runnable does not keep posting and reading views after the
        // activity is gone.
        progressHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; the back button and the delete confirmation also
        // route through here.
        openMyCreations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_after_save);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the ad load until after the first layout pass, when the container has a
        // real width for getAdSize.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        reloadAd();
                    }
                });

        progressHandler = new Handler();
        // Reschedules itself every 100 ms until removed on pause, completion or destroy, keeping
        // the seek bar and time label in step with playback.
        progressUpdater = new Runnable() {
            public void run() {
                seekBar.setProgress(videoView.getCurrentPosition());
                progressHandler.postDelayed(this, 100);
                currentDurationView.setText(formatTime(videoView.getCurrentPosition()));
            }
        };

        // The dialog is built once and reused; its cancel and confirm buttons are looked up from
        // the dialog's content, not the activity layout.
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_dailog);

        cancelButton = deleteDialog.findViewById(R.id.cancel_btn);
        exitButton = deleteDialog.findViewById(R.id.exit_btn);

        // Without extras no views are looked up and no listeners are set, so the screen shows only
        // the layout and the ad.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String videoPath = extras.getString("videourl");
            // Content URI for the video through the app's FileProvider authority; it feeds the
            // orientation probe and is the share URI below API 24.
            final Uri videoUri = FileProvider.getUriForFile(this, "app.com.balint.discolightvideomaker.fileprovider", new File(videoPath));
            final File videoFile = new File(videoPath);
            videoView = findViewById(R.id.videoView);
            maxDurationView = findViewById(R.id.maxDuration);
            backButton = findViewById(R.id.back);
            currentDurationView = findViewById(R.id.currentDur);
            seekBar = findViewById(R.id.seekDur);
            playButton = findViewById(R.id.ic_play_audio);
            deleteButton = findViewById(R.id.delte_video);

            videoView.setVideoPath(videoPath);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is in milliseconds, so seek bar progress and getCurrentPosition
                    // share the same unit.
                    maxDurationView.setText(formatTime(mp.getDuration()));
                    seekBar.setMax(mp.getDuration());
                    videoView.seekTo(100);
                }
            });

            RelativeLayout.LayoutParams layoutParams = null;
            // A landscape video (width at least its height) fills the parent's width and wraps its
            // height; a portrait one fills the height and wraps its width.
            if (isVideoLandscape(this, videoUri)) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            videoView.setLayoutParams(layoutParams);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.show();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog before leaving; the return value of delete is not
                    // checked, so navigation happens either way.
                    deleteDialog.dismiss();
                    File deletedFile = new File(videoPath);
                    deletedFile.delete();
                    onBackPressed();
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows stop while playing and play while paused, and the update loop
                    // runs only in the playing state.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        progressHandler.removeCallbacks(progressUpdater);
                        playButton.setImageResource(R.drawable.ic_play_audio);
                    } else {
                        playButton.setImageResource(R.drawable.ic_stop);
                        videoView.start();
                        // The first progress tick comes 100 ms after playback starts.
                        progressHandler.postDelayed(progressUpdater, 100);
                    }
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress calls from the update loop also fire this listener with fromUser
                    // false, so only user drags seek here.
                    if (fromUser) {
                        videoView.seekTo(seekBar.getProgress());
                        currentDurationView.setText(formatTime(videoView.getCurrentPosition()));
                        videoView.start();
                        playButton.setImageResource(R.drawable.ic_stop);
                        // Removing before posting keeps a single update chain; each drag event
                        // would otherwise start another loop.
                        progressHandler.removeCallbacks(progressUpdater);
                        progressHandler.postDelayed(progressUpdater, 100);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Playback pauses while the thumb is held and resumes from the new position in
                    // onProgressChanged.
                    videoView.pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stops the updates at the end, leaving the seek bar and time label at their
                    // last values.
                    progressHandler.removeCallbacks(progressUpdater);
                    playButton.setImageResource(R.drawable.ic_play_audio);
                }
            });

            View share = findViewById(R.id.share_video);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri outputFileUri = null;
                    // On API 24 and above a fresh FileProvider URI is built from the file; below
                    // that the URI made in onCreate for the same file is reused.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        outputFileUri = FileProvider.getUriForFile(DiscoVideoMakerPlayerActivityAfterSave.this,
                                "app.com.balint.discolightvideomaker.fileprovider", videoFile);
                    } else {
                        outputFileUri = videoUri;
                    }

                    // Sends the content URI as the stream with a generic video MIME type and the
                    // app name as text, offered through a chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });
        }
    }
}
