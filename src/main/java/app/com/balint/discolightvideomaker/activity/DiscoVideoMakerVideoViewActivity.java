/*
 * Plays one saved video named by the "videourl" extra and lets the user play, pause, seek, delete
 * or share it. onCreate wires the views and listeners to a VideoPlayer. When the player reports it
 * is prepared, the seek bar's maximum is set to the duration and progressUpdater is started on the
 * shared Handler. The play button, a click on the video layout and a tap on the player view all
 * toggle playback the same way: on start they post progressUpdater and hide the button, and on
 * pause they remove it and show the button. The back arrow, a confirmed delete and closeRunnable
 * all leave through onBackPressed, which opens the creations screen and finishes.
 */
package app.com.balint.discolightvideomaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.com.balint.discolightvideomaker.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import videoplayer.VideoPlayer;

@SuppressLint({"NewApi"})
public class DiscoVideoMakerVideoViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    ImageView backButton;
    ImageView deleteButton;
    // Length of the video in milliseconds, set in onPrepared and used as the seek bar maximum. It
    // is 0 until then. progressUpdater compares the position against it to detect the end.
    int duration = 0;
    TextView endTimeText;
    String fromMainExtra;
    // Built during construction on the main thread, so every runnable posted to it runs on the UI
    // thread and may touch views.
    Handler handler = new Handler();
    // Set at the end of onCreate so that onResume only resets the player and views after they
    // exist.
    boolean initialized = false;
    boolean isFromMain = false;
    ImageView playButton;
    private String fileExtension;
    RelativeLayout videoLayout;
    int position = 0;
    private ImageView shareButton;

    ProgressDialog progressDialog = null;

    // Asks before deleting. Playback is stopped first so the video does not keep running behind
    // the dialog.
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The video is paused and the updater stopped before the confirmation dialog appears,
            // and the play button is shown again so the user can resume after Cancel.
            if (DiscoVideoMakerVideoViewActivity.this.player != null && DiscoVideoMakerVideoViewActivity.this.player.isPlaying()) {
                DiscoVideoMakerVideoViewActivity.this.player.pause();
                DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.progressUpdater);
                DiscoVideoMakerVideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                DiscoVideoMakerVideoViewActivity.this.playButton.setBackgroundResource(R.drawable.play);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DiscoVideoMakerVideoViewActivity.this, R.style.AppDialogTheme));
            builder.setMessage("Are you sure to delete this video?");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Deletion only happens if the file still exists. Afterwards the same path is
                    // rescanned so the media store can notice the file is gone, and the screen is
                    // left. Any exception is swallowed and the user stays on this screen.
                    File file = new File(DiscoVideoMakerVideoViewActivity.this.videoPath);
                    if (file.exists()) {
                        try {
                            file.delete();
                            MediaScannerConnection.scanFile(DiscoVideoMakerVideoViewActivity.this, new String[]{DiscoVideoMakerVideoViewActivity.this.videoPath}, null, null);
                            DiscoVideoMakerVideoViewActivity.this.onBackPressed();
                        } catch (Exception e) {
                        }
                    }
                    // Runs whether or not the file was deleted, so the dialog closes in every
                    // case.
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    };

    // Dismisses the progress dialog only if one exists, drops any further queued copy of itself,
    // and then leaves through onBackPressed.
    Runnable closeRunnable = new Runnable() {
        public void run() {
            if (DiscoVideoMakerVideoViewActivity.this.progressDialog != null) {
                DiscoVideoMakerVideoViewActivity.this.progressDialog.dismiss();
            }
            DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.closeRunnable);
            DiscoVideoMakerVideoViewActivity.this.onBackPressed();
        }
    };

    // Toggles playback. Before starting, the player seeks to the seek bar's current progress, so
    // playback resumes wherever the bar was dragged. The first progress refresh is scheduled 200
    // ms later.
    View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!DiscoVideoMakerVideoViewActivity.this.player.isPlaying()) {
                DiscoVideoMakerVideoViewActivity.this.player.seekTo(DiscoVideoMakerVideoViewActivity.this.seekBar.getProgress());
                DiscoVideoMakerVideoViewActivity.this.player.start();
                DiscoVideoMakerVideoViewActivity.this.handler.postDelayed(DiscoVideoMakerVideoViewActivity.this.progressUpdater, 200);
                DiscoVideoMakerVideoViewActivity.this.playButton.setVisibility(View.GONE);
                return;
            }
            DiscoVideoMakerVideoViewActivity.this.player.pause();
            DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.progressUpdater);
            DiscoVideoMakerVideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
        }
    };
    VideoPlayer player;

    // Updates the seek bar and elapsed time while playing, every 200 ms
    Runnable progressUpdater = new Runnable() {
        // While playing, the bar and label follow the player and the task reposts itself. For
        // example, with a duration of 10000 and a position of 4300, the bar is set to 4300, the
        // label shows "00:04" and the task runs again. A position exactly equal to the duration
        // resets both to zero. When the player is not playing, the bar and label are moved to the
        // full duration instead.
        public void run() {
            if (DiscoVideoMakerVideoViewActivity.this.player.isPlaying()) {
                int current = DiscoVideoMakerVideoViewActivity.this.player.getCurrentPosition();
                DiscoVideoMakerVideoViewActivity.this.seekBar.setProgress(current);
                DiscoVideoMakerVideoViewActivity.this.startTimeText.setText("" + DiscoVideoMakerVideoViewActivity.formatTime(current));
                if (current != DiscoVideoMakerVideoViewActivity.this.duration) {
                    DiscoVideoMakerVideoViewActivity.this.handler.postDelayed(DiscoVideoMakerVideoViewActivity.this.progressUpdater, 200);
                    return;
                }
                DiscoVideoMakerVideoViewActivity.this.seekBar.setProgress(0);
                DiscoVideoMakerVideoViewActivity.this.startTimeText.setText("00:00");
            } else {
                DiscoVideoMakerVideoViewActivity.this.seekBar.setProgress(DiscoVideoMakerVideoViewActivity.this.duration);
                DiscoVideoMakerVideoViewActivity.this.startTimeText.setText("" + DiscoVideoMakerVideoViewActivity.formatTime(DiscoVideoMakerVideoViewActivity.this.duration));
            }
            // Reached only when the task is not rescheduling itself. Removing it here ensures no
            // queued copy keeps running.
            DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.progressUpdater);
        }
    };
    SeekBar seekBar;
    TextView startTimeText;
    TextView titleText;
    public Typeface typeface;
    String videoPath = "";

    // Prints whole minutes and the seconds left over, each padded to two digits. For example,
    // 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, so "02:05". Durations of 100 minutes or
    // more print three or more minute digits.
    public static String formatTime(long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    // Does not call super. Instead it always navigates to the creations list with index 0, so
    // system back and the back arrow behave identically.
    public void onBackPressed() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }

        // onCreate sets FLAG_KEEP_SCREEN_ON. It is cleared here because finish() follows, so the
        // next activity does not inherit it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = new Intent(this, DiscoVideoMakerMyCreationActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    @SuppressLint({"ShowToast"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.disco_video_activity_videoview);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        // The screen stays lit while a video is shown. The flag is cleared in onBackPressed and
        // onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // May be null when the extra is missing. That case is handled just below.
        this.videoPath = intent.getStringExtra("videourl");
        Log.e("Videopath", String.valueOf(this.videoPath));
        this.fromMainExtra = intent.getStringExtra("isfrommain");
        this.typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        this.titleText = findViewById(R.id.title);
        this.titleText.setTypeface(this.typeface);
        // Without a "videourl" extra nothing can be played. The main screen is opened with
        // NEW_TASK | CLEAR_TOP and this activity finishes without wiring any views.
        if (this.videoPath == null) {
            Intent intent2 = new Intent(this, MainActivityDiscoVideoMaker.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
        } else {
            this.position = intent.getIntExtra("position", 0);
            this.isFromMain = intent.getBooleanExtra("isfrommain", false);
            this.videoPath.charAt(this.videoPath.length() - 5);
            this.shareButton = findViewById(R.id.btnShareVideo);
            this.seekBar = findViewById(R.id.sbVideo);
            this.playButton = findViewById(R.id.btnPlayVideo);
            this.deleteButton = findViewById(R.id.btnDeleteVideo);
            this.videoLayout = findViewById(R.id.flVideoView);
            // The player is initialized before any listener or path is set on it.
            this.player = new VideoPlayer(this);
            this.player.initialize();
            this.seekBar.setOnSeekBarChangeListener(this);
            this.startTimeText = findViewById(R.id.tvStartVideo);
            this.endTimeText = findViewById(R.id.tvEndVideo);
            this.backButton = findViewById(R.id.back);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DiscoVideoMakerVideoViewActivity.this.onBackPressed();
                }
            });
            // Takes the text after the last dot, for example "mp4" from "/dir/clip.mp4", and
            // passes it to MimeTypeMap to get the MIME type for the scan. A path with no dot
            // yields the whole path, because lastIndexOf returns -1.
            this.fileExtension = this.videoPath.substring(this.videoPath.lastIndexOf(".") + 1);
            // Rescans the file so the system media store indexes it.
            MediaScannerConnection.scanFile(this, new String[]{new File(this.videoPath).getAbsolutePath()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.fileExtension)}, null);
            this.player.setScaleType("fillParent");
            this.player.setVideoPath(this.videoPath);
            // Hidden at start. It is shown again by a pause, by completion, or when delete is
            // pressed during playback.
            this.playButton.setVisibility(View.GONE);
            // A playback error only shows a toast. The screen stays open.
            this.player.setOnErrorListener(new VideoPlayer.OnErrorListener() {
                public void onError(int what, int extra) {
                    Toast.makeText(DiscoVideoMakerVideoViewActivity.this, "can't play video", Toast.LENGTH_LONG).show();
                }
            });
            // Once prepared, the seek bar range is fixed to the duration and the player jumps to
            // 500 ms while the label still reads "00:00". For example, a duration of 65000 sets
            // the end label to "01:05".
            this.player.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    DiscoVideoMakerVideoViewActivity.this.duration = DiscoVideoMakerVideoViewActivity.this.player.getDuration();
                    DiscoVideoMakerVideoViewActivity.this.seekBar.setMax(DiscoVideoMakerVideoViewActivity.this.duration);
                    DiscoVideoMakerVideoViewActivity.this.player.seekTo(500);
                    DiscoVideoMakerVideoViewActivity.this.handler.postDelayed(DiscoVideoMakerVideoViewActivity.this.progressUpdater, 200);
                    Log.e("size_v", iMediaPlayer.getVideoHeight() + "," + iMediaPlayer.getVideoWidth());
                    DiscoVideoMakerVideoViewActivity.this.startTimeText.setText("00:00");
                    DiscoVideoMakerVideoViewActivity.this.endTimeText.setText("" + DiscoVideoMakerVideoViewActivity.formatTime(DiscoVideoMakerVideoViewActivity.this.duration));
                }
            });
            this.player.getView().setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
                    // Play or pause toggles only on UP.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Any gesture other than down or up is left unhandled.
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    if (!DiscoVideoMakerVideoViewActivity.this.player.isPlaying()) {
                        DiscoVideoMakerVideoViewActivity.this.player.seekTo(DiscoVideoMakerVideoViewActivity.this.seekBar.getProgress());
                        DiscoVideoMakerVideoViewActivity.this.player.start();
                        DiscoVideoMakerVideoViewActivity.this.handler.postDelayed(DiscoVideoMakerVideoViewActivity.this.progressUpdater, 200);
                        DiscoVideoMakerVideoViewActivity.this.playButton.setVisibility(View.GONE);
                    } else {
                        DiscoVideoMakerVideoViewActivity.this.player.pause();
                        DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.progressUpdater);
                        DiscoVideoMakerVideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                    }
                    // The toggle has already happened, yet false is returned for the up event.
                    return false;
                }
            });
            // At the end of the video, the player rewinds to 0, the bar resets, the updater stops
            // and the play button appears, so the next tap starts playback from the beginning.
            this.player.setOnCompletion(new Runnable() {
                public void run() {
                    DiscoVideoMakerVideoViewActivity.this.player.seekTo(0);
                    DiscoVideoMakerVideoViewActivity.this.seekBar.setProgress(0);
                    DiscoVideoMakerVideoViewActivity.this.player.pause();
                    DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.progressUpdater);
                    DiscoVideoMakerVideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                }
            });
            try {
                DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
                try {
                    dateFormat.parse("");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                new SimpleDateFormat("dd MMMM yyyy");
            } catch (Exception e2) {
            }
            // The button and the surrounding layout share one listener, so both toggle playback
            // identically.
            this.playButton.setOnClickListener(this.playClickListener);
            this.videoLayout.setOnClickListener(this.playClickListener);
            this.deleteButton.setOnClickListener(this.deleteClickListener);
            // Pauses any playback and sends the video through a share chooser with the app name as
            // the subject.
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String appName = DiscoVideoMakerVideoViewActivity.this.getResources().getString(R.string.app_name);
                    if (DiscoVideoMakerVideoViewActivity.this.player != null && DiscoVideoMakerVideoViewActivity.this.player.isPlaying()) {
                        DiscoVideoMakerVideoViewActivity.this.player.pause();
                        DiscoVideoMakerVideoViewActivity.this.handler.removeCallbacks(DiscoVideoMakerVideoViewActivity.this.progressUpdater);
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    intent.setType("video/*");
                    // FileProvider turns the file into a content URI under this authority. It
                    // throws IllegalArgumentException if the file lies outside the provider's
                    // configured paths.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DiscoVideoMakerVideoViewActivity.this, "app.com.balint.discolightvideomaker.fileprovider", new File(DiscoVideoMakerVideoViewActivity.this.videoPath)));
                    intent.putExtra(Intent.EXTRA_TEXT, "video");
                    DiscoVideoMakerVideoViewActivity.this.startActivity(Intent.createChooser(intent, "Where to Share?"));
                }
            });
        }
        // Set even on the early-finish path, where the views were never wired.
        this.initialized = true;
    }

    protected void onDestroy() {
        // Clears the keep-screen-on flag again for exits that do not pass through onBackPressed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    // Fires both for user drags and for the setProgress calls made by progressUpdater and
    // onResume. Only user drags seek the player, but the elapsed label is updated in both cases.
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.player.seekTo(progress);
        }
        this.startTimeText.setText("" + formatTime(progress));
    }

    // Because onCreate has already finished, this also runs on the first showing. Each resume
    // shows the frame at 500 ms, sets the bar to 0 and sets the label to "00:00". The play button
    // is brought in front of the player view so it stays visible.
    protected void onResume() {
        super.onResume();
        if (this.initialized) {
            this.playButton.bringToFront();
            this.player.seekTo(500);
            this.seekBar.setProgress(0);
            this.startTimeText.setText("00:00");
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
