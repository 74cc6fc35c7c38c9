/*
 * Runs the video editor: the file named by the "uri" extra plays through a GL filter view while
 * the user records hold-to-apply effect segments, picks a filter and aspect ratio, places timed
 * stickers and adds music. A single-thread executor fires MessageTicker every 10 ms, sending code
 * 1 (playback tick) or code 3 (export progress) to PlaybackHandler on the main thread. That
 * handler clamps playback to the trim bounds, renders effects and shows stickers. timeSegments and
 * tempSegment are shared with the timeline view. Export is two passes: Mp4Composer renders an
 * intermediate file, then ffmpeg sets volumes, optionally mixes music and re-encodes.
 */
package app.com.gradientview.custom.editor;


import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.FontAdapter;
import app.ui.adapters.StickerAdapter;

import app.com.balint.discolightvideomaker.R;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerPlayerActivityAfterSave;
import app.com.gradientview.custom.editor.customview.DiscoVideoMaker_Editor_TimelineView;
import app.com.gradientview.custom.editor.player.DiscoVideoMaker_Editor_GPUPlayerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import pub.devrel.easypermissions.EasyPermissions;
import stickers.FontSticker;
import stickers.IconDeleteAction;
import stickers.IconFlipAction;
import stickers.IconZoomAction;
import stickers.StickerIcon;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import filters.FilterCoefficients;
import filters.VideoFilter;

import helpers.AudioDownloader;
import helpers.StickerEntry;
import helpers.StickerStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import listeners.RatioListener;
import menus.AspectRatioMenu;
import listeners.GlitchListener;
import menus.EffectMenu;
import listeners.FilterListener;
import menus.FilterMenu;
import menus.TrimMenu;

import app.thumbnail.ThumbnailExtractor;
import app.thumbnail.ThumbnailSizes;
import app.thumbnail.TimeSegment;

import app.audio.picker.AudioListAdapter;
import app.audio.picker.MusicFragment;
import app.audio.picker.MusicLibrary;

import callbacks.TimelineCallback;
import playback.TimelinePresenter;



import app.spinner.StorageDirs;

import listener.OnViewTouchedListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class DiscoVideoMaker_MainActivity extends AppCompatActivity implements GlitchListener, FilterListener, RatioListener, MusicFragment.Listener {
    /**
     * Output height used for the original-ratio option and as the starting height; computeAspect
     * derives the width from it.
     */
    private static final int OUTPUT_HEIGHT_HD = 720;

    /**
     * Static field assigned in onCreate; the handler, the sticker panel and the export snapshot
     * code all draw through this one overlay.
     */
    public static StickerView stickerView;
    /**
     * Written only by onFilterSelected; being static, it keeps its value across instances of this
     * activity within the process.
     */
    public static int selectedFilterType;
    public static int selectedRatioIndex = 1;
    public static boolean hasMusicTrack;

    /**
     * Receives the ticker's messages; created by initHandler, which must run before startTicker
     * because MessageTicker.run sends to it without a null check.
     */
    private Handler messageHandler;
    /**
     * Set by the exit dialog's confirm button so the following onBackPressed call reaches super
     * and closes the screen instead of showing the dialog again.
     */
    private boolean exitConfirmed = false;
    LinearLayout topLayout, musicOptionLayout, effectsLayout, musicButton, pressHoldText, stickerTimeLayout, pleaseWaitLayout, musicAddedOption;
    TextView exitCancelText, exitConfirmText, startTimeText, endTimeText, savingProgressText;
    Button stickerOkButton, stickerCancelButton, textStickerToggleButton, textStickerCancelButton, textStickerStyleButton, textStickerColorButton;
    SeekBar musicVolumeBar, videoVolumeBar, savingProgressBar;
    /**
     * Sticker visibility range in milliseconds, filled by the range bar, onStickerAdded and
     * onStickerClicked, and copied onto the current sticker when the OK button is pressed.
     */
    public int trimStart = 0;
    public int trimEnd = 0;

    RangeSeekBar stickerTimeRange;
    ImageView filterButton, vfxButton, changeMusicButton, muteButton, removeAudioButton, resolutionButton, trimButton, audioButton;
    Dialog savingDialog, exitDialog;
    MediaPlayer musicPlayer;
    /**
     * True from downloadLibraryAudio until DownloadProgressListener.onComplete; while set,
     * requestAudioPicker shows the download progress instead of opening the library.
     */
    private boolean downloading = false;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressText;
    /**
     * Only applyMusicTrack sets this, and it clears it again right after preparing audioPlayer, so
     * exportVideo hands Mp4Composer null here; the music reaches the saved file through
     * mergedAudioPath in the ffmpeg pass.
     */
    private Uri musicUri;

    /**
     * Input number whose audio stream the ffmpeg volume filter reads: 0 when the composed video
     * has sound, 1 when a silent anullsrc input follows it.
     */
    int audioInputIndex = 0;
    /**
     * Chooses the export branch: true mixes mergedAudioPath into the output, false only applies
     * videoVolume. Set by onTrackSelected and applyMusicTrack, cleared by the remove-audio button.
     */
    boolean customAudioAdded = false;
    ArrayList<Integer> effectIcons = new ArrayList<>();
    String logTag = "adsLog";
    Mp4Composer videoProcessor;
    /**
     * Export pass number shown as "n/2" in the saving dialog; it starts at 1 for the Mp4Composer
     * pass.
     */
    private int exportStep = 1;
    /**
     * Effect held right now; onEffectReleased sets it to 0 after addEffectToList has read it, so
     * the stored segment keeps the held effect.
     */
    private int effectId = 1;
    /**
     * Filter drawn on the preview; the handler changes its type and offset on each tick.
     * exportVideo builds a separate VideoFilter, so export frames update that one instead.
     */
    private VideoFilter filterEffect;

    private ScheduledExecutorService scheduler;
    /**
     * A file path, not a content URI: it is wrapped in File and passed through FileProvider before
     * the retriever, players and Mp4Composer use it, and ffmpeg reads it directly.
     */
    private String sourceUri;
    Bitmap frameThumbnail;
    /**
     * Source dimensions, read from the first decoded frame in onCreate; computeScale and
     * computeAspect take them as the input size.
     */
    private int frameHeight;
    private int sourceWidth;
    /**
     * Per-axis scale from computeScale, between 0 and 1, given to both the preview filter and the
     * export filter.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Output frame size in pixels; applyAspectRatio sets it and exportVideo rounds each side up to
     * an even number.
     */
    private int outputWidth = 720;
    private int outputHeight = OUTPUT_HEIGHT_HD;
    /**
     * Output width divided by height; updatePreviewSize uses it to size the preview.
     */
    private double aspectRatio;
    private DiscoVideoMaker_Editor_TimelineView timelineView;
    /**
     * Player position when the effect was released, stored as the end of the new segment.
     */
    private long savedPosition = 0L;
    private long effectStartTime = 0L;
    /**
     * While true, each tick extends tempSegment and draws the held effect, and the end-of-playback
     * listener does not rewind.
     */
    private boolean effectActive = false;
    ThumbnailExtractor mediaItem;
    private DiscoVideoMaker_Editor_GPUPlayerView gpuPlayerView;
    private SimpleExoPlayer mainPlayer;
    private SimpleExoPlayer audioPlayer;
    private SimpleExoPlayer libraryAudioPlayer;
    /**
     * Recorded effect segments in the order they were added; the timeline draws them,
     * applyFilterAt searches them newest first and undo removes the last one.
     */
    private List<TimeSegment> timeSegments;
    /**
     * Segment being recorded during a hold; its times are -1 when idle, and its end time follows
     * the player while an effect is held.
     */
    private TimeSegment tempSegment;
    private int playbackCounter = 0;
    /**
     * Percent complete of the current export pass, written from the Mp4Composer and ffmpeg
     * statistics callbacks and shown by the code-3 branch of the handler.
     */
    private int exportProgress = 0;
    Handler uiHandler;
    Runnable progressUpdater;
    private TimelinePresenter timelinePresenter;
    long videoDuration;
    private Context context = this;
    /**
     * Size of the container measured once in onGlobalLayout; both stay 0 until then, and
     * applyAspectRatio resizes the preview only when the width is positive.
     */
    private int topLayoutHeight, topLayoutWidth;
    public GlitchListener callbackListener;
    Sticker selectedSticker;
    /**
     * Path of the newest output: the composer's file first, then the ffmpeg result.
     * previousVideoPath keeps the composer file so it can be deleted after ffmpeg succeeds.
     */
    private String currentVideoPath;
    private String previousVideoPath;
    /**
     * True when onEffectPressed started playback itself, which tells onEffectReleased to pause
     * again.
     */
    private boolean wasPlaying = false;
    /**
     * Marks the ffmpeg run as the final export pass; when false, a successful run is the music
     * merge started by DownloadProgressListener.
     */
    private boolean savingVideo = false;
    public MediaPlayer previewPlayer;
    /**
     * Video track volume from 0 to 1; savedVideoVolume keeps the slider level so unmuting restores
     * it, and musicVolume scales the music.
     */
    private float videoVolume = 1.0f;
    private float savedVideoVolume = 1.0f;
    private float musicVolume = 1.0f;
    boolean muted = false;
    /**
     * True while the music library fragment is shown, so the back key closes it instead of asking
     * to exit.
     */
    private boolean libraryOpen = false;
    private InterstitialAd interstitialAd;
    /**
     * True from exportVideo until failure or success; it stops the playback branch of the handler,
     * keeps the back key from opening the exit dialog and lets a failed ffmpeg run end the export.
     */
    private boolean exporting = false;
    Uri videoUri;
    /**
     * Audio file mixed in at export: the ffmpeg merge result for a library track, or the picked
     * file's own path for a device track.
     */
    String mergedAudioPath;
    /**
     * Holds the single ThumbnailExtractor for the source; get(0) supplies the playback bounds
     * through getInterval as start and getStartTime as end.
     */
    List<ThumbnailExtractor> mediaList = new ArrayList<>();
    /**
     * Runnable the scheduler fires; its message code selects the handler branch.
     */
    private MessageTicker ticker;

    /**
     * Method to export video
     */
    private void exportVideo() {
        // Stop the preview first; setting exporting and switching the ticker to code 3 turns the
        // handler from playback into updating the saving dialog.
        pausePlayback();
        findViewById(R.id.playButton).setVisibility(View.GONE);
        savingDialog.show();
        exporting = true;
        ticker.setMessageCode(3);

        // Output folder is the folder_name string plus /Video under the app directory; mkdirs
        // simply returns false when it already exists.
        File dir = new StorageDirs(this).getAppDir(getResources().getString(R.string.folder_name) + "/Video");
        dir.mkdirs();
        // The file name is the current local time formatted as yyyyMMddHHmmss plus .mp4.
        File outputFile = new File(dir, generateOutputName());
        currentVideoPath = outputFile.getAbsolutePath();
        // A fresh filter with the same scale as the preview, so per-frame updates during export
        // leave filterEffect alone.
        VideoFilter videoFilter = new VideoFilter(this);
        videoFilter.setScaleX(scaleX);
        videoFilter.setScaleY(scaleY);
        videoFilter.setType(1);
        // selectedFilterType is static and set by onFilterSelected, so the export uses the last
        // filter picked in the editor.
        videoFilter.setFilterType(selectedFilterType);
        // applyFilterAt first resets the type to 0, and a segment matches only when time is
        // strictly after its start; segment starts are player positions, so none match at 0 and
        // the first frame starts with type 0.
        applyFilterAt(videoFilter, 0L);
        // Snapshots each stored sticker into a cache file; the snapshot tasks are posted 100 ms
        // later and run on the main thread after this method returns.
        loadBitmapFromView(stickerView);

        // Installs a touch listener that overrides nothing, replacing the timeline's previous
        // listener for the rest of the export.
        timelineView.setGlitchCamEditorOnViewTouchedListener(new OnViewTouchedListener() {});
        Log.d("ExceptionVideoFailed", "-----" + outputWidth + "------" + outputHeight);
        // The encoder works on 4:2:0 frames, which need even sides; e.g. computeAspect on a
        // 1080x1920 source gives 405 wide, raised here to 406.
        if (outputWidth % 2 != 0) {
            outputWidth = outputWidth + 1;
        }

        if (outputHeight % 2 != 0) {
            outputHeight = outputHeight + 1;
        }
        // Pass one: the composer reads the source through FileProvider and writes outputFile at
        // the rounded size and 4,000,000 bits per second. The filter is applied without scaling
        // the fill, and getInterval and getStartTime are passed as the trim bounds.
        videoProcessor = new Mp4Composer(FileProvider.getUriForFile(context, "app.com.balint.discolightvideomaker.fileprovider", new File(sourceUri)), outputFile.getAbsolutePath(), this, musicUri)
                .size(outputWidth, outputHeight)
                .fillMode(FillMode.NOSCALE)
                .rotation(Rotation.NORMAL)
                .videoBitrate(4 * 1000 * 1000)
                .filter(videoFilter)
                .trim(mediaList.get(0).getInterval(), mediaList.get(0).getStartTime())
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onCurrentWrittenVideoTime(long timeUs) {
                        // Called per written frame with its time in microseconds; dividing by
                        // 1,000 gives the millisecond scale of the segments, so 2,500,000 µs
                        // checks segments at 2,500 ms.
                        applyFilterAt(videoFilter, timeUs / 1000);
                    }

                    @Override
                    public void onProgress(final double progress) {
                        Log.d("ExceptionVideoFailed", "progress" + progress);
                        // Progress arrives as a fraction: 0.42 becomes 42 percent, and the cast
                        // truncates, so 0.999 shows 99.
                        exportProgress = (int) (progress * 100);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onFailed(final Exception exception) {
                        Log.d("ExceptionVideoFailed", "" + exception);
                        // exportFailed touches the dialog and a Toast, which belong to the main
                        // thread, so it is posted there.
                        runOnUiThread(() -> exportFailed());
                    }

                    @Override
                    public void onCompleted() {
                        try {
                            /**
                             * If already have custom audio selected merge audio process
                             */
                            if (customAudioAdded) {
                                // A throwaway MediaPlayer opens the composed file only to log its
                                // dimensions and is released right away.
                                previewPlayer = new MediaPlayer();
                                try {
                                    previewPlayer.setDataSource(context, Uri.parse(currentVideoPath));
                                    previewPlayer.prepare();
                                } catch (IOException e) {
                                    Log.d("VideoPlayerException", "" + e);
                                }

                                Log.d("VideoPlayerDuration", "videoWidth--+--" + previewPlayer.getVideoWidth() + "___+videoHeight____ " + previewPlayer.getVideoHeight());
                                previewPlayer.release();
                                // From here a successful ffmpeg run ends the export; runFfmpeg
                                // reads this flag in its callback.
                                savingVideo = true;
                                String videoOutputFile = new File(dir, generateOutputName()).getAbsolutePath();

                                List<String> list = new ArrayList<>();

                                // Input 0 is the composed file; its video stream is mapped
                                // straight to the output below.
                                list.add("-i");
                                list.add(currentVideoPath);

                                // Add a silent audio input when the video has no audio track
                                if (hasAudioTrack(currentVideoPath)) {
                                    audioInputIndex = 0;
                                } else {
                                    audioInputIndex = 1;
                                    list.add("-f");
                                    list.add("lavfi");
                                    list.add("-i");
                                    list.add("anullsrc");
                                }

                                // amovie opens the music file inside the filter graph rather than
                                // as an -i input. loop=0 repeats it endlessly, and asetpts=N/SR/TB
                                // rebuilds timestamps from the sample count so each repeat
                                // continues where the last one ended. The -shortest and -t options
                                // below are what stop the output.
                                // The path is escaped for the filter's options and then for the
                                // graph, so a name with : , ; [ ] ' or \ stays one file name.
                                String moviePath = mergedAudioPath.replaceAll("[\\\\':]", "\\\\$0").replaceAll("[\\\\'\\[\\],;]", "\\\\$0");
                                String musicFilter = "amovie=" + moviePath + ":loop=0,asetpts=N/SR/TB,volume=" + musicVolume + "[audio]";
                                /**
                                 * Combine both video and music with giving respective volume level
                                 */
                                String videoVolumeFilter = "[" + audioInputIndex + ":a]volume=" + videoVolume + "[sa]";
                                // [sa] is the video's own sound at videoVolume and [audio] the
                                // looped music at musicVolume; amix joins the two into [fa], the
                                // only audio mapped out.
                                String mixFilter = ";[sa][audio]amix[fa]";
                                list.add("-filter_complex");
                                list.add(musicFilter + ";" + videoVolumeFilter + mixFilter);
                                // Video comes from input 0 whether or not a silent input was
                                // added, since anullsrc supplies only audio.
                                list.add("-map");
                                list.add("0:v");

                                list.add("-map");
                                list.add("[fa]");
                                // The video is re-encoded with x264 at its fastest preset, which
                                // trades file size for encoding speed.
                                list.add("-vcodec");
                                list.add("libx264");
                                list.add("-preset");
                                list.add("ultrafast");
                                // -shortest stops at the shortest mapped stream and -t caps the
                                // length in whole seconds: videoDuration 15,700 ms becomes "15",
                                // so the output lasts at most 15 s.
                                list.add("-shortest");
                                list.add("-t");
                                list.add(String.valueOf(videoDuration / 1000));
                                list.add(videoOutputFile);
                                // The composer file becomes previousVideoPath so the success
                                // callback can delete it, and the ffmpeg output becomes the path
                                // handed to the player screen.
                                previousVideoPath = currentVideoPath;
                                currentVideoPath = videoOutputFile;
                                // exportStep goes from 1 to 2 here, and the progress text shows it
                                // as "(2/2)" while this command runs. Only a failed export resets
                                // it, because the activity finishes after a successful one.
                                exportStep = exportStep + 1;

                                // FFmpeg.executeAsync takes an array, so the list is copied into
                                // one.
                                String[] command = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    command[i] = list.get(i);
                                }
                                Log.d("TestFileLogCheckFFMPEG", "cmd as list" + Arrays.asList(command));
                                runFfmpeg(command);
                            } else {
                                // Same pass without music: the command keeps the video and only
                                // rescales its own sound or the silent input.
                                previewPlayer = new MediaPlayer();
                                try {
                                    previewPlayer.setDataSource(context, Uri.parse(currentVideoPath));
                                    previewPlayer.prepare();
                                } catch (IOException e) {
                                }

                                Log.d("VideoPlayerDuration", "videoWidth--+--" + previewPlayer.getVideoWidth() + "___+videoHeight____ " + previewPlayer.getVideoHeight());
                                previewPlayer.release();

                                savingVideo = true;
                                String videoOutputFile = new File(dir, generateOutputName()).getAbsolutePath();

                                List<String> list = new ArrayList<>();

                                list.add("-i");
                                list.add(currentVideoPath);

                                // Add a silent audio input when the video has no audio track
                                if (hasAudioTrack(currentVideoPath)) {
                                    audioInputIndex = 0;
                                } else {
                                    audioInputIndex = 1;
                                    list.add("-f");
                                    list.add("lavfi");
                                    list.add("-i");
                                    list.add("anullsrc");
                                }

                                /**
                                 * Setting video volume
                                 */
                                String videoVolumeFilter = "[" + audioInputIndex + ":a]volume=" + videoVolume + "[sa]";
                                // With no music, [sa] alone is mapped: "[0:a]volume=0.5[sa]"
                                // halves the original sound, and a muted video runs with
                                // volume=0.0.
                                list.add("-filter_complex");
                                list.add(videoVolumeFilter);

                                list.add("-map");
                                list.add("0:v");

                                list.add("-map");
                                list.add("[sa]");
                                list.add("-vcodec");
                                list.add("libx264");
                                list.add("-preset");
                                list.add("ultrafast");
                                // anullsrc does not end by itself, so -shortest is what stops a
                                // silent track at the video's end.
                                list.add("-shortest");
                                list.add("-t");
                                list.add(String.valueOf(videoDuration / 1000));
                                list.add(videoOutputFile);
                                previousVideoPath = currentVideoPath;
                                currentVideoPath = videoOutputFile;
                                // The same counter as in the music branch: 1 becomes 2 for the
                                // ffmpeg pass.
                                exportStep = exportStep + 1;
                                String[] command = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    command[i] = list.get(i);
                                }
                                Log.d("TestFileLogCheckFFMPEG", "cmd as list" + Arrays.asList(command));
                                runFfmpeg(command);
                            }
                        } catch (Exception e) {
                            Log.d("VideoCreationException", "" + e);
                        }

                    }
                });
        // start returns at once; the rest of the export continues in the listener callbacks above.
        videoProcessor.start();
    }

    /**
     * Sizes the preview and the sticker overlay from the container width alone. A portrait output
     * is made as tall as that width and narrower by aspectRatio: width 1080 and a 0.5625 ratio
     * give 607x1080. Otherwise the width is kept and the height divided: 1080 at 16:9 gives
     * 1080x607, and 1:1 gives 1080x1080.
     */
    private void updatePreviewSize(Integer width, int height) {

        final DiscoVideoMaker_Editor_GPUPlayerView view = findViewById(R.id.videoPreview);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (outputWidth < outputHeight) {
            layoutParams.width = (int) (aspectRatio * width);
            layoutParams.height = width;
        } else {
            layoutParams.height = (int) (width / aspectRatio);
            layoutParams.width = width;
        }

        view.setLayoutParams(layoutParams);
        // Both views share one LayoutParams object, so sticker coordinates line up with the video
        // frame.
        stickerView.setLayoutParams(layoutParams);

    }

    /**
     * Matching is strict at both ends: for a segment from 1,000 to 3,000 ms, times 1,000 and 3,000
     * leave type 0, while 2,000 applies the segment's effect through applyEffect.
     */
    private void applyFilterAt(VideoFilter videoFilter, long time) {
        // Type 0 is the fallback when no segment covers time, so moving past a segment switches
        // its effect off.
        videoFilter.setType(0);
        // Walks from the newest segment backwards, so where segments overlap the most recently
        // added one wins. onFirstItemTouch (undo) removes that same last entry.
        for (int i = timeSegments.size() - 1; i >= 0; i--) {
            TimeSegment f = timeSegments.get(i);
            if (time > f.getStartTime() && time < f.getEndTime()) {
                applyEffect(videoFilter, f.getTrack(), time);
                return;
            }
        }
    }

    private void showAudioLoading() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
    }

    /**
     * Effects numbered up to 16 get a random offset in [0.1, 5.0), e.g. nextFloat 0.5 gives 0.1 +
     * 0.5 × 4.9 = 2.55; higher numbers get the time in milliseconds instead. A new Random is made
     * on each call, so during playback these effects take a new offset on every 10 ms tick.
     */
    private void applyEffect(VideoFilter videoFilter, int effectId, long time) {
        Random r = new Random();
        float randomStart = 0.1f + r.nextFloat() * (5f - 0.1f);

        if (effectId <= 16) {
            videoFilter.setOffset(randomStart);
        } else {
            videoFilter.setOffset(time);
        }

        // Amount goes back to 0 and the type is set last; it stays until the next tick calls
        // applyFilterAt or applyEffect again.
        videoFilter.setAmount(0f);
        videoFilter.setType(effectId);
    }

    /**
     * The ticker object is created once with code 1 and then reused, so a restart keeps whatever
     * code it last had, such as 3 during an export. It fires after 10 ms and then every 10 ms,
     * about 100 messages a second.
     */
    private void startTicker() {
        if (scheduler != null) {
            Log.e(this.getClass().getSimpleName(), "Another executor is still active");
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        if (ticker == null) {
            ticker = new MessageTicker(1);
        }
        scheduler.scheduleAtFixedRate(ticker, 10, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the given value as a percentage of the video's duration, capped at 100: 7,500 over 15,000
     * gives 50. A zero divisor gives Infinity, which the int cast turns into Integer.MAX_VALUE and
     * so 100. Zero over zero gives NaN, which casts to 0.
     */
    private int getPercentage(int totalDuration) {
        int currentDuration = totalDuration;
        // the field, not the player: ffmpeg's statistics arrive on its own thread, where the player may not be used
        int videoDuration = (int) DiscoVideoMaker_MainActivity.this.videoDuration;

        Log.d("TAG", "Get_Percentages:video duration: " + totalDuration);
        Log.d("TAG", "Get_Percentages:video duration: " + videoDuration);

        float percentage = (currentDuration / (float) videoDuration) * 100;
        Log.d("TAG", "Get_Percentages: " + (int) percentage);
        if ((int) percentage >= 100) {
            return 100;
        } else {
            return (int) percentage;
        }

    }

    /**
     * Minutes and seconds with no hours field: 75,400 ms gives 1 minute and 75 − 60 = 15 seconds,
     * "01:15", while 3,725,000 ms gives "62:05". Leftover milliseconds are dropped.
     */
    public static String formatTime(long timeMillis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeMillis),
                TimeUnit.MILLISECONDS.toSeconds(timeMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMillis)));
    }

    /**
     * Method to select aspect ratio
     * @param aspectRatio
     */
    private void applyAspectRatio(ThumbnailSizes.AspectRatio aspectRatio) {

        // Original keeps the source ratio at 720 high; the other ratios take fixed sizes from
        // ThumbnailSizes and derive aspectRatio from them, e.g. a 720x1280 size would give 0.5625.
        if (aspectRatio.equals(ThumbnailSizes.AspectRatio.r_ori)) {
            computeAspect(sourceWidth, frameHeight);
        } else {
            final Size size = ThumbnailSizes.sizeFor(aspectRatio);
            outputWidth = size.getWidth();
            outputHeight = size.getHeight();
            this.aspectRatio = (double) outputWidth / outputHeight;
        }

        // The scale compares the source shape to the output shape and goes to the preview filter
        // here; exportVideo reads the same fields later, so preview and export use one scale.
        computeScale(new Size(sourceWidth, frameHeight), new Size(outputWidth, outputHeight));
        System.out.println("AAS SCALE NYA" + sourceWidth + ":" + frameHeight + " / " + outputWidth + ":" + outputHeight + " / " + scaleX + ":" + scaleY);

        filterEffect.setScaleX(scaleX);
        filterEffect.setScaleY(scaleY);

        gpuPlayerView.setVideoSize(new Size(sourceWidth, frameHeight), new Size(outputWidth, outputHeight));
        // Skipped until onGlobalLayout has measured the container, because a width of 0 would give
        // the preview zero size.
        if (topLayoutWidth > 0) {
            updatePreviewSize(topLayoutWidth, topLayoutHeight);

        }
        // Gives the sticker overlay the player view's current params, so both cover the same area.
        stickerView.setLayoutParams(gpuPlayerView.getLayoutParams());
    }

    /**
     * Receives AudioDownloader progress and completion for a library track; completion starts the
     * ffmpeg merge, whose success leads to applyMusicTrack.
     */
    class DownloadProgressListener implements AudioDownloader.Listener {
        @Override
        public void onProgress(int Progress) {
            // Progress is shown as given, e.g. 37 becomes "37 %".
            downloadProgressBar.setProgress(Progress);
            downloadProgressText.setText(Progress + " %");
        }

        @Override
        public void onComplete(final String path) {
            // The download is over, so the next picker request opens the library again.
            downloading = false;
            findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
            String filesDir = String.valueOf(getFilesDir());
            File folder = new File(filesDir + "/discoVideoAudioLib/");
            // The merged file name is the current time in milliseconds plus _merged_.mp3, in the
            // app's private discoVideoAudioLib folder.
            mergedAudioPath = new File(folder, System.currentTimeMillis() + "_merged_.mp3").getAbsolutePath();
            // Mixes the source's first audio stream at 0.3 with the download's first audio stream
            // at 0.5. [0:a:0] needs the source to have sound; if ffmpeg returns non-zero,
            // runFfmpeg's callback does nothing here because exporting is false.
            String[] lImgbCmd = new String[]{
                    "-i",
                    sourceUri,
                    "-i",
                    path,
                    "-filter_complex", "[0:a:0]volume=0.3:precision=fixed[a0];[1:a:0]volume=0.5:precision=fixed[a1];[a0][a1]amix=inputs=2[a]", "-map", "[a]",
                    mergedAudioPath
            };

            Log.d("TestMusicTest", "" + mergedAudioPath);
            Log.d("TestMusicTest", "" + Arrays.asList(lImgbCmd));

            // savingVideo is false at this point, so a successful run goes to the applyMusicTrack
            // branch of the callback.
            runFfmpeg(lImgbCmd);
        }

    }

    /** Closes the saving dialog and gives the editor back after an export pass failed. */
    private void exportFailed() {
        exporting = false;
        savingVideo = false;
        // Reset so the next export counts from pass 1 again.
        exportStep = 1;
        savingDialog.dismiss();
        // Code 1 hands the handler back to its playback duties.
        ticker.setMessageCode(1);
        Toast.makeText(context, "Video saved failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Statistics and log callbacks are global in mobile-ffmpeg, so each run resets the counters
     * and registers them again; the statistics time, in milliseconds of output written, becomes
     * the percentage shown in the dialog.
     */
    void runFfmpeg(final String[] command) {

        Config.resetStatistics();

        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                Log.d("TAG", "apply: " + statistics);
                exportProgress = getPercentage(statistics.getTime());
            }
        });

        // executeAsync returns at once and reports the return code later in apply.
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // Return code 0 goes on; any other code ends an export as failed.
                if (returnCode == 0) {

                    // Final export pass done: remove the composer's file, open the saved video in
                    // the player screen with the "exit" marker, show an ad if one has loaded, and
                    // close this editor.
                    if (savingVideo) {

                        File file = new File(previousVideoPath);
                        file.delete();
                        exporting = false;
                        savingVideo = false;
                        Intent intent = new Intent(DiscoVideoMaker_MainActivity.this, DiscoVideoMakerPlayerActivityAfterSave.class);
                        intent.putExtra("videourl", currentVideoPath);
                        intent.putExtra("isfrommain", "exit");
                        // With CLEAR_TOP an existing player screen in the task is brought forward
                        // with the screens above it closed; NO_HISTORY keeps it off the back stack
                        // once the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        showInterstitialAd();

                        finish();
                        Log.d("AASSAVE", ("complete save"));

                    } else {
                        // Not an export, so this run was the library-track merge; its output file
                        // becomes the music track.
                        applyMusicTrack(Uri.fromFile(new File(mergedAudioPath)));
                        Log.d("TestVideoSuccess", "success");
                    }
                } else if (exporting) {
                    exportFailed();
                }
            }
        });

        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(LogMessage log) {
                Log.d("TestMusicTest_ffpmeg", log.getText());
            }
        });

    }

    /**
     * Prepares audioPlayer with the merged file, turns on the music controls, rewinds both players
     * to the trim start and resumes playback.
     */
    public void applyMusicTrack(Uri uri) {
        musicUri = uri;
        Context context = this.context;
        audioPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "app.com.studio.discolightvideomaker"))).createMediaSource(musicUri));
        musicUri = null;
        customAudioAdded = true;
        musicAddedOption.setVisibility(View.VISIBLE);
        musicVolumeBar.setVisibility(View.VISIBLE);
        videoVolumeBar.setVisibility(View.VISIBLE);
        findViewById(R.id.music_button).setVisibility(View.GONE);
        timelinePresenter.setAudioPlayer(audioPlayer);
        // Video and music both start from the trim start, so they begin aligned.
        mainPlayer.seekTo(mediaList.get(0).getInterval());
        mainPlayer.setVolume(videoVolume);
        Log.d("TestPrepareVoluem", "VolumeSet");
        audioPlayer.seekTo(mediaList.get(0).getInterval());
        // 2 is ExoPlayer's REPEAT_MODE_ALL, so the music loops under the video.
        audioPlayer.setRepeatMode(2);
        audioPlayer.setVolume(musicVolume);
        startPlayback();
        pleaseWaitLayout.setVisibility(View.GONE);

    }

    /**
     * Stores the finished segment before effectId is cleared, because addEffectToList reads
     * effectId, effectStartTime and savedPosition: pressed at 2,000 and released at 4,500 gives a
     * segment (effect, 2000, 4500).
     */
    @Override
    public void onEffectReleased(int effectId, float some) {

        savedPosition = mainPlayer.getCurrentPosition();
        addEffectToList();
        // wasPlaying is true only when onEffectPressed itself started playback. Holding an effect on
        // a paused video therefore plays it, and releasing pauses it again.
        if (wasPlaying) {
            pausePlayback();
            findViewById(R.id.playButton).setVisibility(View.GONE);
        }
        // With effectActive false below, the handler goes back to applyFilterAt on the recorded
        // segments.
        this.effectId = 0;
        effectActive = false;
        tempSegment.setTrack(0);
        // -1 marks the live segment as unused until the next onEffectPressed.
        tempSegment.setStartTime(-1L);
        tempSegment.setEndTime(-1L);

    }

    /**
     * Resolves a file path through the MediaStore _data column, falling back to the track id if
     * the lookup throws. Library tracks are downloaded and merged first; other tracks play
     * directly in a looping MediaPlayer, and their path becomes mergedAudioPath for export.
     */
    @Override
    public void onTrackSelected(MusicLibrary.Track track) {
        String path;
        try {
            path = getRealPathFromUri(context, track.uri);
        } catch (Exception e) {
            path = track.id;
        }
        libraryAudioPlayer.setPlayWhenReady(false);
        closeAudioLibrary();
        if ("library".equals(track.source)) {
            downloadLibraryAudio(track.id);
        } else {
            // This generated name is kept only if setDataSource throws before mergedAudioPath is
            // replaced by the picked path below.
            mergedAudioPath = (getFilesDir() + "/discoVideoAudioLib/" + System.currentTimeMillis() + "_" + "merged_music.m4a");
            pleaseWaitLayout.setVisibility(View.VISIBLE);

            // Releasing any earlier track keeps two music players from playing at once.
            if (musicPlayer != null) musicPlayer.release();
            musicPlayer = new MediaPlayer();
            try {
                musicPlayer.setDataSource(context, Uri.parse(path));
                musicPlayer.setLooping(true);
                mergedAudioPath = path;
                musicPlayer.prepare();
            } catch (IOException e) {
                Log.d("VideoPlayerException", "" + e);
            }

            customAudioAdded = true;
            musicAddedOption.setVisibility(View.VISIBLE);
            musicVolumeBar.setVisibility(View.VISIBLE);
            videoVolumeBar.setVisibility(View.VISIBLE);
            findViewById(R.id.music_button).setVisibility(View.GONE);

            // The video rewinds to the trim start; startPlayback then seeks the music to the
            // video's position.
            mainPlayer.seekTo(mediaList.get(0).getInterval());
            mainPlayer.setVolume(videoVolume);
            Log.d("TestPrepareVoluem", "VolumeSet");
            musicPlayer.setVolume(musicVolume, musicVolume);
            startPlayback();
            pleaseWaitLayout.setVisibility(View.GONE);
            // The progress bar is set to 100 since no download took place.
            downloadProgressBar.setProgress(100);
        }

    }

    /**
     * If already playing, wasPlaying is cleared so the release leaves playback running. If paused
     * after the video ended (state 4, STATE_ENDED), both players first rewind to the trim start.
     * The hold then opens a live segment at the current position with equal start and end, and
     * each tick moves its end forward.
     */
    @Override
    public void onEffectPressed(int effectId) {

        if (mainPlayer.getPlayWhenReady()) {
            wasPlaying = false;
        } else {
            if (mainPlayer.getPlaybackState() == 4) {
                mainPlayer.seekTo(mediaList.get(0).getInterval());
                if (musicPlayer != null) {
                    musicPlayer.seekTo((int) mediaList.get(0).getInterval());
                }
            }
            startPlayback();

            // Tells onEffectReleased that this hold started playback and should pause it again.
            wasPlaying = true;
        }
        effectStartTime = mainPlayer.getCurrentPosition();

        this.effectId = effectId;
        effectActive = true;
        tempSegment.setTrack(effectId);
        tempSegment.setStartTime(effectStartTime);
        tempSegment.setEndTime(effectStartTime);
    }

    /**
     * Start effect playback
     */
    public void startPlayback()
    {   findViewById(R.id.playButton).setVisibility(View.GONE);
        // Past the trim end, playback restarts from the trim start rather than resuming at the
        // end.
        if (mainPlayer.getCurrentPosition() > mediaList.get(0).getStartTime()) {
            mainPlayer.seekTo(mediaList.get(0).getInterval());
        }

        // Both ExoPlayers start; audioPlayer makes sound only once applyMusicTrack has prepared a
        // source for it.
        mainPlayer.setPlayWhenReady(true);
        audioPlayer.setPlayWhenReady(true);
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_paue_main);
        if (musicPlayer != null) {
            // The music MediaPlayer starts and is then moved to the video's position, so music
            // stays in step with the video after a seek or rewind.
            musicPlayer.start();
            musicPlayer.seekTo((int) mainPlayer.getCurrentPosition());
        }

    }

    public void pausePlayback()
    {
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
        if (mainPlayer != null) {
            mainPlayer.setPlayWhenReady(false);
        }
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
            // Music is parked at the video's position so the next start resumes in step.
            musicPlayer.seekTo((int) mainPlayer.getCurrentPosition());
        }

        findViewById(R.id.playButton).setVisibility(View.GONE);

    }

    @Override
    public void onCloseRequested() {
        // The fragment asked to close; closeAudioLibrary also pauses the editor's playback.
        libraryOpen = false;
        closeAudioLibrary();
    }

    /**
     * Used by timeline scrubbing: moves video and music to the position in milliseconds and leaves
     * them paused.
     */
    public void seekPlayback(long position)
    {
        findViewById(R.id.playButton).setVisibility(View.GONE);
        mainPlayer.seekTo(position);
        mainPlayer.setPlayWhenReady(false);
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
        if (musicPlayer != null) {
            musicPlayer.seekTo((int) position);
        }
    }

    /**
     * Undo: seeks to the start of the most recent segment, removes it and redraws the timeline
     * there; with no segments it only shows a Toast.
     */
    @Override
    public void onFirstItemTouch() {
        if (timeSegments.size() != 0) {

            mainPlayer.seekTo(timeSegments.get(timeSegments.size() - 1).getStartTime());
            timeSegments.remove(timeSegments.size() - 1);
            timelineView.setCurrentTime(mainPlayer.getCurrentPosition());
        } else {
            Toast.makeText(context, "undo list empty", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs on the scheduler thread and only posts its current code to messageHandler, so the real
     * work happens on the handler's thread. setMessageCode switches between code 1, the playback
     * tick, and code 3, export progress or the saving view.
     */
    private class MessageTicker implements Runnable {

        int messageCode;

        MessageTicker(int messageCode) {
            this.messageCode = messageCode;
        }

        public void setMessageCode(int messageCode) {
            this.messageCode = messageCode;
        }

        @Override
        public void run() {
            messageHandler.sendEmptyMessage(messageCode);
        }
    }

    /**
     * Processes ticker messages on the main looper. Code 1, while not exporting and playing, keeps
     * the position inside the trim bounds, pauses past the end and draws the held or recorded
     * effect. Code 3 drives the saving dialog. Sticker visibility runs whenever mainPlayer exists,
     * and the timeline redraw runs for every message.
     */
    class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int messageMode = msg.what;
            if (mainPlayer != null && msg.what == 1 && !exporting && mainPlayer.getPlayWhenReady()) {
                // Clamp into [getInterval, getStartTime]: a position before the start seeks
                // forward, one after the end pauses.
                if (mainPlayer.getCurrentPosition() < mediaList.get(0).getInterval()) {
                    mainPlayer.seekTo(mediaList.get(0).getInterval());
                }
                if (mainPlayer.getCurrentPosition() > mediaList.get(0).getStartTime()) {
                    pausePlayback();

                    findViewById(R.id.playButton).setVisibility(View.GONE);

                }
                timelineView.setCurrentTime(mainPlayer.getCurrentPosition());

                // While held, the effect is redrawn with a fresh offset and the live segment grows
                // to the current position, e.g. pressed at 2,000 and now at 2,340 gives a segment
                // up to 2,340.
                if (effectActive) {
                    applyEffect(filterEffect, effectId, mainPlayer.getCurrentPosition());
                    tempSegment.setEndTime(mainPlayer.getCurrentPosition());
                } else {
                    // Otherwise the recorded segments decide the effect at this position.
                    applyFilterAt(filterEffect, mainPlayer.getCurrentPosition());

                }
            }
            if (msg.what == 3) {
                // Outside an export, code 3 just hides the saving view and falls back to code 1.
                if (!exporting && findViewById(R.id.saveLoadingView).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.saveLoadingView).setVisibility(View.GONE);
                    ticker.setMessageCode(1);
                }

                if (exporting) {
                    // E.g. 42 percent during the ffmpeg pass shows "42% (2/2)".
                    String progressText = exportProgress + "% (" + exportStep + "/" + 2 + ")";
                    savingProgressText.setText(progressText);
                    savingProgressBar.setProgress(exportProgress);
                }
            }
            if (mainPlayer != null) {

                // Show each sticker only inside its time range
                for (int i = 0; i < StickerStore.items.size(); i++) {
                    // Each sticker is hidden first and shown again only when the position lies in
                    // its range, ends included: a range of 2,000 to 5,000 shows it at 5,000 but
                    // not at 5,001.
                    StickerStore.items.get(i).getSticker().setAlpha(0);
                    stickerView.invalidate();
                    if (mainPlayer.getCurrentPosition() >= StickerStore.items.get(i).getSticker().getStartTime() && mainPlayer.getCurrentPosition() <= StickerStore.items.get(i).getSticker().getEndTime()) {

                        StickerStore.items.get(i).getSticker().setAlpha(255);
                        stickerView.invalidate();

                    }

                }
            }
            timelineView.invalidate();
            super.handleMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so calling this from onCreate
     * keeps handleMessage on the main thread.
     */
    public void initHandler() {
        messageHandler = new PlaybackHandler();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Back first closes the music library and pauses its preview player; otherwise it exits only
     * after confirmation, and during an export it does nothing until exitConfirmed is set.
     */
    @Override
    public void onBackPressed() {
        if (libraryOpen) {
            closeAudioLibrary();
            AudioListAdapter.currentPlayingPosition = -1;
            MediaPlayer player = AudioListAdapter.player;
            if (player != null) {
                player.pause();
            }
            libraryOpen = false;
        } else {
            if (exitConfirmed) {
                super.onBackPressed();
            } else if (!exporting && !exitDialog.isShowing()) {
                showExitDialog();
            }
        }
    }

    /**
     * Pauses the editor, then shows the download progress if a library download is running, or
     * opens the music library.
     */
    public void requestAudioPicker() {
        pausePlayback();
        if (downloading) {
            showAudioLoading();
        } else {
            openAudioFragment();
        }
    }

    /**
     * Loads one interstitial at creation so it may be ready when the export finishes; a load
     * failure leaves interstitialAd null.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this, getString(R.string.interstitial_video_save),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        DiscoVideoMaker_MainActivity.this.interstitialAd = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });

    }

    /**
     * Only logs when no ad has loaded; otherwise the ad is shown and its content callback is
     * attached just after show.
     */
    void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

        } else {
            Log.d(logTag, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Clears the selection state and background of the five tool buttons; each tool's click
     * handler then highlights its own button.
     */
    public void resetToolButtons() {
        vfxButton.setSelected(false);
        filterButton.setSelected(false);
        resolutionButton.setSelected(false);
        trimButton.setSelected(false);
        audioButton.setSelected(false);
        vfxButton.setBackgroundColor(0);
        filterButton.setBackgroundColor(0);
        resolutionButton.setBackgroundColor(0);
        trimButton.setBackgroundColor(0);
        audioButton.setBackgroundColor(0);
    }

    @Override
    public void onAspectRatioSelected(final ThumbnailSizes.AspectRatio aspectRatio) {
        applyAspectRatio(aspectRatio);
    }

    private void hideDownloadLoading() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
    }

    /**
     * Shows the progress overlay from 0 % and starts AudioDownloader with an address built from
     * the track id, plus the id itself; DownloadProgressListener takes over from there.
     */
    public void downloadLibraryAudio(String path) {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
        // Clickable so taps on the overlay do not reach the editor underneath.
        findViewById(R.id.downloadAudioLoadingView).setClickable(true);
        downloadProgressBar.setProgress(0);
        downloadProgressText.setText("0 %");

        downloading = true;
        AudioDownloader downloader = new AudioDownloader(this, new DownloadProgressListener());
        downloader.execute("https://music-library.example/tracks/" + path + ".m4a" + "?raw=true", path);
    }

    /**
     * Font files in the app's private fonts folder, as absolute paths; listFiles returns null when
     * the folder is missing, which gives an empty list.
     */
    public ArrayList<String> listFontFiles() {
        ArrayList<String> list = new ArrayList<>();
        String filesDir = String.valueOf(getFilesDir());
        File[] files = new File(filesDir + "/discoVideoAudioLib/fonts").listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Log.d("CheckFontlistCheck", "" + files[i]);
                list.add(files[i].getAbsolutePath());
            }
        }
        return list;
    }

    /**
     * Appends after the existing segments, so the newest one wins overlaps in applyFilterAt and is
     * the first undone.
     */
    public void addEffectToList() {

        Log.d("FilterUsedList", "Called_add_effect_to_list");

        timeSegments.add(new TimeSegment(effectId, effectStartTime, savedPosition));

    }

    /**
     * Rebuilds the effect icon strip as a horizontal list with reverse layout, so the first icon
     * sits at the right end, and puts the timeline in effect mode.
     */
    void setupEffectList() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        list.setAdapter(new StickerAdapter(this, effectIcons, stickerView));
        LinearLayout container = findViewById(R.id.buttonEffectContainer);
        container.removeAllViews();
        container.addView(list);
        timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.EFFECT);
    }

    /**
     * The dialog is shown only while the activity is not finishing, since a dialog cannot attach
     * to a window that is going away.
     */
    private void showExitDialog() {
        pausePlayback();
        if (!isFinishing()) {
            exitDialog.show();
        }

    }

    //This is used to compute the scale of the player regarding the input size and the output size
    public void computeScale(Size container, Size content) {
        // Shrinks the axis where the shapes differ: a 1920x1080 source (1.78) into a 1:1 output
        // gives scaleX 1 and scaleY 0.5625; a 1080x1920 source (0.5625) gives scaleX 0.5625 and
        // scaleY 1. Equal ratios leave both at 1.
        scaleX = 1;
        scaleY = 1;
        double contentRatio = (double) content.getWidth() / (double) content.getHeight();
        double containerRatio = (double) container.getWidth() / (double) container.getHeight();
        if (containerRatio > contentRatio) {
            scaleX = 1;
            scaleY = (float) (contentRatio / containerRatio);
        }
        if (contentRatio > containerRatio) {
            scaleY = 1;
            scaleX = (float) (containerRatio / contentRatio);
        }
    }

    //Output size that keeps the source aspect ratio at a height of 720
    public void computeAspect(int Width, int Height) {
        // E.g. a 2000x1000 source gives 2.0 and 1,440 wide; 1080x1920 gives 0.5625 and 405, which
        // exportVideo later rounds up to 406.
        aspectRatio = (double) Width / (double) Height;
        outputHeight = OUTPUT_HEIGHT_HD;
        outputWidth = (int) (aspectRatio * outputHeight);
    }

    private boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Reads only the container metadata; a null answer counts as no audio.
     */
    private boolean hasAudioTrack(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try { retriever.release(); } catch (IOException ignored) {}

        return hasAudio != null && hasAudio.equals("yes");
    }

    /**
     * Current local time as yyyyMMddHHmmss plus .mp4, so file names sort by creation time.
     */
    private static String generateOutputName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = simpleDateFormat.format(new Date());
        return date + ".mp4";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Requested early so an ad can be ready when saving finishes.
        loadInterstitialAd();

        // Keep screen on while editing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();

        uiHandler = new Handler();
        // Updates the current-time label every 100 ms; it stops re-posting when the label or
        // mainPlayer is null, and onDestroy removes it.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (startTimeText != null && mainPlayer != null) {
                    try {
                        startTimeText.setText(formatTime(mainPlayer.getCurrentPosition()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    uiHandler.postDelayed(this, 100);
                }

            }
        };

        stickerTimeRange = findViewById(R.id.stickerTimeRange);
        stickerView = findViewById(R.id.sticker_view);
        pleaseWaitLayout = findViewById(R.id.pleasewait);
        startTimeText = findViewById(R.id.startTime);
        endTimeText = findViewById(R.id.endtTime);
        stickerTimeLayout = findViewById(R.id.stickerTimeOption);
        stickerOkButton = findViewById(R.id.stickerOK);
        stickerCancelButton = findViewById(R.id.stickerCancel);
        textStickerToggleButton = findViewById(R.id.option);
        textStickerCancelButton = findViewById(R.id.textStickerCancel);
        textStickerStyleButton = findViewById(R.id.textStickerStyle);
        textStickerColorButton = findViewById(R.id.textStickerColor);
        // Exit dialog built once and reused by showExitDialog; its cancel button only dismisses
        // it.
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dailog);
        exitCancelText = exitDialog.findViewById(R.id.cancel_btn);
        exitConfirmText = exitDialog.findViewById(R.id.exit_btn);
        exitCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed now sees exitConfirmed and calls through to super.
                exitConfirmed = true;
                onBackPressed();
            }
        });

        callbackListener = this;
        textStickerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.textStickerOption).setVisibility(View.GONE);
            }
        });
        textStickerStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ArrayList<String> fontslist = listFontFiles();

                // Each tap builds a new dialog listing the font files; FontAdapter receives both
                // the dialog and the sticker view.
                AlertDialog.Builder builder = new AlertDialog.Builder(DiscoVideoMaker_MainActivity.this);
                LayoutInflater inflater = LayoutInflater.from(v.getContext());

                View layout = inflater.inflate(R.layout.font_option_dailog, null, false);
                Log.d("AdapterLogCheck", "fontlistes " + fontslist.size());
                RecyclerView fontsList = layout.findViewById(R.id.fontStyleList);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                fontsList.setLayoutManager(layoutManager);
                builder.setView(layout);
                AlertDialog dialog = builder.create();
                FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), fontslist, stickerView, dialog);
                fontsList.setAdapter(fontAdapter);
                dialog.show();

            }
        });

        textStickerColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColorPickerDialogBuilder.with(context).setTitle("Choose color").initialColor(Color.BLACK).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                }).setPositiveButton("OK", new ColorPickerClickListener() {
                    // Only the OK button applies the colour, and only to a text sticker; other
                    // sticker types are left as they are.
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (selectedSticker instanceof FontSticker) {
                            ((FontSticker) selectedSticker).setTextColor(selectedColor);
                            stickerView.invalidate();
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                        .build().show();
            }
        });

        stickerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel removes a sticker only while it is still selected, then hides the time
                // panel and the sticker handles and brings back the save button.
                if (selectedSticker.isSelected()) {
                    stickerView.remove(selectedSticker);
                }
                stickerTimeLayout.setVisibility(View.GONE);
                stickerView.showIcons = false;
                stickerView.showBorder = false;
                stickerView.invalidate();
                findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
            }
        });
        textStickerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.textStickerOption).setVisibility(View.VISIBLE);
            }
        });

        stickerOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for the current sticker in StickerStore by tag, ignoring case; the last
                // match wins. A found sticker's entry is replaced in place, while a new one gets a
                // random six-digit tag, e.g. 42 formats as "000042".
                Sticker currentSticker = stickerView.getCurrentSticker();
                boolean stickerFound = false;
                int stickerPosition = 0;
                for (int i = 0; i < StickerStore.items.size(); i++) {
                    if (currentSticker != null && StickerStore.items.get(i).getSticker().getTag().equalsIgnoreCase(currentSticker.getTag())) {
                        stickerFound = true;
                        stickerPosition = i;
                    }
                }
                if (currentSticker != null) {

                    // The range chosen in the panel is written onto the sticker; the handler reads
                    // it on every tick.
                    currentSticker.setStartTime(trimStart);
                    currentSticker.setEndTime(trimEnd);

                    StickerEntry handhandlerDlta = new StickerEntry();

                    if (stickerFound) {
                        handhandlerDlta.setSticker(currentSticker);
                        StickerStore.items.set(stickerPosition, handhandlerDlta);
                    } else {

                        final String tagForSticker = new DecimalFormat("000000").format(new Random().nextInt(999999));
                        currentSticker.setTag(tagForSticker);
                        handhandlerDlta.setSticker(currentSticker);
                        StickerStore.items.add(handhandlerDlta);

                    }
                    Log.d("Log_to_TestValues", "" + handhandlerDlta);
                    stickerTimeLayout.setVisibility(View.GONE);
                    currentSticker.setSelected(false);
                    stickerView.showIcons = false;
                    stickerView.showBorder = false;
                    stickerView.invalidate();
                }
                findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
            }
        });

        // Icons for the effect strip that setupEffectList builds.
        effectIcons.add(R.drawable.love1);
        effectIcons.add(R.drawable.love2);
        effectIcons.add(R.drawable.love3);
        effectIcons.add(R.drawable.love4);
        effectIcons.add(R.drawable.love5);
        effectIcons.add(R.drawable.love6);
        effectIcons.add(R.drawable.love7);
        musicOptionLayout = findViewById(R.id.music_option);
        effectsLayout = findViewById(R.id.horizontal_View_effects);
        musicVolumeBar = findViewById(R.id.music_volume);
        musicButton = findViewById(R.id.music_button);
        pressHoldText = findViewById(R.id.press_hold_text);
        changeMusicButton = findViewById(R.id.change_music_button);
        muteButton = findViewById(R.id.mute_option);
        removeAudioButton = findViewById(R.id.remove_audio);
        musicAddedOption = findViewById(R.id.music_added_option);
        // The slider runs from 0 to 100, so volume 1.0 shows as 100.
        musicVolumeBar.setProgress((int) (musicVolume * 100));
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute toggles between 0 and the last slider level kept in savedVideoVolume, and
                // moves the slider to match.
                if (muted) {
                    videoVolume = savedVideoVolume;
                    muteButton.setImageResource(R.drawable.ic_unmute_btn);
                    muted = false;
                } else {
                    videoVolume = 0.0f;
                    muteButton.setImageResource(R.drawable.ic_mute_btn);
                    muted = true;
                }
                mainPlayer.setVolume(videoVolume);
                videoVolumeBar.setProgress((int) (videoVolume * 100));
            }
        });

        musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // E.g. progress 65 gives 0.65; only the device-track MediaPlayer gets it here,
                // while audioPlayer picks up musicVolume the next time applyMusicTrack runs.
                musicVolume = ((float) progress) / 100;
                if (musicPlayer != null) {
                    musicPlayer.setVolume(musicVolume, musicVolume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        videoVolumeBar = findViewById(R.id.video_volume);
        videoVolumeBar.setProgress((int) (videoVolume * 100));
        videoVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, so the slider update made by the mute button does not
                // overwrite savedVideoVolume with 0.
                if (fromUser) {
                    if (progress == 0) {
                        muteButton.setImageResource(R.drawable.ic_mute_btn);
                    } else {
                        muteButton.setImageResource(R.drawable.ic_unmute_btn);
                    }
                    muted = false;
                    videoVolume = ((float) progress) / 100;
                    mainPlayer.setVolume(videoVolume);
                    savedVideoVolume = videoVolume;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Log.d("CrashLogCheck", "" + this.getIntent().getStringExtra("uri"));

        // Without extras, none of the players, views or the ticker below are set up.
        if (bundle != null) {
            sourceUri = bundle.getString("uri");
            Log.d("CrashLogCheck", "bundle.getString");
            Log.d("CrashLogCheck", "" + sourceUri);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The file path becomes a content URI under the app's FileProvider authority for the
            // retriever and the players.
            videoUri = FileProvider.getUriForFile(context, "app.com.balint.discolightvideomaker.fileprovider", new File(sourceUri));
            retriever.setDataSource(this, videoUri);
            frameThumbnail = retriever.getFrameAtTime();

            // The decoded frame's size is used as the source size for scale and aspect.
            sourceWidth = frameThumbnail.getWidth();
            frameHeight = frameThumbnail.getHeight();

            filterEffect = new VideoFilter(this);
            gpuPlayerView = findViewById(R.id.videoPreview);

            // During onCreate the view has not been laid out yet, so these sizes are 0;
            // applyAspectRatio replaces the overlay's params later.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gpuPlayerView.getWidth(), gpuPlayerView.getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            stickerView.setLayoutParams(layoutParams);
            //convert video duration to minute:seconds
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try { retriever.release(); } catch (IOException ignored) {}
            videoDuration = duration;
            try {
                endTimeText.setText(formatTime(duration));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            timelineView = findViewById(R.id.glitchCamEditorTimelineView);

            // The chain passes 0 as the interval and videoDuration to the last setStartTime call,
            // which the editor then treats as the playback start and end.
            mediaItem = new ThumbnailExtractor(context, UUID.randomUUID().toString()).setTimeline(timelineView).setSourceUri(videoUri).setStartTime(0L).setInterval(0L).setEndTime(videoDuration).setStartTime(videoDuration).setThumbnail(createTimelineThumbnail(frameThumbnail)).execute();

            // onCreate runs on the main thread, so runOnUiThread runs this at once and mediaList
            // has its item before the code below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mediaList.add(mediaItem);
                }
            });
            frameThumbnail.recycle();
            Log.d("CrashLogCheck", "mdeialist.add");

            timeSegments = new ArrayList<>();
            // Placeholder live segment with effect 0, shared with the timeline view.
            tempSegment = new TimeSegment(0, 0L, 0L);

            // Three players: the video, the merged library music, and the library preview.
            mainPlayer = new SimpleExoPlayer.Builder(this).build();
            audioPlayer = new SimpleExoPlayer.Builder(this).build();
            libraryAudioPlayer = new SimpleExoPlayer.Builder(this).build();

            Context context = this.context;
            mainPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "app.com.studio.discolightvideomaker"))).createMediaSource(videoUri));
            Log.d("VideoPlayerDuration", "" + mainPlayer.getDuration());

            // Range in milliseconds over the whole video.
            stickerTimeRange.setRange(0, (int) videoDuration);
            stickerTimeRange.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    if (isFromUser) {

                        trimStart = (int) leftValue;
                        trimEnd = (int) rightValue;

                        Log.d("Log_to_TestValues", "Start_" + trimStart + "__End_" + trimEnd);
                        // Seeks to the left handle so the user sees the frame where the sticker
                        // will appear.
                        mainPlayer.seekTo(trimStart);

                    }
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });

            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerDragFinished(Sticker sticker) {

                }

                @Override
                public void onStickerDoubleTapped(Sticker sticker) {

                }

                @Override
                public void onStickerFlipped(Sticker sticker) {

                }

                @Override
                public void onStickerAdded(Sticker sticker) {
                    // A new sticker hides the save button, shows its handles and opens the time
                    // panel with a range from the current position to the end of the video.
                    if (sticker instanceof FontSticker) {
                        textStickerToggleButton.setVisibility(View.VISIBLE);
                    } else {
                        textStickerToggleButton.setVisibility(View.GONE);
                    }

                    findViewById(R.id.saveButton).setVisibility(View.GONE);
                    sticker.setAlpha(255);
                    stickerView.showIcons = true;
                    stickerView.showBorder = true;
                    selectedSticker = stickerView.getCurrentSticker();
                    stickerTimeLayout.setVisibility(View.VISIBLE);
                    stickerTimeRange.setProgress((int) mainPlayer.getCurrentPosition(), (int) videoDuration);
                    trimStart = (int) mainPlayer.getCurrentPosition();
                    trimEnd = (int) videoDuration;
                    stickerView.invalidate();
                }

                @Override
                public void onStickerDeleted(Sticker sticker) {
                    stickerView.showIcons = false;
                    stickerView.showBorder = false;
                    // Removes stored entries whose sticker is this same object.
                    for (int i = 0; i < StickerStore.items.size(); i++) {
                        if (StickerStore.items.get(i).getSticker() == sticker) {
                            StickerStore.items.remove(i);
                        }
                    }
                    stickerTimeLayout.setVisibility(View.GONE);
                    stickerView.invalidate();
                }

                @Override
                public void onStickerTouchedDown(Sticker sticker) {

                }

                @Override
                public void onStickerClicked(final Sticker sticker) {

                    if (sticker instanceof FontSticker) {
                        textStickerToggleButton.setVisibility(View.VISIBLE);
                    } else {
                        textStickerToggleButton.setVisibility(View.GONE);
                    }
                    sticker.setAlpha(255);
                    stickerView.showIcons = true;
                    stickerView.showBorder = true;
                    selectedSticker = sticker;
                    stickerTimeLayout.setVisibility(View.VISIBLE);

                    // Restores the sticker's stored range; if that throws, the bar shows the whole
                    // video.
                    try {
                        stickerTimeRange.setProgress(sticker.getStartTime(), sticker.getEndTime());
                        trimStart = sticker.getStartTime();
                        trimEnd = sticker.getEndTime();
                    } catch (Exception e) {
                        stickerTimeRange.setProgress(0, videoDuration);
                    }

                    stickerView.invalidate();

                    Log.d("Log_to_TestValues", "in sticker clicked Start_" + sticker.getStartTime() + "__End_" + sticker.getEndTime());
                    Log.d("Log_to_TestValues", "in sticker clicked Start_----" + stickerTimeRange.getLeft() + "__End_----" + stickerTimeRange.getRight());

                }

                @Override
                public void onStickerZoomFinished(Sticker sticker) {

                }
            });

            // Shares mediaList, the duration and both segment holders with the timeline, so it
            // draws the bounds, the recorded effects and the live hold.
            timelineView.setGlitchCamEditorMediaList(mediaList);
            timelineView.setDurationTime(videoDuration);
            timelineView.setGlitchCamEditorFilterUsedList(timeSegments);
            timelineView.setGlitchCamEditorFilterUsedTemp(tempSegment);
            timelinePresenter = new TimelinePresenter(mainPlayer, null);
            timelinePresenter.setEndTimeView(endTimeText);
            timelineView.setCallback(timelinePresenter);
            timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.EFFECT);
            timelineView.setCallback(new TimelineCallback() {
                @Override
                public void onRangeChanged(long trimStart, long trimEnd) {
                    timelinePresenter.onRangeChanged(trimStart, trimEnd);

                }

                @Override
                public void onTouchDown(final long time) {
                    // A touch pauses playback, and each time change then seeks video and music
                    // while they stay paused.
                    timelinePresenter.onTouchDown(time);
                    pausePlayback();
                    Log.d("ViewTouchedCheck", "Started");
                }

                @Override
                public void onTimeChanged(final long time) {
                    timelinePresenter.onTimeChanged(time);
                    seekPlayback(time);
                    Log.d("ViewTouchedCheck", "Ended");

                }
            });

            // Create filter
            filterEffect.setCoefficients(FilterCoefficients.defaults());
            filterEffect.setType(0);
            filterEffect.setFilterType(0);
            gpuPlayerView.setPlayer(mainPlayer);
            gpuPlayerView.setGlFilter(filterEffect);
            topLayout = findViewById(R.id.topvert);

            // Measures the container once after its first layout and then removes itself; the size
            // feeds updatePreviewSize.
            ViewTreeObserver observer = topLayout.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    topLayoutWidth = topLayout.getMeasuredWidth();
                    topLayoutHeight = topLayout.getMeasuredHeight();
                }
            });
            findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exportVideo();
                    Bundle params = new Bundle();
                    params.putString("item_name", "saveVideo");
                }
            });
            gpuPlayerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tap on the video toggles play and pause, just like the play button below.
                    if (mainPlayer.getPlayWhenReady()) {
                        pausePlayback();
                        findViewById(R.id.playButton).setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
                    } else {
                        startPlayback();
                        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_paue_main);
                    }

                }
            });
            mainPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // 4: playback ended
                    if (playbackState == 4 && !effectActive) {
                        // Rewinds to 0, not to the trim start, and pauses; during a hold nothing
                        // happens here.
                        pausePlayback();
                        mainPlayer.seekTo(0L);

                        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
                        if (musicPlayer != null) {
                            musicPlayer.seekTo(0);
                        }
                    }
                }
            });
            findViewById(R.id.play_pause_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainPlayer.getPlayWhenReady()) {
                        pausePlayback();
                        findViewById(R.id.playButton).setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
                    } else {
                        startPlayback();
                        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_paue_main);

                    }

                }
            });

            findViewById(R.id.hideDownloadInBackground).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDownloadLoading();
                }
            });

            // The effect strip and the effect menu are the tools shown first.
            setupEffectList();
            EffectMenu.show(this, this);

            vfxButton = findViewById(R.id.btn_vfx);
            filterButton = findViewById(R.id.btn_filter);
            resolutionButton = findViewById(R.id.btn_Resolution);
            trimButton = findViewById(R.id.btn_trim);
            audioButton = findViewById(R.id.btn_audio);
            savingDialog = new Dialog(this);
            savingDialog.setContentView(R.layout.saving_dailog);
            // Not cancelable, so the back key cannot dismiss it; exportFailed is the one place
            // that dismisses it.
            savingDialog.setCancelable(false);

            savingProgressBar = savingDialog.findViewById(R.id.progress_Seek);
            // Disabled so the user cannot drag the progress bar.
            savingProgressBar.setEnabled(false);
            savingProgressText = savingDialog.findViewById(R.id.progress_text);
            audioButton = findViewById(R.id.btn_audio);
            audioButton = findViewById(R.id.btn_audio);
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });
            vfxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToolButtons();
                    v.setSelected(true);
                    vfxButton.setBackgroundResource(R.drawable.selected_bg);
                    musicOptionLayout.setVisibility(View.GONE);
                    effectsLayout.setVisibility(View.VISIBLE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    EffectMenu.show(DiscoVideoMaker_MainActivity.this, DiscoVideoMaker_MainActivity.this);
                    timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                }
            });

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToolButtons();
                    v.setSelected(true);
                    filterButton.setBackgroundResource(R.drawable.selected_bg);
                    musicOptionLayout.setVisibility(View.GONE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    effectsLayout.setVisibility(View.VISIBLE);
                    FilterMenu.show(DiscoVideoMaker_MainActivity.this, DiscoVideoMaker_MainActivity.this);
                    timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.FILTER);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });

            resolutionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToolButtons();
                    v.setSelected(true);
                    resolutionButton.setBackgroundResource(R.drawable.selected_bg);
                    musicOptionLayout.setVisibility(View.GONE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    effectsLayout.setVisibility(View.VISIBLE);
                    AspectRatioMenu.show(DiscoVideoMaker_MainActivity.this, DiscoVideoMaker_MainActivity.this);
                    timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });

            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToolButtons();
                    v.setSelected(true);
                    trimButton.setBackgroundResource(R.drawable.selected_bg);
                    musicOptionLayout.setVisibility(View.GONE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    effectsLayout.setVisibility(View.VISIBLE);
                    TrimMenu.show(DiscoVideoMaker_MainActivity.this);
                    timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.TRIM);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            findViewById(R.id.btn_textSticker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a text-entry dialog; OK adds a FontSticker with the typed text at a
                    // maximum text size of 18 and brings back the save button.
                    final Dialog alertDialog = new Dialog(DiscoVideoMaker_MainActivity.this);

                    alertDialog.setContentView(R.layout.add_text_sticker_dailog);

                    EditText stickerText = alertDialog.findViewById(R.id.edt_text);
                    Button cancelButton = alertDialog.findViewById(R.id.btn_text_sticker_cancel);
                    Button okButton = alertDialog.findViewById(R.id.btn_text_sticker_done);

                    StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(context, 2131165699), 1);
                    deleteIcon.setAction(new IconDeleteAction());
                    StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(context, 2131165700), 0);
                    zoomIcon.setAction(new IconZoomAction());

                    StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(context, 2131165701), 3);
                    flipIcon.setAction(new IconFlipAction());

                    // The sticker view's handles are set to delete, zoom and flip actions before
                    // the new sticker appears.
                    stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
                        }
                    });

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            stickerView.showIcons = true;
                            stickerView.showBorder = true;

                            stickerView.addSticker(new FontSticker(getApplicationContext())
                                    .setText(stickerText.getText().toString()).setMaxTextSize(18f).resizeText(), 2);

                            findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
                        }
                    });

                    alertDialog.show();

                }
            });
            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToolButtons();
                    v.setSelected(true);
                    audioButton.setBackgroundResource(R.drawable.selected_bg);
                    musicOptionLayout.setVisibility(View.VISIBLE);
                    pressHoldText.setVisibility(View.INVISIBLE);
                    effectsLayout.setVisibility(View.GONE);
                    timelineView.setMode(DiscoVideoMaker_Editor_TimelineView.ViewMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            changeMusicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAudioPicker();
                }
            });

            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] permissions;

                    // Storage permission by platform level: up to Android 9 write and read, up to
                    // 12L read only, and from 13 the audio media permission.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else {
                        permissions = new String[] {Manifest.permission.READ_MEDIA_AUDIO};
                    }
                    if (hasPermissions(permissions)) {
                        requestAudioPicker();
                    } else {
                        // Only a grant opens the picker; otherwise the screen stays as it was.
                        Permissions.check(DiscoVideoMaker_MainActivity.this, permissions, null, null,
                                new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        requestAudioPicker();
                                    }

                                });
                    }

                }
            });
            removeAudioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops and drops the device-track player and clears customAudioAdded, so the
                    // next export takes the volume-only branch.
                    if (customAudioAdded) {
                        musicUri = null;
                        mainPlayer.setVolume(videoVolume);
                        if (musicPlayer != null && musicPlayer.isPlaying()) {
                            musicPlayer.pause();
                        }
                        musicPlayer = null;
                        musicVolumeBar.setVisibility(View.GONE);
                        musicAddedOption.setVisibility(View.GONE);
                        musicVolumeBar.setVisibility(View.GONE);
                        findViewById(R.id.music_button).setVisibility(View.VISIBLE);

                        customAudioAdded = false;
                        Toast.makeText(context, "Custom Audio Removed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            downloadProgressBar = findViewById(R.id.progressBarDownload);
            downloadProgressText = findViewById(R.id.progressTextDownload);
            // The handler must exist before the ticker's first run posts to it.
            initHandler();
            startTicker();
        }

        // customAudioAdded is still false at this point in onCreate, so the music slider starts
        // hidden.
        if (customAudioAdded) {
            musicVolumeBar.setVisibility(View.VISIBLE);
            videoVolumeBar.setVisibility(View.VISIBLE);
        } else {
            musicVolumeBar.setVisibility(View.GONE);
        }

        pressHoldText.setVisibility(View.VISIBLE);
        vfxButton.setSelected(true);

        // The immediate call below runs before layout, with topLayoutWidth still 0, so it sets
        // sizes and scales but not the preview size; this call 500 ms later repeats it so the
        // preview is resized if the container has been measured by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyAspectRatio(ThumbnailSizes.AspectRatio.r_1_1);
            }
        }, 500);
        applyAspectRatio(ThumbnailSizes.AspectRatio.r_1_1);

        uiHandler.postDelayed(progressUpdater, 100);
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = exitDialog;
        if (dialog != null && dialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Cancels any thumbnail extraction still running for the timeline.
        ThumbnailExtractor item = mediaItem;
        if (item != null) {
            item.cancel();
        }
        uiHandler.removeCallbacks(progressUpdater);
        // The three ExoPlayers are built together in onCreate, so one null check covers them.
        if (mainPlayer != null) {
            mainPlayer.release();
            audioPlayer.release();
            libraryAudioPlayer.release();
        }
        if (musicPlayer != null) musicPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticker while the screen is hidden; onResume starts a new executor.
        scheduler.shutdown();
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gpuPlayerView.onResume();
        // Cleared so that startTicker does not log "Another executor is still active" and return,
        // which would leave the ticker stopped. After onPause the old executor has already been
        // shut down; the one onCreate started is shut down here, or it would tick forever.
        if (scheduler != null) scheduler.shutdown();
        scheduler = null;
        startTicker();
    }

    /**
     * Scales a frame down to a 50px high thumbnail for the timeline view
     * @param bitmap
     * @return
     */
    public Bitmap createTimelineThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float srcAspectRatio = width / (float) height;
        int dstHeight = 50;
        // Height is fixed at 50 and the width follows the ratio: 1920x1080 gives 88x50, scaled by
        // 88/1920 and 50/1080. The input bitmap is recycled, so the caller must not draw it
        // afterwards.
        int dstWidth = (int) (dstHeight * srcAspectRatio);

        float scaleWidth = dstWidth / (float) width;
        float scaleHeight = dstHeight / (float) height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        bitmap.recycle();

        Log.d("MainActivity_TimeLine", "" + resizedBitmap);
        return resizedBitmap;

    }

    @Override
    public void onFilterSelected(int filter) {
        filterEffect.setFilterType(filter);
        DiscoVideoMaker_MainActivity.selectedFilterType = filter;
    }

    /**
     * Queries the _data column of the first row; a null cursor, a missing column or an empty
     * result throws, which onTrackSelected catches to fall back to the track id.
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {"_data"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces whatever fragment is in the audio container with a new MusicFragment and shows it;
     * the clickable container keeps taps off the editor beneath.
     */
    void openAudioFragment() {
        libraryOpen = true;
        MusicFragment musicFragment = new MusicFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentAudio, musicFragment);
        transaction.commit();
        findViewById(R.id.fragmentAudio).setVisibility(View.VISIBLE);
        findViewById(R.id.fragmentAudio).setClickable(true);
    }

    /**
     * Hides the library and stops both the editor and the library preview player; the fragment
     * itself is not removed here.
     */
    public void closeAudioLibrary() {
        libraryOpen = false;
        pausePlayback();
        libraryAudioPlayer.setPlayWhenReady(false);
        findViewById(R.id.fragmentAudio).setVisibility(View.GONE);
    }

    /**
     * Stretches to the exact size without keeping the ratio, e.g. 1080x1080 to 720x720 scales both
     * axes by 0.667, and recycles the input.
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) desiredWidth / width, (float) desiredHeight / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Alpha 0 hides every sticker on the overlay without removing it.
     */
    public void hideAllStickers() {
        for (int i = 0; i < stickerView.stickers.size(); i++) {
            stickerView.stickers.get(i).setAlpha(0);
        }
        stickerView.invalidate();
    }

    /**
     * For each stored sticker, a task posted 100 ms later shows only the sticker at the same index
     * in stickerView, saves the overlay to a cache JPEG, records that path on the entry, then
     * decodes the file and resizes it to the output size. The indices of StickerStore.items and
     * stickerView.stickers must refer to the same stickers. All tasks share one delay, so they run
     * in index order.
     */
    public void loadBitmapFromView(View v) {
        Log.d("StickerTestloading", "" + stickerView.stickers.size());
        for (int i = 0; i < StickerStore.items.size(); i++) {
            final int index = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    hideAllStickers();

                    stickerView.stickers.get(index).setAlpha(255);
                    stickerView.invalidate();
                    File file = new File(getCacheDir(), "TestDirTeys");
                    file.mkdirs();
                    File childFile = new File(file, System.currentTimeMillis() + ".jpg");
                    String absolutePath = childFile.getAbsolutePath();
                    Log.d("TstFilePathCreated", "" + absolutePath);
                    StickerStore.items.get(index).setImagePath(absolutePath);
                    stickerView.save(childFile);

                    File filePath = new File(absolutePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = null;
                    try (FileInputStream in = new FileInputStream(filePath)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    resizeBitmap(bitmap, outputWidth, outputHeight);
                }
            }, 100);
        }

    }

}
