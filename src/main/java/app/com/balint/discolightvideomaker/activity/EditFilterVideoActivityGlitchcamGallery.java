/*
 * Lets the user preview a gallery video through a GL pipeline, stack one render-tab effect and one
 * drawable overlay on it, and export the result as a new mp4. onCreate reads the "videopath"
 * extra, names the output files and calls loadVideo. loadVideo builds a looping pipeline into the
 * SurfaceFitView that starts with currentRender. The two select listeners and applyFilterStrength
 * add and remove filters on renderPipeline while tracking currentRender, filterRender and
 * overlayRender, and saveVideo reads those same three fields to pick the export's effects. Saving
 * first passes the SDK-dependent permission check in prepareAndSave, then a worker thread exports
 * while a non-cancelable dialog shows progress, and success opens the after-save player activity.
 */
package app.com.balint.discolightvideomaker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.com.gradientview.custom.utils.DiscoVideoMaker_SpinKitView;

import app.adapter.FilterAdapter;
import app.adapter.FilterPreviewAdapter;
import base.BaseCameraActivity;
import app.filter.FilterSliderEffect;
import app.filter.FilterTypeFilter;
import app.filter.OffsetSliderFilter;
import app.filter.ParticleFilter;
import app.filter.SliderFilter;
import app.filter.SliderFilter2;
import app.filter.SliderWaveFilter;
import app.filter.SlidingOffsetEffect;
import app.filter.TimedSliderFilter;
import app.filter.WaveSliderFilter;
import com.bumptech.glide.Glide;
import listener.FilterSelectListener;
import permissions.PermissionUtils;
import media.DefaultVideoPlayer;
import media.VideoPlayer;
import gl.GlFilter;
import gl.GlRenderer;
import source.BaseVideoSource;
import app.spinner.Spinner;
import app.spinner.SpinnerFactory;
import app.spinner.SpinnerType;
import app.spinner.StorageDirs;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Editor for a gallery video. The render tab picks an effect, the filter tab picks a drawable
 * overlay with a strength, and save exports the result as an mp4 into the Video folder under
 * folder_name in the app's folder. TargetApi(21) matches setNavigationBarColor, which needs API
 * 21.
 */
@TargetApi(21)
public class EditFilterVideoActivityGlitchcamGallery extends BaseCameraActivity implements PermissionUtils.PermissionCallback {
    public Typeface typeface;
    LinearLayout bottomLayout;
    FrameLayout playPauseButton;
    private long startTime = 0L;
    long durationMs = 0L;
    long lastElapsed = 0L;
    long elapsed = 0L;
    int selectedRenderIndex;
    /**
     * Position in filterDrawables that applyFilterStrength loads into currentFilter; the filter
     * listener stores it even when isLocked stops the rest of the change.
     */
    int selectedFilterIndex;
    RelativeLayout surfaceContainer;
    RelativeLayout seekBarLayout;
    LinearLayout renderTab;
    LinearLayout filterTab;
    ImageView filterIcon;
    ImageView renderIcon;
    ImageView saveButton;
    private ImageView backButton;
    ImageView thumbImage;
    int videoDuration;
    /**
     * Created in onCreate, enabled in onResume and disabled in onPause; its callback keeps
     * lastRotation updated.
     */
    private RotationListener orientationListener;
    /**
     * Last rotation snapped by computeRotation, a multiple of 90 from 0 to 270. It starts at 0, so
     * the first reading is measured against 0 rather than skipping the distance check, which only
     * -1 does.
     */
    private int lastRotation;
    private RecyclerView renderRecycler;
    private RecyclerView filterRecycler;
    /**
     * Single ParticleFilter reused for every overlay pick: applyFilterStrength retextures it and
     * sets its intensity instead of creating a new one. buildFilterList also reassigns it, to the
     * last item it builds.
     */
    ParticleFilter currentFilter;
    private Boolean isFrozen;
    /**
     * Both select listeners unbox this, so it has to be set before any list item can be tapped;
     * onCreate sets it to false and nothing shown changes it afterwards.
     */
    private Boolean isLocked;
    private FilterAdapter filterAdapter;
    private FilterPreviewAdapter renderAdapter;
    TextView glitchLabel;
    TextView colorLabel;
    TextView timerText;
    /**
     * 1 while the render list is showing, 2 while the filter list is; set by the two tab clicks.
     */
    int currentTab = 1;
    ImageView sizeButton;
    int defaultIntensity = 50;
    /**
     * Last strength passed to applyFilterStrength, on a 0 to 100 scale where 50 becomes an
     * intensity of 0.5.
     */
    int filterIntensity = 50;
    private Handler handler = new Handler();
    Animation blinkAnimation;
    Animation fadeInAnimation;
    /**
     * Written by the progress thread in saveVideo as 2000, 3000, 4000 and 5000 after each
     * one-second sleep, and read on the UI thread to pick the dialog text.
     */
    private int processingSeconds;
    /**
     * Text after the last dot of videoPath, set in onCreate and used to name sourceCopyFile.
     */
    String videoExtension;
    TextView introDoneText;
    LinearLayout introDoneLayout;
    ImageView introBackground;
    /**
     * All three names are fixed once in onCreate from System.currentTimeMillis(), so repeated
     * saves within one activity instance target the same outputFile path.
     */
    private File sourceCopyFile;
    private File outputFile;
    private File convertedFile;

    /**
     * Reached through PermissionUtils.onRequestPermissionsResult; saves only when the request code
     * is 111 and exactly one permission came back granted, so a grant of two permissions together
     * does not save here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        if (requestCode==111 && perms.size()==1){
            saveVideo();
        }
    }

    /**
     * Opens the system app-settings dialog only if at least one denied permission was permanently
     * denied, since a normal prompt can no longer ask for it; otherwise it only logs.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        if (PermissionUtils.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    private boolean hasPermissions(String... perms) {
        return PermissionUtils.hasPermissions(this, perms);
    }

    DisplayMetrics displayMetrics;
    int screenHeight, screenWidth;
    String showcaseId = "abcde";
    int snowDensity;
    SharedPreferences prefs;
    SharedPreferences settingsPrefs;
    SharedPreferences.Editor settingsEditor;
    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    private boolean firstTime = false;
    boolean showInstructions = true;
    /**
     * Rebuilt by buildFilterList and buildRenderList on each tab click and handed to a new adapter
     * each time.
     */
    private ArrayList<GlFilter> filterItems;
    private ArrayList<GlFilter> renderItems;
    /**
     * Its posted flag is never cleared in the shown code, so togglePlayback sends at most one
     * message through it.
     */
    private DelayedMessageHandler hideHandler = new DelayedMessageHandler();
    /**
     * Starts as a fresh DefaultVideoPlayer and is replaced by the player handed to onPrepared once
     * loadVideo's pipeline is ready.
     */
    VideoPlayer videoPlayer = new DefaultVideoPlayer();
    /**
     * Position captured right before each pause so the paused frame stays where playback stopped.
     */
    int playbackPosition;

    private void prepareAndSave() {

        String[] perms;
        // Permission set by API level: up to 28 asks for write and read storage, 29 to 32 for read
        // storage only, 33 and later for READ_MEDIA_VIDEO. For example a device on API 30 gets
        // just READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            perms = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (hasPermissions(perms)) {
            saveVideo();
        } else {
            // When any is missing, the request goes through the Permissions library and saveVideo
            // runs only from onGranted, after the user accepts.
            Permissions.check(this, perms, null, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    saveVideo();
                }

            });
        }

        // Runs straight after the check whether or not saving started, because the permission
        // prompt returns before the user answers; seeking back to the captured position keeps the
        // paused frame.
        if (videoPlayer != null) {
            playPauseButton.setVisibility(View.VISIBLE);
            playbackPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
            videoPlayer.seekTo(playbackPosition);
        }
    }

    /**
     * Builds 15 entries, so the list offers filterDrawables positions 0 to 14 even though the
     * array holds 75.
     */
    private void showFilterList() {
        buildFilterList(15);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new FilterAdapter(this, filterItems, filterSelectListener);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setAdapter(filterAdapter);
    }

    /**
     * Called from onCreate and on each render-tab click; each call makes new filter instances and
     * a new adapter.
     */
    private void showRenderList() {
        buildRenderList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        renderAdapter = new FilterPreviewAdapter(this, renderItems, renderSelectListener);
        renderRecycler.setLayoutManager(layoutManager);
        renderRecycler.setAdapter(renderAdapter);
    }

    /**
     * 75 overlay textures. A list position indexes this array directly in buildFilterList and
     * applyFilterStrength, so the array order is the order shown in the filter list; position 0 is
     * the no-overlay entry, which applyFilterStrength gives intensity 0.
     */
    public static int[] filterDrawables = new int[]{
            R.drawable.none, R.drawable.duo_1, R.drawable.duo_2, R.drawable.duo_3, R.drawable.duo_4, R.drawable.duo_5, R.drawable.duo_6, R.drawable.duo_7, R.drawable.duo_8, R.drawable.duo_9, R.drawable.duo_10,
            R.drawable.duo_11, R.drawable.duo_12, R.drawable.duo_13, R.drawable.duo_14, R.drawable.duo_15, R.drawable.duo_16, R.drawable.duo_17, R.drawable.duo_18, R.drawable.duo_19, R.drawable.duo_20,
            R.drawable.filter2, R.drawable.filter3, R.drawable.filter6, R.drawable.filter7, R.drawable.filter8, R.drawable.filter14, R.drawable.filter15, R.drawable.filter16, R.drawable.filter17, R.drawable.filter18,
            R.drawable.filter20, R.drawable.filter21, R.drawable.filter22, R.drawable.filter23, R.drawable.filter24, R.drawable.filter25,
            R.drawable.filter26, R.drawable.filter27, R.drawable.filter28, R.drawable.filter29, R.drawable.filter30, R.drawable.filter31, R.drawable.filter32, R.drawable.filter33,
            R.drawable.filter34, R.drawable.filter35, R.drawable.filter36, R.drawable.filter37, R.drawable.filter38, R.drawable.filter39, R.drawable.filter40, R.drawable.filter41, R.drawable.filter42,
            R.drawable.filter43, R.drawable.filter44, R.drawable.filter45, R.drawable.trippy_1, R.drawable.trippy_2, R.drawable.trippy_3, R.drawable.trippy_4, R.drawable.trippy_5, R.drawable.trippy_6,
            R.drawable.trippy_7, R.drawable.trippy_8, R.drawable.trippy_9, R.drawable.trippy_10, R.drawable.trippy_11, R.drawable.trippy_12, R.drawable.trippy_13, R.drawable.trippy_14, R.drawable.trippy_15
            , R.drawable.trippy_16, R.drawable.trippy_17, R.drawable.trippy_18
    };

    /**
     * 75 labels, the same count as filterDrawables, with position 0 being the no-colour entry.
     */
    public static String[] colorNames = {"No Color", "Color1", "Color2", "Color3", "Color4", "Color5", "Color6", "Color7", "Color8", "Color9", "Color10",
            "Color11", "Color12", "Color13", "Color14", "Color15", "Color16", "Color17", "Color18", "Color19", "Color20",
            "Color21", "Color22", "Color23", "Color24", "Color25", "Color26", "Color27", "Color28", "Color29", "Color30",
            "Color31", "Color32", "Color33", "Color34", "Color35", "Color36", "Color37", "Color38", "Color39", "Color40",
            "Color41", "Color42", "Color43", "Color44", "Color45", "Color46", "Color47", "Color48", "Color49", "Color50",
            "Color51", "Color52", "Color53", "Color54", "Color55", "Color56", "Color57", "Color58", "Color59", "Color60",
            "Color61", "Color62", "Color63", "Color64", "Color65", "Color66", "Color67", "Color68", "Color69", "Color70",
            "Color71", "Color72", "Color73", "Color74"
    };
    TextView pleaseWaitText;

    String videoPath;
    /**
     * Position 0 gets a FilterTypeFilter and every later position i a ParticleFilter textured with
     * filterDrawables[i] at 0.5. A count above 75 would throw ArrayIndexOutOfBoundsException. With
     * count 15 the list holds the no-overlay item plus duo_1 to duo_14.
     */
    public void buildFilterList(int count) {
        filterItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                FilterTypeFilter renderFilter = new FilterTypeFilter(this);
                filterItems.add(renderFilter);
            } else {
                ParticleFilter particleFilter = new ParticleFilter(this, filterDrawables[i], 0.5f);
                // Leaves currentFilter pointing at the last ParticleFilter built, the one at
                // position count - 1.
                currentFilter = particleFilter;
                filterItems.add(particleFilter);
            }
        }
        Log.d("SizeOfArray", "" + filterItems.size());
    }

    /**
     * Nine effects in display order, with a FilterTypeFilter at position 0; each number is that
     * filter's constructor argument.
     */
    public void buildRenderList() {
        renderItems = new ArrayList<>();
        renderItems.add(new FilterTypeFilter(this));
        renderItems.add(new SliderFilter(0.5f));
        renderItems.add(new SliderWaveFilter(0.5f));
        renderItems.add(new SlidingOffsetEffect(2f));
        renderItems.add(new SliderFilter2(1f));
        renderItems.add(new FilterSliderEffect(0.05f));
        renderItems.add(new TimedSliderFilter(0.5f));
        renderItems.add(new WaveSliderFilter(0.5f));
        renderItems.add(new OffsetSliderFilter(0.5f));
    }


    /**
     * Handles a filter-list tap: the previous pick and filterRender leave the pipeline,
     * overlayRender (the render-tab effect) is added back, and applyFilterStrength then adds
     * currentFilter retextured for the tapped position at strength 50.
     */
    public FilterSelectListener filterSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int index, GlFilter type) {
            selectedFilterIndex = index;
            if (isLocked) return;

            // currentRender moves into previousRender before being replaced so the pick it held
            // can still be removed from the pipeline.
            previousRender = currentRender;
            currentRender = type;
            renderPipeline.removeFilter(filterRender);
            renderPipeline.removeFilter(previousRender);
            renderPipeline.addFilter(overlayRender);
            Log.e("currentRender", "" + currentRender);

            // Overwritten again inside applyFilterStrength, which ends with currentRender and
            // filterRender both pointing to currentFilter.
            filterRender = currentRender;
            // A new pick always starts at strength 50, giving intensity 0.5 except at position 0.
            applyFilterStrength(50);
        }
    };
    /**
     * Handles a render-list tap: the tapped effect becomes both currentRender and overlayRender
     * and is added last, after filterRender.
     */
    public FilterSelectListener renderSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int index, GlFilter type) {
            selectedRenderIndex = index;

            if (isLocked) {
                // When locked, every filter is removed instead of swapping, though the index was
                // already recorded above.
                renderPipeline.clearFilters();
            } else {
                // The old effect and overlay leave the pipeline first; filterRender is then
                // removed and re-added so it lands before the effect added at the end.
                renderPipeline.removeFilter(currentRender);
                renderPipeline.removeFilter(overlayRender);

                previousRender = currentRender;
                renderPipeline.removeFilter(filterRender);
                renderPipeline.removeFilter(previousRender);
                renderPipeline.addFilter(filterRender);

                currentRender = type;
                Log.e("currentRender", "" + currentRender);

                // overlayRender keeps this effect so filterSelectListener can re-add it after
                // swapping the overlay, and so saveVideo can export it.
                overlayRender = currentRender;
                renderPipeline.addFilter(currentRender);
            }
        }
    };

    /**
     * Replaces renderPipeline with a new looping pipeline into renderView whose only effect at
     * build time is currentRender; filters added to the old pipeline are not carried over.
     * autoPlay false pauses the player as soon as it is prepared.
     */
    public void loadVideo(String videoPath, Boolean autoPlay) {
        File file = new File(videoPath);
        // FileProvider needs this authority to match a provider declared for the app and the file
        // to sit under one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri actualUri = FileProvider.getUriForFile(this, "app.com.balint.discolightvideomaker.fileprovider", file);

        // Each call builds a new pipeline that starts from currentRender, so currentRender must
        // be set before the first call.
        renderPipeline = BaseVideoSource.input(actualUri)
                .addEffect(currentRender)
                .setLooping(true)
                .setOnPreparedListener(new VideoPlayer.VideoPlayerPreparedListener() {

                    @Override
                    public void onPrepared(VideoPlayer player) {
                        // Swaps in the prepared player so the play/pause and lifecycle code
                        // control this pipeline's playback, and caches its duration in
                        // videoDuration.
                        videoPlayer = player;
                        videoDuration = videoPlayer.getDuration();
                        if (!autoPlay) {
                            videoPlayer.pause();
                        }
                    }
                })
                .setOnCompletionListener(new VideoPlayer.VideoPlayerCompletionListener() {
                    @Override
                    public void onCompletion(VideoPlayer player) {
                        Log.i(" InternalVideoActivity ", " OnCompletionListener ");
                        // At the end of each pass playback is moved to 1000 ms.
                        videoPlayer.seekTo(1000);
                    }
                })
                .setOnErrorListener(new VideoPlayer.VideoPlayerErrorListener() {
                    @Override
                    public boolean onError(VideoPlayer player) {
                        Log.e("error", "hellooo");
                        return false;
                    }
                }).into(renderView);

    }

    /**
     * Adds overlayRender and currentFilter to renderPipeline after retexturing currentFilter with
     * filterDrawables[selectedFilterIndex]. Intensity is intensity * 0.01, so 50 gives 0.5 and 100
     * gives 1.0, except at position 0 where it is forced to 0 so no overlay shows. Ends with
     * currentRender and filterRender both set to currentFilter, which saveVideo reads to order the
     * export's effects.
     */
    public void applyFilterStrength(int intensity) {
        renderPipeline.addFilter(overlayRender);

        currentFilter.setTexture(filterDrawables[selectedFilterIndex]);
        renderPipeline.addFilter(currentFilter);
        this.filterIntensity = intensity;

        if (selectedFilterIndex == 0) {
            currentFilter.setIntensity(0.0f);
        } else {
            currentFilter.setIntensity(intensity * 0.01f);
        }
        currentRender = currentFilter;

        filterRender = currentRender;
    }

    private SurfaceFitView renderView;

    /**
     * Setup order matters: currentRender and currentFilter are assigned before loadVideo and
     * showRenderList, since the pipeline starts from currentRender and the listeners expect
     * currentFilter to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.disco_video_activity_editfilter_video);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        firstTime = prefs.getBoolean("FIRST_TIME", false);
        showInstructions = prefs.getBoolean("INSTRUCTION_IS_OPEN", true);
        isFrozen = false;
        isLocked = false;
        typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");

        renderView = findViewById(R.id.render_view);

        bottomLayout = findViewById(R.id.bottomlay);

        settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        // 0 on the first run; the block near the end of onCreate then writes 1 so the pressed
        // filter icon shows just that once.
        snowDensity = settingsPrefs.getInt("SNOW_DENSITY", 0);
        introBackground = findViewById(R.id.introbg);
        renderRecycler = findViewById(R.id.rc_renders);
        filterRecycler = findViewById(R.id.rc_filters);
        timerText = findViewById(R.id.timer);
        timerText.setTypeface(typeface);
        renderTab = findViewById(R.id.rander);
        filterTab = findViewById(R.id.filter);
        filterIcon = findViewById(R.id.filterimage);
        renderIcon = findViewById(R.id.randerimage);
        backButton = findViewById(R.id.back);
        pleaseWaitText = findViewById(R.id.txtpleasewait);
        saveButton = findViewById(R.id.save);
        thumbImage = findViewById(R.id.thumbImage);

        thumbImage.setVisibility(View.GONE);
        glitchLabel = findViewById(R.id.txtglitch);
        colorLabel = findViewById(R.id.txtcolor);
        glitchLabel.setTypeface(typeface);
        colorLabel.setTypeface(typeface);
        glitchLabel.setTextColor(getResources().getColor(R.color.white));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));
        // Path to the gallery video; without it the activity finishes.
        videoPath = getIntent().getStringExtra("videopath");

        Log.e("VIDEOLINK", "HEE>>  " + videoPath);

        // finish() does not return from onCreate, so the rest still runs with videoExtension null;
        // loadVideo further down has its own empty check.
        if (!TextUtils.isEmpty(videoPath)) {
            // For "/storage/clip.mov" this gives "mov"; a path with no dot gives the whole path,
            // since -1 + 1 is 0.
            videoExtension = videoPath.substring(videoPath.lastIndexOf(".") + 1);

        } else {
            finish();
        }
        Log.e("VIDEOLINK", "result>>  " + videoExtension);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag:");
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // App folder for output, built from the folder_name string plus Video/; mkdirs creates any
        // missing parents.
        File folder = new StorageDirs(this).getAppDir(getResources().getString(R.string.folder_name) + "/" + "Video" + "/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // create target output file
        outputFile = new File(folder, "VID " + System.currentTimeMillis() + ".mp4");
        // Named from its own currentTimeMillis() call, so its number can differ from outputFile's.
        this.sourceCopyFile = new File(folder, System.currentTimeMillis() + "." + this.videoExtension);
        this.convertedFile = new File(folder, "converted_" + System.currentTimeMillis() + ".mp4");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save runs the permission check, then asks the view to redraw its current frame.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareAndSave();
                renderView.requestRender();
            }
        });
        // Switches to the render list and rebuilds it, which also recreates its adapter.
        renderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderRecycler.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                filterIcon.setImageResource(R.drawable.ic_filter);
                renderIcon.setImageResource(R.drawable.ic_audio_wave_press);
                glitchLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                currentTab = 1;
                showRenderList();
            }
        });
        // Switches to the filter list; showFilterList rebuilds its 15 items and reassigns
        // currentFilter.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterIcon.setImageResource(R.drawable.ic_filter_press);
                renderIcon.setImageResource(R.drawable.ic_audio_wave);
                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                renderRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                currentTab = 2;
                showFilterList();
            }
        });

        // Exists before the filter tab is first opened, textured with filterDrawables[0] since
        // selectedFilterIndex starts at 0.
        currentFilter = new ParticleFilter(this, filterDrawables[selectedFilterIndex], 0.5f);

        seekBarLayout = findViewById(R.id.sbrel);
        renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.FitViewHelper.ScaleType.FIT_CENTER);
        // currentRender must be set before loadVideo below, which puts it first in the pipeline.
        baseRender = new SliderFilter(0.5f);
        currentRender = baseRender;
        orientationListener = new EditFilterVideoActivityGlitchcamGallery.RotationListener(this);
        surfaceContainer = findViewById(R.id.surfacerel);
        sizeButton = findViewById(R.id.selectsize);
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Starts playing as soon as the player is prepared.
        if (!TextUtils.isEmpty(videoPath)) {
            loadVideo(videoPath, true);
        }


        playPauseButton = findViewById(R.id.PlayPause);
        // Hidden while playing and shown whenever playback is paused.
        playPauseButton.setVisibility(View.GONE);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is set from the state before togglePlayback flips it: playing means
                // it is about to pause, so the button appears.
                if (videoPlayer.isPlaying()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                } else {
                    playPauseButton.setVisibility(View.GONE);
                }
                togglePlayback();
            }
        });
        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();

        // Runs for each touch event it receives; it resumes from the current position rather than
        // restarting like togglePlayback, and returns false so the event is not consumed.
        renderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (videoPlayer.isPlaying()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    videoPlayer.pause();
                } else {
                    playPauseButton.setVisibility(View.GONE);
                    videoPlayer.start();
                }
                return false;
            }
        });
        seekBarLayout.bringToFront();


        // First run only: the stored value is raised to 1 with commit(), which writes
        // synchronously, so later launches take the else branch.
        if (snowDensity == 0) {

            settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            settingsEditor = settingsPrefs.edit();
            settingsEditor.putInt("SNOW_DENSITY", 1);
            settingsEditor.commit();

            filterIcon.setImageResource(R.drawable.ic_filter_press);
        } else {
            filterIcon.setImageResource(R.drawable.ic_filter);
        }
        // Fills the render list at start-up, matching currentTab's initial value of 1.
        showRenderList();


        introDoneText = findViewById(R.id.txt_intro_done);
        introDoneLayout = findViewById(R.id.ll_intro_done);
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setMaskColor(Color.parseColor("#A7000000"));
        sequence.setContentTextColor(Color.parseColor("#01ffef"));
        sequence.setDismissTextColor(Color.parseColor("#ffffff"));
        sequence.setContentTextStyle(typeface);
        sequence.setDismissTextStyle(typeface);
        sequence.setFadeDuration(200L);


    }

    /**
     * Pauses if playing; otherwise restarts from 0 ms instead of the paused position and asks
     * hideHandler for its one-time message.
     */
    private void togglePlayback() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer.seekTo(0);
            videoPlayer.start();
            hideHandler.postOnce();
        }
    }


    /**
     * Shared pipeline state: overlayRender holds the last render-tab effect, filterRender the
     * current overlay (currentFilter once one is picked), currentRender whichever was picked last,
     * previousRender the pick being replaced, and baseRender the SliderFilter shown before any
     * pick.
     */
    private GlFilter currentRender, baseRender, previousRender, filterRender, overlayRender;
    /**
     * Replaced on every loadVideo call, including the one inside saveVideo.
     */
    private GlRenderer renderPipeline;

    boolean isVideoFiltered = false;


    /**
     * After the default back handling this also starts the main activity; FLAG_ACTIVITY_CLEAR_TOP
     * finishes activities above an existing instance of it in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent myIntent = new Intent(this, MainActivityDiscoVideoMaker.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);

    }

    /**
     * Sends one empty message the first time postOnce runs; posted stays true afterwards, and
     * postRunnable only calls postOnce again.
     */
    private class DelayedMessageHandler extends Handler {
        private boolean posted = false;
        private Runnable postRunnable = new Runnable() {
            @Override
            public void run() {
                postOnce();
            }
        };

        private void postOnce() {
            if (!posted) {
                posted = true;
                this.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Shows a non-cancelable progress dialog, starts a thread that changes its text over four
     * seconds, pauses the preview and exports on a second thread. On success the dialog closes and
     * the after-save player opens with the output path; on any exception the partial output is
     * deleted and a toast asks for another video.
     */
    private void saveVideo() {
        if (!outputFile.getAbsolutePath().isEmpty()) {

            blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            Dialog dialog = new Dialog(EditFilterVideoActivityGlitchcamGallery.this);
            dialog.setContentView(R.layout.video_processing_dialog);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            // The copied layout params are applied after show(), making the dialog full width and
            // as tall as its content.
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();

            // Shows an image loaded from the source file behind the dialog while the export works.
            Glide.with(EditFilterVideoActivityGlitchcamGallery.this)
                    .asBitmap()
                    .load(Uri.fromFile(new File(videoPath)))
                    .into(thumbImage);
            thumbImage.setVisibility(View.VISIBLE);

            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(false);
            TextView msgText = dialog.findViewById(R.id.msg_text);
            msgText.startAnimation(blinkAnimation);
            DiscoVideoMaker_SpinKitView spinKitView = (DiscoVideoMaker_SpinKitView) dialog.findViewById(R.id.spin_kit);
            // Spinner type chosen by its position in SpinnerType.values(), so reordering that enum
            // changes the spinner; its bounds are 50 by 50 pixels.
            Spinner spinner = SpinnerFactory.create(SpinnerType.values()[6]);
            spinner.setColor(getResources().getColor(R.color.white));
            spinner.setBounds(0, 0, 50, 50);

            spinKitView.setIndeterminateDrawable(spinner);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000L);

            // Switches the dialog message from "Preparing" to "Creating" after a few seconds
            new Thread() {
                public void run() {
                    try {
                        // Trace: each pass sleeps one second then adds 1000, giving 2000, 3000,
                        // 4000 and 5000, and the loop stops at 5000. The text reads "Preparing"
                        // after the first two seconds and "Creating" from the third.
                        int elapsedMs = 1000;
                        while (elapsedMs < 5000) {

                            Thread.sleep(1000);

                            elapsedMs = elapsedMs + 1000;
                            processingSeconds = elapsedMs;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // processingSeconds is read when the runnable runs, so it may
                                    // already hold the next value.
                                    if (processingSeconds >= 4000) {

                                        msgText.setText("Creating");

                                    } else {
                                        msgText.setText("Preparing");

                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        Log.e("gallry_video effect", "run: " + e.getMessage());

                    }
                }
            }.start();
            // Same pause as in prepareAndSave, so the preview stays still while the export runs.
            if (videoPlayer != null) {
                playPauseButton.setVisibility(View.VISIBLE);
                playbackPosition = videoPlayer.getCurrentPosition();
                videoPlayer.pause();
                videoPlayer.seekTo(playbackPosition);
            }
            Log.e(" saveVideossa ", " saveVideo IFFF ");
            new Thread() {
                public void run() {
                    try {
                        // The folder is checked again in case it was removed since onCreate.
                        File folder = new StorageDirs(EditFilterVideoActivityGlitchcamGallery.this).getAppDir(
                                getResources().getString(R.string.folder_name) + "/" + "Video" + "/");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // Rebuilds the preview pipeline paused, starting from currentRender; this
                        // also replaces renderPipeline.
                        loadVideo(videoPath, false);
                        // Worked through: after a filter pick currentRender equals filterRender,
                        // so the export applies overlayRender (the last effect) and then
                        // currentFilter; after a render pick filterRender comes first and the new
                        // effect second. Before any pick filterRender and overlayRender are both
                        // null and currentRender is the initial SliderFilter.
                        Log.e("MYFFmpessg", " EZFilter :::::::::::::::::: " + currentRender);
                        // The export runs on this worker thread. Dismissing the dialog and
                        // navigating happen back on the UI thread.
                        // The export takes the colour filter and the effect in the order the
                        // preview shows them; either may be absent.
                        BaseVideoSource.input(Uri.parse(videoPath)).addEffect(currentRender == filterRender ? overlayRender : filterRender).addEffect(currentRender).exportTo(outputFile.getAbsolutePath());
                        // Success path, back on the UI thread: opens the after-save player with
                        // the output path and the "exit" value, then closes this editor.
                        runOnUiThread(new Runnable() {
                            public void run() {

                                dialog.dismiss();
                                Log.e(" saveVideossarunOnUi ", " Video    " + outputFile);
                                Intent intent = new Intent(EditFilterVideoActivityGlitchcamGallery.this, DiscoVideoMakerPlayerActivityAfterSave.class);
                                intent.putExtra("videourl", outputFile.getAbsolutePath());
                                intent.putExtra("isfrommain", "exit");
                                startActivity(intent);
                                finish();

                            }
                        });

                    } catch (Exception e) {
                        Log.e(" saveVideossaunsupport ", " Exception   " + e);
                        Log.e("MYFFmpessg", " Exception :::::::::::::::::: " + e);
                        // Any exception from the export lands here; the dialog closes and a partly
                        // written output file is removed before the toast.
                        runOnUiThread(new Runnable() {
                            public void run() {

                                dialog.dismiss();
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }

                                Toast.makeText(EditFilterVideoActivityGlitchcamGallery.this, "Unsupported file , select another video.", Toast.LENGTH_SHORT).show();
                            }

                        });
                    }
                }
            }.start();


        } else {
            Log.e(" saveVideossa ", " saveVideo ELSEEE ");
            Log.e("MYFFmpeg", " ELSEEEE :::::::::::::::::: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Feeds each known device orientation into computeRotation and stores the snapped result in
     * lastRotation.
     */
    private class RotationListener extends OrientationEventListener {
        RotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int newOrientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies close to flat, and it would
            // otherwise be snapped as if it were a real angle.
            if (newOrientation == ORIENTATION_UNKNOWN) {
                return;
            }
            lastRotation = computeRotation(newOrientation, lastRotation);
        }
    }


    /**
     * @param newOrientation         The orientation that was just reported
     * @param currentRotationDegress Current rotation in degrees of UI components
     * @return The current rotation degrees, or a new multiple of 90 based on new orientation
     */
    private int computeRotation(int newOrientation, int currentRotationDegress) {
        // Worked examples: current 0 and new 60 give a distance of 60, so it snaps to (105 / 90) *
        // 90 = 90. Current 0 and new 320 give min(320, 40) = 40, below 50, so it stays 0.
        boolean shouldRotate = true;
        if (currentRotationDegress != -1) {
            // Distance on the circle, 0 and 359 count as close to each other;
            // only re-rotate once the orientation is at least 50 degrees away
            int diff = Math.abs(newOrientation - currentRotationDegress);
            if (Math.min(diff, 360 - diff) < 50) {
                shouldRotate = false;
            }
        }
        // Find the closest rotation
        if (shouldRotate) {
            // Adding 45 before integer division rounds to the nearest quarter turn, and % 360
            // folds 360 back to 0: new 350 gives (395 / 90) * 90 = 360, then 0.
            final int closestRotation = ((newOrientation + 45) / 90 * 90) % 360;
            return closestRotation;
        } else {
            return currentRotationDegress;
        }
    }

    /**
     * Stops orientation callbacks and pauses at the current position, showing the play button so
     * the user can resume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.e("onPause", "onPause");

        orientationListener.disable();

        if (videoPlayer != null) {
            playPauseButton.setVisibility(View.VISIBLE);
            playbackPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
            videoPlayer.seekTo(playbackPosition);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        // Resets the static selection shared by FilterPreviewAdapter instances to position 0 each
        // time the activity resumes.
        FilterPreviewAdapter.selectedIndex = 0;
    }



    /**
     * Forwards the result to PermissionUtils, passing this activity as the PermissionCallback
     * whose onPermissionsGranted and onPermissionsDenied handle it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
