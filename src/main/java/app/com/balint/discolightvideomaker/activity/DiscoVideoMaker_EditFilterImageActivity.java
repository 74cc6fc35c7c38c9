/*
 * Shows a still picture through an OpenGL filter chain and lets the user pick effects from two
 * horizontal lists, then saves the rendered frame as a JPEG. onCreate loads the bitmap from the
 * intent extras, wires the buttons and tabs, builds the effect list and finally calls
 * setupPipeline, which starts the chain with a SliderFilter. A tap in the effect list swaps the
 * active filter in the chain through FilterClickListener. A tap in the other list changes the
 * SliderFilter's type through RenderClickListener. Save asks the chain for a capture, and
 * SaveCaptureCallback writes the bitmap on the UI thread, while OrientationListener tracks a
 * snapped rotation between onResume and onPause.
 */
package app.com.balint.discolightvideomaker.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import listener.FilterSelectListener;

import app.filter.WaveFilter;
import app.filter.WaveFilter2;
import app.filter.WaveFilter3;
import app.filter.ParticleFilter;
import app.filter.FilterTypeFilter;
import app.filter.PulseFilter;
import app.filter.WaveFilter4;
import app.filter.WaveFilter5;
import app.filter.TimedScaleFilter;
import app.filter.WaveFilter6;
import app.filter.WaveFilter7;
import app.filter.ScalePulseFilter;
import app.filter.WaveFilter8;
import app.filter.RandomOffsetFilter;
import app.filter.WaveFilter9;
import app.filter.WaveFilter10;
import app.filter.WaveFilter11;
import app.filter.WaveFilter12;
import app.filter.WaveFilter13;
import app.filter.WaveFilter14;
import app.filter.SliderFilter;

import app.spinner.StorageDirs;

import source.BaseVideoSource;

import gl.GlFilter;
import gl.GlRenderer;
import gl.DefaultEffect;

import base.BaseCameraActivity;

import record.VideoRecorder;

import app.capture.FrameCapture;

import app.adapter.FilterAdapter;
import app.adapter.FilterPreviewAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * TargetApi marks the class as built for API 21, which covers the setNavigationBarColor and
 * camera2 CameraManager calls made in onCreate.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DiscoVideoMaker_EditFilterImageActivity extends BaseCameraActivity {
    long elapsedTime;
    ImageView filterImage;
    String folderName;
    TextView glitchLabel;
    RelativeLayout surfaceLayout;
    LinearLayout bottomLayout;
    long pausedTime;
    private GlRenderer renderPipeline;
    private SurfaceFitView renderView;
    /**
     * previousRender, currentRender, lastRender and tempRender are the references
     * FilterClickListener uses to take the old selection out of the chain before adding the new
     * one.
     */
    private GlFilter previousRender;
    /**
     * A Boolean object that FilterClickListener unboxes, so it has to be non-null before any list
     * tap; onCreate sets it to false before any list exists.
     */
    private Boolean renderNoneFlag;
    /**
     * Written by FilterClickListener, which serves the effect list; selectedRenderIndex below is
     * written by RenderClickListener, which serves the other list.
     */
    int selectedFilterIndex;
    int selectedRenderIndex;
    ImageView renderImage;
    long startTime;
    private ArrayList<GlFilter> filterItems;
    private ArrayList<GlFilter> renderItems;
    private GlFilter currentRender;
    private GlFilter lastRender;
    private GlFilter tempRender;
    /**
     * Starts at 0 and afterwards only holds values returned by computeRotation: 0, 90, 180 or 270.
     */
    private int lastRotation;
    /**
     * The SliderFilter made in onCreate; it is the first filter setupPipeline puts in the chain,
     * and RenderClickListener changes its type.
     */
    private GlFilter lightRender;
    public Typeface typeface;
    /**
     * Set by setupPipeline to a VideoRecorder found among the chain's effects; it stays null if
     * there is none.
     */
    private VideoRecorder overlayFilter;
    ImageView selectSizeButton;
    RecyclerView renderRecycler;
    RecyclerView filterRecycler;
    TextView timerText;
    private Boolean defaultFlag;
    private FilterPreviewAdapter renderAdapter;
    private FilterAdapter filterAdapter;
    LinearLayout renderTab;
    private CameraManager cameraManager;
    LinearLayout filterTab;
    /**
     * Holds the most recently built ParticleFilter; initFilterItems overwrites it on each loop
     * step, so it ends as the last item of that list.
     */
    ParticleFilter currentFilter;
    Animation blinkAnimation;
    Animation fadeInAnimation;
    TextView colorLabel;
    TextView introDoneText;
    LinearLayout introDoneLayout;
    SharedPreferences prefs;
    private Bitmap currentBitmap;
    /**
     * Read from "SNOW_DENSITY"; 0 means the value has never been written, and onCreate then stores
     * 1.
     */
    int snowDensity;
    SharedPreferences snowPrefs;
    SharedPreferences.Editor snowPrefsEditor;
    boolean instructionOpen = true;
    ImageView introBackground;
    ImageView backButton;
    ImageView saveButton;
    String imagePath;
    private OrientationListener orientationListener;
    private int currentIndex = 0;
    private long lastTimestamp = 0L;
    private Handler handler = new Handler();

    TextView pleaseWaitText;
    /**
     * 75 drawables; index 0 is the plain entry that pairs with the FilterTypeFilter slot, and
     * initFilterItems reads index i for list position i, so its len must not exceed this length.
     */
    public static int[] filterImages = {R.drawable.none, R.drawable.duo_1, R.drawable.duo_2, R.drawable.duo_3, R.drawable.duo_4, R.drawable.duo_5, R.drawable.duo_6, R.drawable.duo_7, R.drawable.duo_8, R.drawable.duo_9, R.drawable.duo_10, R.drawable.duo_11, R.drawable.duo_12, R.drawable.duo_13, R.drawable.duo_14, R.drawable.duo_15, R.drawable.duo_16, R.drawable.duo_17, R.drawable.duo_18, R.drawable.duo_19, R.drawable.duo_20,R.drawable.filter2,R.drawable.filter3,R.drawable.filter6,R.drawable.filter7,R.drawable.filter8,R.drawable.filter14,R.drawable.filter15,R.drawable.filter16,R.drawable.filter17,R.drawable.filter18,R.drawable.filter20,R.drawable.filter21,R.drawable.filter22,R.drawable.filter23,R.drawable.filter24,R.drawable.filter25,R.drawable.filter26,R.drawable.filter27,R.drawable.filter28,R.drawable.filter29,R.drawable.filter30,R.drawable.filter31,R.drawable.filter32,R.drawable.filter33,R.drawable.filter34,R.drawable.filter35,R.drawable.filter36,R.drawable.filter37,R.drawable.filter38,R.drawable.filter39,R.drawable.filter40,R.drawable.filter41,R.drawable.filter42,R.drawable.filter43,R.drawable.filter44,R.drawable.filter45,R.drawable.trippy_1,R.drawable.trippy_2,R.drawable.trippy_3,R.drawable.trippy_4,R.drawable.trippy_5,R.drawable.trippy_6,R.drawable.trippy_7,R.drawable.trippy_8,R.drawable.trippy_9,R.drawable.trippy_10,R.drawable.trippy_11,R.drawable.trippy_12,R.drawable.trippy_13,R.drawable.trippy_14,R.drawable.trippy_15,R.drawable.trippy_16,R.drawable.trippy_17,R.drawable.trippy_18};
    /**
     * Also 75 entries, one per filterImages entry, with "No Color" at index 0 lining up with
     * R.drawable.none.
     */
    public static String[] colorNames = {"No Color", "Color1", "Color2", "Color3", "Color4", "Color5", "Color6", "Color7",
            "Color8", "Color9", "Color10", "Color11", "Color12", "Color13", "Color14", "Color15", "Color16", "Color17",
            "Color18", "Color19", "Color20", "Color21", "Color22", "Color23", "Color24", "Color25", "Color26",
            "Color27", "Color28", "Color29", "Color30", "Color31", "Color32", "Color33", "Color34", "Color35",
            "Color36", "Color37", "Color38", "Color39", "Color40", "Color41", "Color42", "Color43", "Color44",
            "Color45", "Color46", "Color47", "Color48", "Color49", "Color50", "Color51", "Color52", "Color53",
            "Color54", "Color55", "Color56", "Color57", "Color58", "Color59", "Color60", "Color61", "Color62",
            "Color63", "Color64", "Color65", "Color66", "Color67", "Color68", "Color69", "Color70", "Color71",
            "Color72", "Color73", "Color74"};
    /**
     * onCreate never assigns it, so setupPipeline hands null to setOutput unless it is set before
     * that call.
     */
    String overlayPath = null;
    boolean loadingFlag = false;
    /**
     * 1 while the effect list is shown and 2 while the filter list is shown; it starts at 1
     * because onCreate builds the effect list.
     */
    int selectedTab = 1;
    String showcaseId;
    int minValue;
    int maxValue;
    RelativeLayout seekBarLayout;
    private boolean firstTime;
    Uri imageUri;

    /**
     * renderClickListener is handed to FilterAdapter for the filter list, and filterClickListener
     * to FilterPreviewAdapter for the effect list.
     */
    public FilterSelectListener renderClickListener = new RenderClickListener();
    public FilterSelectListener filterClickListener = new FilterClickListener();

    class RenderClickListener implements FilterSelectListener {
        RenderClickListener() {
        }

        /**
         * The list position is passed as the filter type of lightRender, and the filter argument
         * is not used, so positions and types must line up.
         */
        public void onFilterSelected(int position, GlFilter filter) {
            DiscoVideoMaker_EditFilterImageActivity.this.selectedRenderIndex = position;
            DiscoVideoMaker_EditFilterImageActivity.this.lightRender.setFilterType(position);
        }
    }

    public class FilterClickListener implements FilterSelectListener {
        FilterClickListener() {
        }

        /**
         * Swaps the chosen effect into the chain, unless renderNoneFlag is set, in which case the
         * chain is only refreshed and the chosen filter is ignored.
         */
        public void onFilterSelected(int position, GlFilter filter) {
            DiscoVideoMaker_EditFilterImageActivity.this.selectedFilterIndex = position;
            if (DiscoVideoMaker_EditFilterImageActivity.this.renderNoneFlag) {
                DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.refresh();
                return;
            }
            // Both old references are removed, because currentRender and lastRender can point at
            // different filters before the first tap (only currentRender is set then).
            DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.removeFilter(DiscoVideoMaker_EditFilterImageActivity.this.currentRender);
            DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.removeFilter(DiscoVideoMaker_EditFilterImageActivity.this.lastRender);
            // previousRender becomes the same object as currentRender, so its removal two lines
            // down finds a filter already taken out.
            DiscoVideoMaker_EditFilterImageActivity.this.previousRender = DiscoVideoMaker_EditFilterImageActivity.this.currentRender;
            // tempRender is removed before it is added again so that it stays in the chain at most
            // once across repeated taps.
            DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.removeFilter(DiscoVideoMaker_EditFilterImageActivity.this.tempRender);
            DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.removeFilter(DiscoVideoMaker_EditFilterImageActivity.this.previousRender);
            DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.addFilter(DiscoVideoMaker_EditFilterImageActivity.this.tempRender);
            // The new filter becomes both currentRender and lastRender, so the next tap removes it
            // through either reference.
            DiscoVideoMaker_EditFilterImageActivity.this.currentRender = filter;
            // Appending the object to an empty string logs its toString, or "null" when no filter
            // is set.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(DiscoVideoMaker_EditFilterImageActivity.this.currentRender);
            Log.e("mCurrentRender", stringBuilder.toString());
            DiscoVideoMaker_EditFilterImageActivity.this.lastRender = DiscoVideoMaker_EditFilterImageActivity.this.currentRender;
            DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.addFilter(DiscoVideoMaker_EditFilterImageActivity.this.currentRender);
        }
    }


    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        /**
         * Orientation arrives in degrees from 0 to 359, or -1 (ORIENTATION_UNKNOWN) when the
         * device lies flat; that case keeps the last rotation.
         */
        public void onOrientationChanged(int orientation) {
            if (orientation != -1) {
                // The previous rotation is passed back in so computeRotation can ignore small
                // wobbles around the current value.
                DiscoVideoMaker_EditFilterImageActivity.this.lastRotation = DiscoVideoMaker_EditFilterImageActivity.this.computeRotation(orientation, DiscoVideoMaker_EditFilterImageActivity.this.lastRotation);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disco_video_activity_editfilter_camera);

        // This call needs API 21, which the TargetApi annotation on the class covers.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        this.minValue = 50;
        this.maxValue = 50;
        this.showcaseId = "abcde";
        this.typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        this.blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        this.fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // Reads the intro flags from "mypref", defaulting to false for FIRST_TIME and true for
        // INSTRUCTION_IS_OPEN when they were never stored.
        this.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        this.firstTime = this.prefs.getBoolean("FIRST_TIME", false);
        this.instructionOpen = this.prefs.getBoolean("INSTRUCTION_IS_OPEN", true);
        // Both Boolean fields get the same false value; renderNoneFlag must be non-null before
        // FilterClickListener unboxes it.
        this.renderNoneFlag = this.defaultFlag = false;
        this.renderView = findViewById(R.id.render_view);
        bottomLayout = findViewById(R.id.bottomlay);
        this.renderView.setRenderMode(1);
        DiscoVideoMaker_EditFilterImageActivity.this.snowPrefs = getSharedPreferences("YOUR_PREF_NAME",                  Context.MODE_PRIVATE);
        DiscoVideoMaker_EditFilterImageActivity.this.snowDensity = DiscoVideoMaker_EditFilterImageActivity.this.snowPrefs.getInt("SNOW_DENSITY", 0);
        this.introBackground = findViewById(R.id.introbg);
        this.renderRecycler = findViewById(R.id.rc_renders);
        this.filterRecycler = findViewById(R.id.rc_filters);
        this.timerText = findViewById(R.id.timer);
        this.timerText.setTypeface(this.typeface);
        this.renderTab = findViewById(R.id.rander);
        this.filterTab = findViewById(R.id.filter);
        this.filterImage = findViewById(R.id.filterimage);
        this.renderImage = findViewById(R.id.randerimage);
        this.backButton = findViewById(R.id.back);
        this.pleaseWaitText = findViewById(R.id.txtpleasewait);
        this.saveButton = findViewById(R.id.save);
        this.glitchLabel = findViewById(R.id.txtglitch);
        this.colorLabel = findViewById(R.id.txtcolor);
        this.glitchLabel.setTypeface(this.typeface);
        this.colorLabel.setTypeface(this.typeface);
        this.glitchLabel.setTextColor(getResources().getColor(R.color.white));
        this.colorLabel.setTextColor(getResources().getColor(R.color.gray));

        // With "skip" equal to 0, "image_file" is treated as a file-system path; any other value
        // makes it a Uri string read through the content resolver.
        Bundle extra = getIntent().getExtras();
        int skip = extra.getInt("skip");
        String imageFile = extra.getString("image_file");
        if(skip==0){
            imagePath = imageFile;
            // decodeFile returns null rather than throwing when the file can't be decoded, and the
            // result goes straight to setupPipeline.
            currentBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
        }
        else{
            imageUri =Uri.parse(imageFile);
            try {
                // If the read fails there is no picture to filter, so the screen closes.
                currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),imageUri);
            } catch (IOException e) {
                // Returning here skips every listener and setupPipeline, so nothing below runs for
                // a picture that could not be read.
                Log.e("FILEPATHSS","IOException bit_null   "+e);
                e.printStackTrace();
                Toast.makeText(this, "Can't open this picture", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                DiscoVideoMaker_EditFilterImageActivity.this.onBackPressed();
            }
        });
        this.saveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The frame comes back through SaveCaptureCallback; a render is requested right
                // after so the view draws again.
                DiscoVideoMaker_EditFilterImageActivity.this.renderPipeline.capture(new SaveCaptureCallback(), true);
                DiscoVideoMaker_EditFilterImageActivity.this.renderView.requestRender();
            }
        });
        // The effect-list tab shows the effect list, highlights its icon and label, and rebuilds
        // the list with setupRenderList.
        this.renderTab.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                DiscoVideoMaker_EditFilterImageActivity.this.renderRecycler.setVisibility(View.VISIBLE);
                DiscoVideoMaker_EditFilterImageActivity.this.filterRecycler.setVisibility(View.GONE);
                DiscoVideoMaker_EditFilterImageActivity.this.filterImage.setImageResource(2131165498);
                DiscoVideoMaker_EditFilterImageActivity.this.renderImage.setImageResource(R.drawable.ic_audio_wave_press);
                DiscoVideoMaker_EditFilterImageActivity.this.glitchLabel.setTextColor(DiscoVideoMaker_EditFilterImageActivity.this.getResources().getColor(R.color.white));
                DiscoVideoMaker_EditFilterImageActivity.this.colorLabel.setTextColor(DiscoVideoMaker_EditFilterImageActivity.this.getResources().getColor(R.color.gray));
                DiscoVideoMaker_EditFilterImageActivity.this.selectedTab = 1;
                // Each tap builds new filter objects, so the filter currently in the chain is
                // never one of the new list's instances.
                DiscoVideoMaker_EditFilterImageActivity.this.setupRenderList();
            }
        });
        // The filter-list tab mirrors the effect tab, with selectedTab set to 2 and the list
        // rebuilt by setupFilterList.
        this.filterTab.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                DiscoVideoMaker_EditFilterImageActivity.this.filterImage.setImageResource(R.drawable.ic_filter_press);
                DiscoVideoMaker_EditFilterImageActivity.this.renderImage.setImageResource(R.drawable.ic_audio_wave);
                DiscoVideoMaker_EditFilterImageActivity.this.glitchLabel.setTextColor(DiscoVideoMaker_EditFilterImageActivity.this.getResources().getColor(R.color.gray));
                DiscoVideoMaker_EditFilterImageActivity.this.colorLabel.setTextColor(DiscoVideoMaker_EditFilterImageActivity.this.getResources().getColor(R.color.white));
                DiscoVideoMaker_EditFilterImageActivity.this.renderRecycler.setVisibility(View.GONE);
                DiscoVideoMaker_EditFilterImageActivity.this.filterRecycler.setVisibility(View.VISIBLE);
                DiscoVideoMaker_EditFilterImageActivity.this.selectedTab = 2;
                DiscoVideoMaker_EditFilterImageActivity.this.setupFilterList();
            }
        });
        // selectedRenderIndex is still 0 here, so this ParticleFilter uses filterImages[0].
        this.currentFilter = new ParticleFilter(this, filterImages[this.selectedRenderIndex], 0.5f);
        this.seekBarLayout = findViewById(R.id.sbrel);
        this.renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.FitViewHelper.ScaleType.FIT_CENTER);
        // The SliderFilter with 0.5f becomes currentRender, so it is the filter setupPipeline puts
        // in the chain first.
        this.lightRender = new SliderFilter(0.5f, false);
        this.currentRender = this.lightRender;
        // The listener is only created here; onResume enables it and onPause disables it.
        this.orientationListener = new OrientationListener(this);
        this.cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        this.surfaceLayout = findViewById(R.id.surfacerel);
        this.selectSizeButton = findViewById(R.id.selectsize);
        this.selectSizeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        this.folderName = getResources().getString(R.string.folder_name);
        // The app folder on external storage is created when missing; the result of mkdirs is not
        // checked.
        File appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + this.folderName);
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        this.seekBarLayout.bringToFront();
        // On the first run (no stored density) it writes 1 and shows the pressed filter icon;
        // later runs show the other icon.
        if (DiscoVideoMaker_EditFilterImageActivity.this.snowDensity == 0) {
            DiscoVideoMaker_EditFilterImageActivity.this.snowPrefs = getSharedPreferences("YOUR_PREF_NAME",                  Context.MODE_PRIVATE);
            DiscoVideoMaker_EditFilterImageActivity.this.snowPrefsEditor = DiscoVideoMaker_EditFilterImageActivity.this.snowPrefs.edit();
            DiscoVideoMaker_EditFilterImageActivity.this.snowPrefsEditor.putInt("SNOW_DENSITY", 1);
            DiscoVideoMaker_EditFilterImageActivity.this.snowPrefsEditor.commit();
            DiscoVideoMaker_EditFilterImageActivity.this.filterImage.setImageResource(R.drawable.ic_filter_press);
        } else {
            DiscoVideoMaker_EditFilterImageActivity.this.filterImage.setImageResource(2131165498);
        }


        // The list is built before setupPipeline assigns renderPipeline, but both run inside
        // onCreate on the UI thread, so no tap can reach the listeners before the chain exists.
        setupRenderList();

        this.introDoneText = findViewById(R.id.txt_intro_done);
        this.introDoneLayout = findViewById(R.id.ll_intro_done);
        // Style for the showcase intro: a translucent black mask, fixed text colors, the app
        // typeface and a 200 ms fade.
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setMaskColor(Color.parseColor("#A7000000"));
        sequence.setContentTextColor(Color.parseColor("#01ffef"));
        sequence.setDismissTextColor(Color.parseColor("#ffffff"));
        sequence.setContentTextStyle(this.typeface);
        sequence.setDismissTextStyle(this.typeface);
        sequence.setFadeDuration(200);

        // It runs last because it needs both currentBitmap and currentRender, which are set above.
        setupPipeline();

    }

    private void setupPipeline() {
        Log.e("FILEPATHSS","mCurrentBitmap   "+currentBitmap);
        // The chain starts from the bitmap, adds the SliderFilter, sets the output with
        // overlayPath and is drawn into renderView.
        this.renderPipeline = BaseVideoSource.fromBitmap(this.currentBitmap).addFilter(this.currentRender).setOutput(this.overlayPath, true, false).into(this.renderView);
        // If several effects are VideoRecorder instances, the last one found is kept.
        for (DefaultEffect filter : this.renderPipeline.getEffects()) {
            if (filter instanceof VideoRecorder) {
                this.overlayFilter = (VideoRecorder) filter;
            }
        }
    }

    private void setupFilterList() {
        // Builds 15 items: FilterTypeFilter at position 0 and ParticleFilters for filterImages[1]
        // to filterImages[14].
        initFilterItems(15);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Taps here go to renderClickListener, which changes lightRender's type and does not swap
        // filters.
        this.filterAdapter = new FilterAdapter(this, this.filterItems, this.renderClickListener);
        this.filterRecycler.setLayoutManager(layoutManager);
        this.filterRecycler.setAdapter(this.filterAdapter);
    }

    private void setupRenderList() {
        initRenderItems();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Taps here go to filterClickListener, which swaps the chosen filter into the chain.
        this.renderAdapter = new FilterPreviewAdapter(this, this.renderItems, this.filterClickListener);
        this.renderRecycler.setLayoutManager(layoutManager);
        this.renderRecycler.setAdapter(this.renderAdapter);
    }

    // Snaps the orientation to the nearest right angle once it moved far enough from the last rotation
    private int computeRotation(int orientation, int lastRotation) {
        boolean changeOrientation;
        // -1 means no rotation is known yet, so the orientation is snapped right away.
        if (lastRotation == -1) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - lastRotation);
            // The gap is measured the short way round the circle: last 0 and orientation 330 give
            // min(330, 30) = 30, which is under 50, so 0 is kept.
            if (Math.min(dist, 360 - dist) >= 50) {
                changeOrientation = true;
            } else {
                changeOrientation = false;
            }
        }
        if (changeOrientation) {
            // Adding 45 before integer division rounds to the nearest quarter turn: 60 gives 105 /
            // 90 * 90 = 90, and 350 gives 395 / 90 * 90 = 360, which % 360 turns into 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return lastRotation;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // The listener is disabled here and enabled again in onResume, so orientation is only
        // tracked while the screen is in front.
        this.orientationListener.disable();
    }

    protected void onResume() {
        super.onResume();
        this.orientationListener.enable();
        // selectedIndex is static, so this reset affects every FilterPreviewAdapter; the highlight
        // returns to position 0 on each resume.
        FilterPreviewAdapter.selectedIndex = 0;
    }

    /**
     * Rebuilds the 19 effects in a fixed order; the list position is what FilterClickListener
     * receives, with FilterTypeFilter at 0.
     */
    public void initRenderItems() {
        this.renderItems = new ArrayList();
        this.renderItems.add(new FilterTypeFilter(this));
        this.renderItems.add(new RandomOffsetFilter(this));
        this.renderItems.add(new WaveFilter3(this));
        this.renderItems.add(new WaveFilter(this));
        this.renderItems.add(new WaveFilter6(this));
        this.renderItems.add(new TimedScaleFilter(this));
        this.renderItems.add(new WaveFilter11(this));
        this.renderItems.add(new WaveFilter9(this));
        this.renderItems.add(new PulseFilter(this));
        this.renderItems.add(new ScalePulseFilter(this));
        this.renderItems.add(new WaveFilter13(this));
        this.renderItems.add(new WaveFilter4(this));
        this.renderItems.add(new WaveFilter2(this));
        this.renderItems.add(new WaveFilter14(this));
        this.renderItems.add(new WaveFilter7(this));
        this.renderItems.add(new WaveFilter5(this));
        this.renderItems.add(new WaveFilter12(this));
        this.renderItems.add(new WaveFilter10(this));
        this.renderItems.add(new WaveFilter8(this));
    }


    public void onBackPressed() {
        // super finishes this screen first, then the main screen is started.
        super.onBackPressed();

        Intent intent = new Intent(this, MainActivityDiscoVideoMaker.class);
        // CLEAR_TOP brings an existing main screen instance to the front and drops the screens
        // above it; NEW_TASK is added as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A len of 0 gives an empty list; a len above 75 would read past the end of filterImages.
     */
    public void initFilterItems(int len) {
        this.filterItems = new ArrayList();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                this.filterItems.add(new FilterTypeFilter(this));
            } else {
                // Position i uses filterImages[i]; for example, i = 3 uses duo_3, since index 0 is
                // the plain entry.
                this.currentFilter = new ParticleFilter(this, filterImages[i], 0.5f);
                this.filterItems.add(this.currentFilter);
            }
        }
    }

    /**
     * Runs on the UI thread through SaveCaptureCallback, compressing and writing the whole image
     * there.
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        // Images go into a "photo" subfolder of the app folder; mkdirs is called again if the
        // folder is still missing after the first call.
        File folder = new StorageDirs(this).getAppDir(getResources().getString(R.string.folder_name) + "/photo/");
        folder.mkdirs();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            // The name carries the current time in milliseconds, so two saves in the same
            // millisecond write to the same file.
            String fileName = folder.getAbsolutePath() + File.separator + "IMG " + System.currentTimeMillis() + ".jpg";
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            baos = new ByteArrayOutputStream();
            // The bitmap is compressed to JPEG at full quality into memory first, and the bytes
            // are then written to the file in one call.
            bitmap.compress(CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            fos = new FileOutputStream(file);
            fos.write(b);
            // On success both streams are closed here, each in its own try so a failure closing
            // one still lets the other close.
            try {
                fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                baos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Receives the captured frame from the chain and hands it to saveBitmapToFile.
     */
    class SaveCaptureCallback implements FrameCapture.OnBitmapCallback {
        SaveCaptureCallback() {
        }

        public void onBitmapCaptured(final Bitmap bitmap) {
            // runOnUiThread runs the save at once when called on the UI thread, and otherwise
            // posts it there.
            DiscoVideoMaker_EditFilterImageActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    DiscoVideoMaker_EditFilterImageActivity.this.saveBitmapToFile(bitmap);
                }
            });
        }
    }

}
