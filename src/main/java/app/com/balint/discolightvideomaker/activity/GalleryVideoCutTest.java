/*
 * Lets the user cut a gallery video. The path comes from the intent extra "videopath" and is
 * played in a VideoPlayer, and the user picks start and end points on a VideoSliceSeekBar. The
 * done menu item checks storage permissions and then runs an FFmpeg stream-copy trim of the
 * selected seconds into a temp file under external storage. When the trim succeeds, the code reads
 * that file's duration into durationSeconds. It then runs a second FFmpeg pass (a remux for "mp4",
 * a libx264 re-encode otherwise) into outputFile, and when that succeeds it opens
 * EditFilterVideoActivityGlitchcamGallery with the result and finishes. A PlaybackObserver handler
 * polls the playback position to move the seek bar thumb, and FFmpeg log lines carrying "time="
 * drive the progress dialog.
 */
package app.com.balint.discolightvideomaker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.com.balint.discolightvideomaker.R;
import app.com.gradientview.custom.utils.VideoSliceSeekBar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

import range.CutRange;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.BaseCameraActivity;
import permissions.PermissionUtils;
import videoplayer.VideoPlayer;

/**
 * Implements PermissionUtils.PermissionCallback so that results forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GalleryVideoCutTest extends BaseCameraActivity implements PermissionUtils.PermissionCallback {
    TextView startTimeText, endTimeText;
    LinearLayout playPauseLayout;
    Camera legacyCamera = null;
    private Camera camera;
    SharedPreferences preferences = null;
    Handler uiHandler = new Handler();
    VideoSliceSeekBar seekBar;
    /**
     * Mirrors the current selection in milliseconds; the seek bar listener updates it on every
     * thumb change.
     */
    private CutRange cutRange = new CutRange();
    private CameraManager cameraManager;
    private PowerManager powerManager;
    VideoPlayer player;
    private OrientationListener orientationListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;
    private PowerManager.WakeLock wakeLock;
    private Boolean initialized;
    File tempDir;
    protected int selectedEnd, selectedStart;
    /**
     * Length of the trimmed file in whole seconds, filled in after the trim pass; it is the
     * divisor for every progress percentage.
     */
    public int durationSeconds;
    long tickMillis = 0;
    long lastTickMillis = 0;
    long pendingMillis = 0;
    int pickMode = 1;
    File tempInputFile;
    File outputFile;
    boolean finishing = false;
    int frameCount = 2;
    String tempDirPath;
    String videoPath, extension, outputName, progressText;
    double progressPercent;
    String startTime = "00";
    String endTime;
    int durationMillis = 0;
    boolean retryCountFlag = false;
    int retryCount = 0;
    /**
     * Position that onPause, checkStoragePermission and trimSelection seek the player back to; it
     * starts at 0.
     */
    int seekPosition;
    ProgressDialog progressDialog;
    Pattern timePattern = Pattern.compile("time=([\\d\\w:]+)");


    /**
     * Matches an FFmpeg progress token such as time=00:01:30.50, with two digits each for hours,
     * minutes and seconds plus two fraction digits; parseProgress splits the text after '=' on
     * colons.
     */
    String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";


    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryvideocuttest);
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Toolbar myChildToolbar = findViewById(R.id.toolbar);
        myChildToolbar.setTitle("");
        setSupportActionBar(myChildToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // The player must exist before loadVideo and before getView() gets its touch listener
        // below, since both dereference it.
        initPlayer();
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        w.setNavigationBarColor(Color.BLACK);
        videoPath = getIntent().getStringExtra("videopath");

        Log.e("VIDEOLINK", "HEE>>  " + videoPath);

        // Takes the text after the last dot, e.g. "/x/clip.MOV" gives "MOV"; with no dot,
        // lastIndexOf returns -1 and the whole path is kept. Later only an exact "mp4" takes the
        // stream-copy second pass, so "MOV" or "MP4" is re-encoded.
        String result = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        extension = result;
        Log.e("VIDEOLINK", "result>>  " + extension);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "My Tag");

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        seekBar = findViewById(R.id.seek_cut);
        initialized = false;
        // The trailing slash matters: the FFmpeg callback builds tempDirPath + outputName, which
        // must equal outputFile's path.
        tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getResources().getString(R.string.folder_name) + "/.temp/";

        tempDir = new File(tempDirPath);
        if (!(tempDir.exists())) {
            tempDir.mkdirs();
        }
        // Receives the trim result and keeps the source extension so the stream copy can write the
        // same container; the timestamp keeps names distinct between runs.
        tempInputFile = new File(tempDir, System.currentTimeMillis() + "." + extension);

        outputName = "converted_" + System.currentTimeMillis() + ".mp4";
        outputFile = new File(tempDir, outputName);

        orientationListener = new OrientationListener(this);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        // Seek bar range and listener are only set up once the player reports it is prepared.
        loadVideo(videoPath, true);

        playPauseLayout = findViewById(R.id.PlayPause);
        startTimeText = findViewById(R.id.start_tx);
        endTimeText = findViewById(R.id.end_tx);
        playPauseLayout.setVisibility(View.GONE);
        // The overlay is set from the state before toggling: a playing video is about to pause, so
        // the play/pause layout is shown. Returning false leaves the touch event unconsumed.
        player.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (player.isPlaying()) {
                    playPauseLayout.setVisibility(View.VISIBLE);
                } else {
                    playPauseLayout.setVisibility(View.GONE);
                }

                togglePlayback();

                return false;
            }

        });

        // Shown only by executeFFmpeg for the "convert" pass; the log callback updates its
        // progress.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.comman_menu, menu);
        MenuItem rotateItem = menu.findItem(R.id.rotate_icon);
        // Only the done and home items are handled in onOptionsItemSelected; the rotate item is
        // hidden.
        rotateItem.setVisible(false);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The log callback is static and holds this screen and its dialog.
        Config.enableLogCallback(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; unknown items return false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.done_icon:
                checkStoragePermission();
                return true;

            case android.R.id.home:
                // Routes the toolbar up button through the same exit confirmation as the back key.
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        // Paired with enable() in onResume so orientation updates stop while the screen is hidden.
        orientationListener.disable();
        releaseCamera();

        if (player != null) {
            // Leaves the player paused at seekPosition with the play control visible, so coming
            // back does not resume playback.
            playPauseLayout.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(seekPosition);
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
        orientationListener.enable();
    }

    private boolean hasStoragePermissions(String... permissions) {
        return PermissionUtils.hasPermissions(this, permissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        Log.e("GORN", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Trims only for request code 111 with exactly one granted permission; other codes are
        // logged and ignored.
        if (requestCode == 111 && perms.size() == 1) {
            trimSelection();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // When the user has blocked a request permanently, the easypermissions settings dialog is
        // the only way left to grant it.
        if (PermissionUtils.somePermissionPermanentlyDenied(this, perms)) {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Playing always restarts from the left thumb rather than the paused position. Volume 1 undoes
     * the mute applied by completionListener, and postTick starts the polling loop that stops at
     * the right thumb. Pausing unblocks slicing and hides the progress thumb.
     */
    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            seekBar.setSliceBlocked(false);
            seekBar.hideProgressThumb();
        } else {
            player.seekTo(seekBar.getLeftProgress());
            player.setVolume(1);
            player.start();
            seekBar.updatePlaybackProgress(seekBar.getLeftProgress());
            playbackObserver.postTick();
        }
    }

    /**
     * Built by a field initializer while the activity is constructed, so its messages run on the
     * main thread and may touch views. tickPending collapses repeated postTick calls into one
     * queued message until it is handled.
     */
    private class PlaybackObserver extends Handler {
        private static final long TICK_INTERVAL = 50L;
        private boolean tickPending = false;
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                postTick();
            }
        };

        private void postTick() {
            if (!tickPending) {
                tickPending = true;
                sendEmptyMessage(0);

            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            // Cleared first so the delayed tickRunnable's postTick can queue the next message.
            tickPending = false;
            seekBar.updatePlaybackProgress((int) player.getCurrentPosition());

            // Reschedules every 50 ms only while playing and before the right thumb. For example,
            // with the right thumb at 8000 and position 7990 it polls again; at 8010 it falls
            // through to the stop block.
            if (player.isPlaying()) {
                if (player.getCurrentPosition() < seekBar.getRightProgress()) {
                    Log.e("statetObserver", "handleMessage: if");
                    postDelayed(tickRunnable, TICK_INTERVAL);
                }
            }

            // Selection end reached: stop and rewind to the selection start
            if (player.getCurrentPosition() >= seekBar.getRightProgress()) {
                Log.e("statetObserver", "handleMessage: ief");
                player.pause();
                player.seekTo(seekBar.getLeftProgress());
                // Shows the play control so the user can start the selection again.
                if (GalleryVideoCutTest.this.playPauseLayout.getVisibility() == View.GONE) {
                    playPauseLayout.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    private void releaseCamera() {
        // Clearing the preview callback before stopping and releasing prevents callbacks into a
        // freed camera; nulling the field makes repeat calls from onPause and onResume no-ops.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    private PlaybackObserver playbackObserver = new PlaybackObserver();

    // Snaps to the nearest multiple of 90 degrees, ignoring changes smaller than 50 degrees
    private int computeRotation(int current, int previous) {
        boolean changingRotationState = true;
        // A previous value of -1 means there is no earlier reading, so the angle is always
        // snapped. Example: previous 90 and current 130 gives diff 40, under 50, so 90 is kept.
        // Current 150 gives diff 60, and (150+45)/90*90 is 180. Previous 0 and current 350 gives
        // min(350, 10) = 10, so 0 is kept. The modulo maps 320 to (365/90)*90 = 360 % 360 = 0.
        if (previous != -1) {
            int diff = Math.abs(previous - current);
            if (Math.min(diff, 360 - diff) < 50) {
                changingRotationState = false;
            }
        }

        return (!changingRotationState)
                ? previous
                : ((current + 45) / 90 * 90) % 360;
    }


    private int pendingOrientation = 0;
    private long lastUpdateMillis = 0;

    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; skipping it keeps
            // the last snapped angle.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            deviceOrientation = computeRotation(orientation, deviceOrientation);
        }
    }

    /**
     * Snapped angle (0, 90, 180 or 270); it starts at 0, so the first reading is compared against
     * 0 rather than treated as new.
     */
    private int deviceOrientation;

    protected void confirmExit() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Do you want to exit?")
                .setMessage("All modifications will be lost.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only YES closes the screen; NO just dismisses the dialog.
                        finish();
                    }
                })
                .setNegativeButton("NO", null).show();
    }

    private Handler progressHandler = new Handler();
    private String pendingPath = null;
    private int pendingSeek = 0;

    /**
     * Minutes are counted in total and printed modulo 60, and seconds come from what is left after
     * whole minutes. Example: 3725000 ms gives hours 1, minutes 62 (printed 2) and seconds 5, so
     * "1:2:05" without leadingZero and "01:02:05" with it. Seconds are always padded.
     */
    public static String formatTime(int millis, boolean leadingZero) {
        long hours = (millis / 3600000);
        long minutes = millis / 60000;
        long seconds = ((millis) - (minutes * 60 * 1000)) / 1000;
        return (((leadingZero && hours < 10) ? "0" : "") + hours) + ":" +
                ((leadingZero && minutes % 60 < 10) ? "0" : "") + (minutes % 60) +
                ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public void initPlayer() {
        player = new VideoPlayer(this);
        player.initialize();
    }

    private void checkStoragePermission() {
        String[] permission;
        // Up to API 28 it asks for write and read storage, up to API 32 read only, and on later
        // releases the media video and image permissions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            permission = new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };

        }

        // Trims at once when everything is already granted; otherwise the Permissions library runs
        // trimSelection from its onGranted callback.
        if (hasStoragePermissions(permission)) {
            trimSelection();
        } else {
            com.nabinbhandari.android.permissions.Permissions.check(this, permission, null, null,
                    new com.nabinbhandari.android.permissions.PermissionHandler() {
                @Override
                public void onGranted() {
                    trimSelection();
                }
            });
        }
        // Runs right after the trim is started or the request is shown, pausing playback either
        // way.
        if (player != null) {
            playPauseLayout.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(seekPosition);
        }
    }

    private String formatSeconds(int millis) {

        // Minutes are not wrapped into hours, e.g. 3725000 ms gives minutes 62 and seconds 5, so
        // "62:05".
        int minutes = (int) (millis / 60000);
        int seconds = ((millis) - (minutes * 60 * 1000)) / 1000;
        String formattedDuration = String.format("%02d:%02d",
                minutes, seconds);
        return formattedDuration;

    }

    public void loadVideo(String url, Boolean playOnLoad) {
        // Releasing first lets the same VideoPlayer take a new source.
        player.release();
        player.setDataSource(url);
        player.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                // Duration and all seek bar values use the player's unit, which formatSeconds and
                // trimSelection treat as milliseconds.
                durationMillis = (int) player.getDuration();
                playbackObserver.postTick();
                // Playback is only stopped after prepare; with playOnLoad true nothing here pauses
                // it.
                if (!playOnLoad) {
                    player.pause();
                }
                seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void onSeekBarValueChanged(int left, int right) {
                        // The player follows the drag only while the seek bar reports thumb 1 as
                        // selected; moving the other thumb only updates the texts and cutRange.
                        if (seekBar.getSelectedThumb() == 1) {
                            player.seekTo(seekBar.getLeftProgress());
                        }
                        selectedStart = left;
                        selectedEnd = right;
                        startTimeText.setText(formatSeconds(left));
                        endTimeText.setText(formatSeconds(right));
                        startTime = formatTime(left, false);
                        cutRange.setStart(left);
                        endTime = formatTime(right, false);
                        cutRange.setEnd(right);
                        // Restarts polling so the stop check uses the new right thumb.
                        playbackObserver.postTick();
                    }
                });

                // The padded full duration is the initial end; the listener later overwrites it in
                // unpadded form.
                endTime = formatTime((int) player.getDuration(), true);

                seekBar.setMaxValue((int) player.getDuration());
                seekBar.setLeftProgress(0);
                seekBar.setRightProgress((int) player.getDuration());
                // A minimum difference of 0 lets both thumbs meet, giving an empty selection.
                seekBar.setProgressMinDiff(0);

            }
        });
        // The completion runnable mutes and pauses the player; an error toasts and closes the
        // screen.
        player.setOnCompletion(completionListener);
        player.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                Toast.makeText(GalleryVideoCutTest.this, "Unsupported video file!", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * At completion the player is muted as well as paused; togglePlayback turns the sound up again.
     */
    private Runnable completionListener = new Runnable() {
        @Override
        public void run() {
            player.setVolume(0);
            player.pause();
            playPauseLayout.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Repeats parseProgress's arithmetic on the main looper: the percentage of durationSeconds
     * plus 5, capped at 100. Example: 30 s of 60 gives 50 + 5, so "55"; 58 s gives 96.67 + 5, over
     * 100, so "100".
     */
    private void updateProgress(float time) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                progressPercent = (time * 100.0) / durationSeconds;
                if ((progressPercent + 5) > 100) {
                    progressPercent = 100;
                } else {
                    progressPercent = progressPercent + 5;
                }

                progressText = Integer.toString((int) progressPercent);
            }
        });
    }

    private void convertVideo(String inputFileName, String outputPathName, boolean compress) {

        Log.e("MYFFmpegfailure", " inputFileName ::: " + inputFileName + "  outputpath ::: " + outputPathName);
        String[] command;

        // True means a remux: -y overwrites, and both streams are copied without re-encoding.
        // False runs the same H.264 baseline re-encode as reencodeVideo.
        if (compress) {
            command = new String[]{"-y",
                    "-i", inputFileName, "-codec:v", "copy", "-codec:a", "copy", outputPathName};
        } else {
            command = new String[]{"-i", inputFileName,
                    "-crf", "28", "-profile:v", "baseline", "-level", "3.0", "-pix_fmt", "yuv420p",
                    "-c:a", "aac", "-ac", "2", "-b:a", "128k", "-movflags", "faststart", "-c:v", "libx264", "-preset", "ultrafast", outputPathName};
        }
        executeFFmpeg(command, "convert");
    }

    private void reencodeVideo(String inputFileName, String outputPathName) {
        Log.e("MYFFmpegfailure", " inputFileName ::: " + inputFileName + "  outputpath ::: " + outputPathName);
        // Re-encodes to H.264 baseline level 3.0 in yuv420p at CRF 28 with the ultrafast preset,
        // with AAC stereo audio at 128k and faststart so the index sits at the file head.
        String[] command = new String[]{"-i", inputFileName,
                "-crf", "28", "-profile:v", "baseline", "-level", "3.0", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-ac", "2", "-b:a", "128k", "-movflags", "faststart", "-c:v", "libx264", "-preset", "ultrafast", outputPathName};


        executeFFmpeg(command, "convert");
    }


    public void runTrimCommand(String startms, String myVideoFilePath, String inputFileDura, String pathwithoutformat) {

        // -ss before -i seeks the input to the start second, -t limits the output to the given
        // seconds, and -c copy copies the streams without re-encoding. The output goes to
        // tempInputFile and is tagged "trim", so no dialog is shown.
        String[] command = new String[]{"-y", "-ss", startms, "-i", myVideoFilePath, "-t", inputFileDura, "-c", "copy", "-preset", "ultrafast", pathwithoutformat};
        executeFFmpeg(command, "trim");
    }

    public void executeFFmpeg(String[] command, String operation) {

        // Only the second pass shows the dialog; the trim pass runs without it.
        if (operation.equals("convert")) {
            progressDialog.setMessage("Creating video...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        // The global log callback is replaced on each run, so progress always feeds the current
        // dialog.
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(LogMessage logMessage) {
                progressDialog.setMax(100);
                parseProgress(logMessage.getText());
            }
        });

        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {

                // Return code 0 is success; 255 is treated as a cancel and does nothing; any other
                // code reports failure.
                if (returnCode == 0) {

                    String path = tempDirPath + outputName;

                    Log.e("path", path);
                    // This is the trim output written to tempInputFile, not the source video.
                    File trimmedFile = new File(tempInputFile.getAbsolutePath());
                    if (operation.equals("trim")) {
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            Uri trimmedUri = Uri.fromFile(trimmedFile);
                            retriever.setDataSource(GalleryVideoCutTest.this, trimmedUri);
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Converts milliseconds to whole seconds, e.g. 95400 ms gives minutes
                            // 1 and sec 35, so total 95. If reading fails, durationSeconds keeps
                            // its previous value.
                            long timeInmillisec = Long.parseLong(time);
                            long minutes = timeInmillisec / 1000 / 60;
                            int sec = (int) (timeInmillisec / 1000 % 60);
                            int total = sec + (int) TimeUnit.MINUTES.toSeconds(minutes);
                            retriever.release();
                            durationSeconds = total;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only an exact "mp4" extension is remuxed; every other container is
                        // re-encoded to H.264 in the .mp4 outputFile.
                        if (extension.equals("mp4")) {
                            convertVideo(tempInputFile.getAbsolutePath(), outputFile.getAbsolutePath(), true);
                        } else {
                            reencodeVideo(tempInputFile.getAbsolutePath(), outputFile.getAbsolutePath());
                        }

                    } else {
                        progressDialog.dismiss();
                        // The second pass finished, so the editor receives the converted file
                        // under the same "videopath" extra this screen reads, and this screen
                        // closes.
                        lastOutputPath = path;
                        Intent intent = new Intent(GalleryVideoCutTest.this, EditFilterVideoActivityGlitchcamGallery.class);
                        intent.putExtra("videopath", path);
                        startActivity(intent);
                        finish();

                    }
                } else if (returnCode == 255) {
                    // CANCEL
                } else {
                    // Also dismisses the dialog if the convert pass showed it.
                    Toast.makeText(GalleryVideoCutTest.this, "Video saved failed", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });
    }

    private String lastOutputPath;

    private int parseProgress(String line) {
        Matcher m = Pattern.compile(timeRegex).matcher(line);



        // Lines without "time=" return 0 and leave the dialog unchanged.
        if (TextUtils.isEmpty(line) || !line.contains("time=")) {
            Log.e("time", "not contain time " + line);
            return 0;
        }

        int percentage = 0;


        // Example: "time=00:01:30.50" gives 0*3600 + 1*60 + 30.50 = 90.5 s. With durationSeconds
        // 100, percentage is 90 and progressPercent is 95.5, shown as "95". If a line holds
        // several tokens, the last one sets the dialog.
        while (m.find()) {
            String match = m.group();
            int startIndex = match.lastIndexOf('=');
            String timeValue = match.substring(startIndex + 1);

            String[] hoursMinutesSeconds = timeValue.split(":");
            //setting progress bar values
            float seconds = (Float.parseFloat(hoursMinutesSeconds[0]) * 3600 + Float.parseFloat(hoursMinutesSeconds[1]) * 60 + Float.parseFloat(hoursMinutesSeconds[2]));
            percentage = (int) ((seconds * 100) / durationSeconds);

            progressPercent = (seconds * 100.0) / durationSeconds;


            if ((progressPercent + 5) > 100) {
                progressPercent = 100;
            } else {
                progressPercent = progressPercent + 5;
            }

            progressText = Integer.toString((int) progressPercent);

            updateProgress(seconds);
        }

        progressDialog.setProgress(percentage);

        return percentage;
    }

    private void trimSelection() {
        // The thumbs hold milliseconds, and integer division truncates before Math.round, so 12999
        // becomes "12".
        String left = "" + Math.round(seekBar.getLeftProgress() / 1000);
        Math.round(seekBar.getRightProgress() / 1000);

        Log.e("InternalVideoView", "startime" + left);
        Log.e("InternalVideoView", "myFilename" + videoPath);
        // The duration comes from the already truncated seconds, e.g. right 45500 and left 12999
        // give 45 - 12 = "33".
        String duration = "" + Math.round((seekBar.getRightProgress() / 1000) - (seekBar.getLeftProgress() / 1000));
        Log.e("InternalVideoView", "duration" + duration);
        if (player != null) {
            playPauseLayout.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(seekPosition);
        }
        // Overwrites tempInputFile with the cut, and its success callback starts the second pass.
        runTrimCommand(left, videoPath, duration, tempInputFile.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of finishing at once.
        confirmExit();
    }
}
