/*
 * Runs a live camera preview through a GL filter pipeline, lets the user stack a motion effect and
 * a textured colour overlay on it, and saves one captured frame as a JPEG before opening
 * GalleryVideoCutImagePreviewActivity with its path. startPreview opens the camera and builds
 * filterPipeline. The two list listeners, applyDiscoEffect, applyColorFilter and the touch toggle
 * all edit that pipeline through shared fields: discoFilter, baseFilter, savedColorFilter and
 * currentFilter. onResume always releases and reopens the camera. The first start waits for
 * layout, because the recorder size comes from the measured preview area. On first launch, shared
 * preferences drive an instruction showcase.
 */
package app.com.balint.discolightvideomaker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;

import listener.FilterSelectListener;

import app.filter.FilterSliderEffect;
import app.filter.FilterTypeFilter;
import app.filter.OffsetSliderFilter;
import app.filter.ParticleFilter;
import app.filter.SliderFilter;
import app.filter.SliderFilter2;
import app.filter.SliderFilter3;
import app.filter.SliderWaveFilter;
import app.filter.SlidingOffsetEffect;
import app.filter.TimedSliderFilter;
import app.filter.WaveSliderFilter;

import app.spinner.StorageDirs;

import source.BaseVideoSource;

import input.CameraInputFilter;

import gl.DefaultEffect;
import gl.GlFilter;
import gl.GlRenderer;
import filter.GlTextureSource;

import app.capture.FrameCapture;

import base.BaseCameraActivity;

import record.VideoRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.adapter.FilterAdapter;
import app.adapter.FilterPreviewAdapter;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * API level 21 is the level that added CameraManager, which this activity uses to count cameras
 * and query flash hardware.
 */
@TargetApi(21)
public class DiscoVideoMakerEditFilterImageActivityDisco extends BaseCameraActivity {

    /**
     * Its measured height becomes previewHeight on the first layout pass.
     */
    RelativeLayout surfaceContainer;
    private SurfaceFitView renderView;
    private CameraManager cameraManager;
    private Camera camera;
    /**
     * Holds the last snapped rotation from OrientationListener. It starts at 0 rather than -1, so
     * the first reading is compared against 0 instead of being snapped right away.
     */
    private int deviceRotation;
    DisplayMetrics displayMetrics;
    private RecyclerView renderListView;
    private FilterPreviewAdapter discoPreviewAdapter;
    /**
     * Rebuilt on every startPreview call from the photo directory, the namevideo string and the
     * current time, then handed to setOutput.
     */
    String outputPath = null;
    boolean isRecording = false;
    TextView timerText;
    TextView touchLabel;
    /**
     * Holds the last intensity given to applyDiscoEffect. Leaving touch mode on tab 1 replays it.
     */
    int discoIntensity = 50;
    /**
     * Holds the last intensity given to applyColorFilter. Leaving touch mode on tab 2 replays it.
     */
    int filterIntensity = 50;
    TextView colorLabel;
    /**
     * -1 means not yet measured. The onGlobalLayout callback in startPreview sets the real value
     * together with previewHeight.
     */
    int previewWidth = -1;
    /**
     * The effect layer. The render listener and applyDiscoEffect set it, and applyColorFilter and
     * the colour listener add it back into the pipeline.
     */
    private GlFilter baseFilter;
    private CameraInputFilter previewSource;
    /**
     * Holds the filter being replaced so that it can be removed from the pipeline before its
     * successor is added.
     */
    private GlFilter previousFilter;
    private VideoRecorder videoRecorder;
    long lastTickMillis = 0;
    long pauseStartMillis = 0;
    long accumulatedMillis = 0;
    ImageView handIcon;
    String showcaseId = "abcde";
    boolean showInstructions = true;
    ImageView switchCameraIcon;
    private Handler uiHandler = new Handler();
    private boolean firstTime = false;
    SharedPreferences prefs;
    TextView introDoneText;
    LinearLayout introDoneLayout;
    TextView micLabel;
    private OrientationListener orientationListener;
    /**
     * Has 75 entries. applyColorFilter indexes it by filterIndex, and loadRenderList indexes it by
     * list position. Entry 0 is paired with FilterTypeFilter in the list and with intensity 0 in
     * applyColorFilter, so a count above 75 would run past the end.
     */
    public static int[] renderIcons = new int[]{
            R.drawable.none,
            R.drawable.duo_1,
            R.drawable.duo_2,
            R.drawable.duo_3,
            R.drawable.duo_4,
            R.drawable.duo_5,
            R.drawable.duo_6,
            R.drawable.duo_7,
            R.drawable.duo_8,
            R.drawable.duo_9,
            R.drawable.duo_10,
            R.drawable.duo_11,
            R.drawable.duo_12,
            R.drawable.duo_13,
            R.drawable.duo_14,
            R.drawable.duo_15,
            R.drawable.duo_16,
            R.drawable.duo_17,
            R.drawable.duo_18,
            R.drawable.duo_19,
            R.drawable.duo_20,
            R.drawable.filter2,
            R.drawable.filter3,
            R.drawable.filter6,
            R.drawable.filter7,
            R.drawable.filter8,
            R.drawable.filter14,
            R.drawable.filter15,
            R.drawable.filter16,
            R.drawable.filter17,
            R.drawable.filter18,
            R.drawable.filter20,
            R.drawable.filter21,
            R.drawable.filter22,
            R.drawable.filter23,
            R.drawable.filter24,
            R.drawable.filter25,
            R.drawable.filter26,
            R.drawable.filter27,
            R.drawable.filter28,
            R.drawable.filter29,
            R.drawable.filter30,
            R.drawable.filter31,
            R.drawable.filter32,
            R.drawable.filter33,
            R.drawable.filter34,
            R.drawable.filter35,
            R.drawable.filter36,
            R.drawable.filter37,
            R.drawable.filter38,
            R.drawable.filter39,
            R.drawable.filter40,
            R.drawable.filter41,
            R.drawable.filter42,
            R.drawable.filter43,
            R.drawable.filter44,
            R.drawable.filter45,
            R.drawable.trippy_1,
            R.drawable.trippy_2,
            R.drawable.trippy_3,
            R.drawable.trippy_4,
            R.drawable.trippy_5,
            R.drawable.trippy_6,
            R.drawable.trippy_7,
            R.drawable.trippy_8,
            R.drawable.trippy_9,
            R.drawable.trippy_10,
            R.drawable.trippy_11,
            R.drawable.trippy_12,
            R.drawable.trippy_13,
            R.drawable.trippy_14,
            R.drawable.trippy_15,
            R.drawable.trippy_16,
            R.drawable.trippy_17,
            R.drawable.trippy_18
    };
    /**
     * Has 75 entries, the same count as renderIcons.
     */
    public static String[] colorNames = new String[]{
            "No Color",
            "Color1",
            "Color2",
            "Color3",
            "Color4",
            "Color5",
            "Color6",
            "Color7",
            "Color8",
            "Color9",
            "Color10",
            "Color11",
            "Color12",
            "Color13",
            "Color14",
            "Color15",
            "Color16",
            "Color17",
            "Color18",
            "Color19",
            "Color20",
            "Color21",
            "Color22",
            "Color23",
            "Color24",
            "Color25",
            "Color26",
            "Color27",
            "Color28",
            "Color29",
            "Color30",
            "Color31",
            "Color32",
            "Color33",
            "Color34",
            "Color35",
            "Color36",
            "Color37",
            "Color38",
            "Color39",
            "Color40",
            "Color41",
            "Color42",
            "Color43",
            "Color44",
            "Color45",
            "Color46",
            "Color47",
            "Color48",
            "Color49",
            "Color50",
            "Color51",
            "Color52",
            "Color53",
            "Color54",
            "Color55",
            "Color56",
            "Color57",
            "Color58",
            "Color59",
            "Color60",
            "Color61",
            "Color62",
            "Color63",
            "Color64",
            "Color65",
            "Color66",
            "Color67",
            "Color68",
            "Color69",
            "Color70",
            "Color71",
            "Color72",
            "Color73",
            "Color74"
    };
    /**
     * Holds 1 or 2 and is toggled by the microphone icon. The value 2 passes false as the third
     * setOutput argument and any other value passes true. The pipeline must be rebuilt for a
     * change to apply.
     */
    int captureMode = 1;
    /**
     * Index passed to Camera.open. switchCamera advances it modulo the camera2 ID count.
     */
    private int cameraId = 0;
    /**
     * Stays null until startPreview builds it. Every listener that touches the pipeline assumes a
     * camera has been opened.
     */
    private GlRenderer filterPipeline;
    private long lastTapMillis = 0L;
    /**
     * Filled by loadFilterList and shown in renderListView.
     */
    private ArrayList<GlFilter> renderItems;
    /**
     * Filled by loadRenderList and shown in filterListView.
     */
    private ArrayList<GlFilter> filterItems;
    /**
     * 1 means the effect list is showing and 2 means the overlay list is showing. It decides what
     * the hand toggle restores.
     */
    int selectedTab = 1;
    private ImageView recordButton;
    private ImageView backButton;
    public Typeface typeface;
    private RecyclerView filterListView;

    /**
     * The single ParticleFilter that applyColorFilter retextures and adds. loadRenderList
     * overwrites it with each item it creates, so afterwards it refers to the last item in that
     * list.
     */
    ParticleFilter currentFilter;

    /**
     * Position tapped in the overlay list. It indexes renderIcons, and position 0 gives the
     * overlay intensity 0.
     */
    int filterIndex;
    SharedPreferences densityPrefs;
    /**
     * Read as 0 on first launch, after which 1 is stored. The showcase callback later overwrites
     * the in-memory value with the index of the shown item, but only the stored 1 is persisted.
     */
    int snowDensity;
    int renderIndex;
    SharedPreferences.Editor prefsEditor;
    String folderName;
    RelativeLayout seekBarRow;
    private FilterAdapter filterAdapter;
    ImageView renderIcon;
    ImageView filterIcon;
    /**
     * A boxed Boolean set to false in onCreate before any listener can unbox it.
     */
    private Boolean touchMode;
    ImageView audioIcon;
    LinearLayout renderButton;
    LinearLayout filterButton;
    /**
     * Boxed like touchMode. onCreate, configureCamera and turnFlashOff reset it to false, and only
     * turnFlashOn sets it to true.
     */
    private Boolean flashOn;
    LinearLayout flashSwitch;
    ImageView flashIcon;
    StorageDirs fileHelper;
    /**
     * Swaps the motion effect while the overlay is kept. The outgoing effect and the old base
     * filter are removed, the saved overlay is removed and added again, and then the new effect is
     * added last and also becomes baseFilter.
     */
    public FilterSelectListener renderSelectListener = new FilterSelectListener() {

        @Override
        public void onFilterSelected(int position, GlFilter filter) {
            renderIndex = position;
            // In touch mode the pipeline is emptied instead, and the tapped filter is not stored
            // in discoFilter or baseFilter. Only renderIndex records the tap.
            if (touchMode) {
                filterPipeline.clearFilters();

            } else {
                filterPipeline.removeFilter(discoFilter);
                filterPipeline.removeFilter(baseFilter);

                // previousFilter is set to the effect that was just removed, so the removal on the
                // next lines repeats that removal.
                previousFilter = discoFilter;

                filterPipeline.removeFilter(savedColorFilter);
                filterPipeline.removeFilter(previousFilter);

                filterPipeline.addFilter(savedColorFilter);
                discoFilter = filter;
                Log.e("mCurrentRender", "" + discoFilter);

                baseFilter = discoFilter;

                filterPipeline.addFilter(discoFilter);

            }
        }
    };
    /**
     * Applies the tapped overlay only outside touch mode. The old overlay is removed and
     * baseFilter is added back. applyColorFilter(50) then adds currentFilter retextured for
     * filterIndex, which gives intensity 0.5, or 0 at position 0. It also points savedColorFilter
     * at currentFilter.
     */
    public FilterSelectListener filterSelectListener = new FilterSelectListener() {

        @Override
        public void onFilterSelected(int position, GlFilter filter) {
            filterIndex = position;
            // In touch mode only filterIndex changes, and the pipeline stays empty.
            if (!touchMode) {
                previousFilter = discoFilter;
                discoFilter = filter;
                filterPipeline.removeFilter(savedColorFilter);
                filterPipeline.removeFilter(previousFilter);

                filterPipeline.addFilter(baseFilter);
                Log.e("mCurrentRender", "" + discoFilter);
                savedColorFilter = discoFilter;
                applyColorFilter(50);

            }
        }
    };
    Animation fadeInAnimation;

    TextView pleaseWaitText;
    LinearLayout bottomLayout;
    private GlFilter savedColorFilter;

    TextView glitchLabel;
    ImageView selectSizeIcon;
    private boolean firstLayout = true;
    int previewHeight = -1;
    private GlFilter discoFilter;
    Animation blinkAnimation;
    public static int aspectMode = 2;
    Camera.Parameters cameraParameters;
    private GlFilter activeFilter;

    /**
     * Fills renderListView with the eight effects from loadFilterList and wires them to
     * renderSelectListener. onCreate and the render button both call it.
     */
    private void showRenderList() {
        loadFilterList();
        // Each tap rebuilds the list and its adapter with fresh filter instances.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        discoPreviewAdapter = new FilterPreviewAdapter(this, renderItems, renderSelectListener);
        renderListView.setLayoutManager(layoutManager);
        renderListView.setAdapter(discoPreviewAdapter);

    }

    /**
     * Fills filterListView with 15 items: FilterTypeFilter followed by ParticleFilters textured
     * from renderIcons 1 to 14.
     */
    private void showFilterList() {
        loadRenderList(15);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new FilterAdapter(this, filterItems, filterSelectListener);
        filterListView.setLayoutManager(layoutManager);
        filterListView.setAdapter(filterAdapter);

    }

    /**
     * Opens the camera named by the cameraId field, and every caller passes that same field as
     * cameraIndex. Once the preview size is known the pipeline is built at once. Before that, the
     * build is deferred to the first layout pass.
     */
    @SuppressLint("MissingPermission")
    private void startPreview(int cameraIndex) {
        File filePath = new StorageDirs(this).getAppDir(getResources().getString(R.string.folder_name) + "/photo/");
        outputPath = filePath.getAbsolutePath() + getResources().getString(R.string.namevideo) + System.currentTimeMillis() + ".jpg";
        // A measured height means a previous call already went through the layout path, so
        // restarts such as onResume, the camera switch and the mic toggle build directly.
        if (previewHeight != -1) {

            try {

                camera = Camera.open(cameraId);
                cameraParameters = camera.getParameters();

                // Sets orientation and flash on the open camera before the pipeline reads its
                // preview size.
                configureCamera();

                // captureMode 2 passes false as the third setOutput argument and mode 1 passes
                // true. The other arguments match.
                if (captureMode == 2) {
                    filterPipeline = BaseVideoSource.fromCamera(camera, camera.getParameters().getPreviewSize())
                            .addFilter(discoFilter)
                            .setOutput(outputPath, true, false)
                            .into(renderView);
                } else {
                    filterPipeline = BaseVideoSource.fromCamera(camera, camera.getParameters().getPreviewSize())
                            .addFilter(discoFilter)
                            .setOutput(outputPath, true, true)
                            .into(renderView);
                }
            } catch (Throwable e) {
                // Without a camera there is no pipeline, so the screen closes.
                Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // previewSource is set only when the source is a CameraInputFilter. Otherwise it keeps
            // its previous value.
            GlTextureSource source = filterPipeline.getSource();
            if (source instanceof CameraInputFilter)
                previewSource = (CameraInputFilter) source;


            // Scans the pipeline effects for the recorder. If several match, the last one wins.
            for (DefaultEffect e : filterPipeline.getEffects()) {
                if (e instanceof VideoRecorder)
                    videoRecorder = (VideoRecorder) e;
            }


            // aspectMode is static and starts at 2, so the recorder gets the measured preview size
            // unless mode 1 is set, which gives a fixed 640 by 640.
            if (aspectMode == 1) {
                videoRecorder.setSize(640, 640);

            } else {
                videoRecorder.setSize(previewWidth, previewHeight);
            }
            // Skips registering the layout listener below, because sizes are already known.
            return;
        }
        // The preview size is only known once the container has been laid out.
        surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Global layout fires on every layout pass and the listener is never removed, so
                // this flag limits the camera setup to the first pass.
                if (firstLayout) {
                    firstLayout = false;
                    displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // For example, a 1080-pixel-wide display and a 1500-pixel container give
                    // setSize(1080, 1500) when aspectMode is not 1.
                    previewHeight = surfaceContainer.getMeasuredHeight();
                    previewWidth = displayMetrics.widthPixels;

                    try {

                        camera = Camera.open(cameraId);
                        cameraParameters = camera.getParameters();

                        configureCamera();

                        // Builds the same pipeline as the direct path above, choosing the
                        // setOutput flag by captureMode in the same way.
                        filterPipeline = captureMode == 2 ?
                                BaseVideoSource.fromCamera(camera, camera.getParameters().getPreviewSize())
                                        .addFilter(discoFilter)
                                        .setOutput(outputPath, true, false)
                                        .into(renderView) :
                                BaseVideoSource.fromCamera(camera, camera.getParameters().getPreviewSize())
                                        .addFilter(discoFilter)
                                        .setOutput(outputPath, true, true)
                                        .into(renderView);

                    } catch (Throwable e) {
                        Toast.makeText(DiscoVideoMakerEditFilterImageActivityDisco.this, "Camera not available", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    GlTextureSource source = filterPipeline.getSource();
                    if (source instanceof CameraInputFilter)
                        previewSource = (CameraInputFilter) source;
                    for (DefaultEffect e : filterPipeline.getEffects()) {
                        if (e instanceof VideoRecorder)
                            videoRecorder = (VideoRecorder) e;
                    }
                    Log.e("widthscreen", "" + previewWidth);
                    Log.e("size", "" + previewHeight + "," + previewWidth);
                    Log.e("size", "" + displayMetrics.heightPixels + "," + previewWidth);

                    // Same recorder sizing as the direct path, now with the freshly measured
                    // values.
                    if (aspectMode == 1) {
                        videoRecorder.setSize(640, 640);

                    } else {
                        videoRecorder.setSize(previewWidth, previewHeight);

                    }
                }
            }
        });
    }

    /**
     * Does nothing when no camera is held, which lets onResume call it before every start. The
     * preview callback is cleared before stopping so that no frame arrives after release.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // Snaps the orientation to a multiple of 90 degrees once it has moved at least 50 degrees from the last one.
    private int calculateRotation(int orientation, int lastRotation) {
        // With lastRotation at -1 any reading snaps. From 90, a reading of 130 differs by 40 and
        // keeps 90, while 140 differs by 50 and gives (140 + 45) / 90 * 90 = 180.
        boolean changed = true;
        if (lastRotation != -1) {
            int diff = Math.abs(orientation - lastRotation);
            // Takes the shorter way round the circle. From 0, a reading of 350 gives min(350, 10)
            // = 10, which is below 50, so 0 is kept.
            diff = Math.min(diff, 360 - diff);
            changed = (diff >= 50);
        }

        // Integer division rounds to the nearest quarter turn, and % 360 folds the top range to 0.
        // For example, 330 + 45 = 375 gives 4 * 90 = 360, which becomes 0.
        return changed ? (orientation + 45) / 90 * 90 % 360 : lastRotation;
    }

    /**
     * Writes the captured bitmap as a quality-100 JPEG named "IMG " plus the current milliseconds
     * under the photo folder. It then opens the preview screen with that path and closes this one.
     * On an I/O error the stack trace is printed and the user stays here.
     */
    private void savePhoto(Bitmap bitmap) {

        Log.e("size", bitmap.getWidth() + "," + bitmap.getHeight());
        Log.e("size", previewWidth + "," + previewHeight);
        File filePath = fileHelper.getAppDir("/" + getResources().getString(R.string.folder_name) + "/photo/");
        // mkdirs also creates missing parent folders. The existence check below calls it once more
        // if the folder is still missing.
        filePath.mkdirs();

        if (!filePath.exists())
            filePath.mkdirs();

        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try {
            String photoPath = filePath.getAbsolutePath() + "/" + "IMG " + System.currentTimeMillis() + ".jpg";
            File file = new File(photoPath);
            if (!file.exists()) {
                file.createNewFile();
            }

            bytearrayoutputstream = new ByteArrayOutputStream();
            // Compresses into memory first, then writes those bytes to the file in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytearrayoutputstream.toByteArray());

            // Reached only when every write above succeeded, because an exception skips straight
            // to the catch blocks.
            Intent intent = new Intent(this,GalleryVideoCutImagePreviewActivity.class);
            intent.putExtra("photourl",photoPath);
            startActivity(intent);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {

                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bytearrayoutputstream != null) {
                try {
                    bytearrayoutputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies rotation and flash-off to the open camera. It requires camera to be non-null and
     * flashIcon to have been looked up, which onCreate does before onResume can call this.
     */
    private void configureCamera() {

        cameraParameters = camera.getParameters();
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so this branch covers every other orientation.
        if (getResources().getConfiguration().orientation != 2) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            cameraParameters.set("orientation", "portrait");
            int rotate;

            // The display rotation comes from the sensor angle, or from 360 minus that angle for
            // cameraId 1. For example, a sensor angle of 270 on camera 1 gives 90. The raw
            // rotation parameter is 90 or 270 to match.
            if (cameraId != 1) {
                rotate = info.orientation;
                cameraParameters.set("rotation", 90);
            } else {
                rotate = 360 - info.orientation;
                cameraParameters.set("rotation", 270);
            }
            camera.setDisplayOrientation(rotate);

        } else {

            cameraParameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }
        // The flash mode is set only when the device reports a flash. A camera opens with its
        // flash off, so the flash state and icon follow.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

            cameraParameters.setFlashMode("off");
            flashOn = false;
            flashIcon.setImageResource(R.drawable.ic_flash_off);
        } else {
            Log.e("Error", "no flash in device");
        }

        // All parameter edits above take effect in this one call.
        camera.setParameters(cameraParameters);
    }

    /**
     * Cycles through the cameras. With two IDs, 0 becomes 1 and 1 becomes 0. The current camera is
     * released first because Camera.open fails while it is still held.
     */
    private void switchCamera() {

        try {
            cameraId = (cameraId + 1) % cameraManager.getCameraIdList().length;
            releaseCamera();
            startPreview(cameraId);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds count overlay items. Position 0 is FilterTypeFilter and position i is a
     * ParticleFilter using renderIcons[i] at 0.5, so count must not exceed the length of
     * renderIcons.
     */
    public void loadRenderList(int count) {

        filterItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                filterItems.add(new FilterTypeFilter(this));
            } else {
                currentFilter = new ParticleFilter(this, renderIcons[i], 0.5f);
                filterItems.add(currentFilter);
            }
        }
    }

    /**
     * Builds eight effects at positions 0 to 7, each with fixed starting values. These are the
     * instances that renderSelectListener receives when one is tapped.
     */
    public void loadFilterList() {
        renderItems = new ArrayList<GlFilter>();
        renderItems.add(new FilterTypeFilter(this));
        renderItems.add(new SliderFilter(0.5f, false));
        renderItems.add(new SliderWaveFilter(0.5f));
        renderItems.add(new SlidingOffsetEffect(2.0f, false));
        renderItems.add(new SliderFilter2(1.0f, false));
        renderItems.add(new FilterSliderEffect(0.05f, false));
        renderItems.add(new TimedSliderFilter(0.5f, false));
        renderItems.add(new WaveSliderFilter(0.5f, false));

    }

    // Reports whether the first front-facing camera has a flash unit.
    boolean hasFrontFlash(CameraManager manager) throws CameraAccessException {
        String[] cameraIds = manager.getCameraIdList();
        for (String id : cameraIds) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }
        // Reached only when no camera reports LENS_FACING_FRONT.
        return false;
    }

    /**
     * Reads fresh parameters from the camera so that other settings are kept. A camera must be
     * open.
     */
    public void turnFlashOff() {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        flashOn = false;
    }

    /**
     * Torch mode keeps the light on continuously, and the recording click turns it off after each
     * capture.
     */
    public void turnFlashOn() {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        flashOn = true;
    }

    /**
     * Rebuilds the pipeline from empty: first the saved overlay, then a new effect chosen by
     * FilterPreviewAdapter.selectedIndex and scaled by intensity. At intensity 50, case 1 gives
     * 0.6, case 3 gives 2.1 and case 5 gives 0.05. Index 0 and any unlisted index fall to
     * FilterTypeFilter.
     */
    public void applyDiscoEffect(int intensity) {
        // The static adapter index replaces whatever position the render listener stored, and
        // onResume resets it to 0.
        renderIndex = FilterPreviewAdapter.selectedIndex;

        filterPipeline.clearFilters();
        filterPipeline.addFilter(savedColorFilter);

        discoIntensity = intensity;

        switch (renderIndex) {
            case 1:
                activeFilter = new SliderFilter(0.012f * intensity, false);
                break;
            case 2:
                activeFilter = new SliderWaveFilter(0.012f * intensity);
                break;
            case 3:
                activeFilter = new SlidingOffsetEffect(0.042f * intensity, false);
                break;
            case 4:
                activeFilter = new SliderFilter2(0.02f * intensity, false);
                break;
            case 5:
                activeFilter = new FilterSliderEffect(0.001f * intensity, false);
                break;
            case 6:
                activeFilter = new TimedSliderFilter(0.012f * intensity, false);
                break;
            case 7:
                activeFilter = new WaveSliderFilter(0.012f * intensity, false);
                break;
            case 8:
                activeFilter = new OffsetSliderFilter(0.012f * intensity, false);
                break;
            case 9:
                activeFilter = new SliderFilter3(0.012f * intensity, false);
                break;
            default:
                activeFilter = new FilterTypeFilter(this);
                break;
        }
        // The new effect becomes both discoFilter and baseFilter, so a later overlay change
        // re-adds it beneath the overlay.
        discoFilter = activeFilter;
        baseFilter = activeFilter;

        filterPipeline.addFilter(activeFilter);

    }

    /**
     * Adds baseFilter and the retextured overlay without clearing first, then sets the overlay
     * strength. For example, intensity 50 gives 0.5, while filterIndex 0 always gives 0.
     * Afterwards discoFilter and savedColorFilter both point at currentFilter.
     */
    public void applyColorFilter(int intensity) {

        filterPipeline.addFilter(baseFilter);

        currentFilter.setTexture(renderIcons[filterIndex]);
        filterPipeline.addFilter(currentFilter);

        filterIntensity = intensity;

        if (filterIndex == 0) {

            currentFilter.setIntensity(0f);

        } else {
            currentFilter.setIntensity(intensity * 0.01f);
        }
        discoFilter = currentFilter;
        savedColorFilter = discoFilter;

    }

    /**
     * super.onBackPressed finishes this activity, and the main screen is then started with
     * CLEAR_TOP and NEW_TASK so that it sits on top of the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(DiscoVideoMakerEditFilterImageActivityDisco.this, MainActivityDiscoVideoMaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Order matters here. flashOn and touchMode are set before any listener can read them,
     * flashIcon is looked up before onResume runs configureCamera, and discoFilter is set before
     * startPreview adds it to the pipeline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disco_video_activity_editfilter_cam_img);

        fileHelper = new StorageDirs(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // FIRST_TIME and INSTRUCTION_IS_OPEN are written only when the intro's done text is
        // tapped.
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        firstTime = prefs.getBoolean("FIRST_TIME", false);
        showInstructions = prefs.getBoolean("INSTRUCTION_IS_OPEN", true);

        flashOn = false;
        touchMode = false;

        typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        renderView = findViewById(R.id.render_view);

        bottomLayout = findViewById(R.id.bottomlay);

        // A missing SNOW_DENSITY reads as 0, which marks the first launch below.
        densityPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        snowDensity = densityPrefs.getInt("SNOW_DENSITY", 0);

        recordButton = findViewById(R.id.record);
        introBackground = findViewById(R.id.introbg);

       renderListView = findViewById(R.id.rc_renders);
        filterListView = findViewById(R.id.rc_filters);
        timerText = findViewById(R.id.timer);
        timerText.setTypeface(typeface);
        renderButton = findViewById(R.id.rander);
        filterButton = findViewById(R.id.filter);
        filterIcon = findViewById(R.id.filterimage);
        renderIcon = findViewById(R.id.randerimage);
        backButton = findViewById(R.id.back);
        pleaseWaitText = findViewById(R.id.txtpleasewait);
        micLabel = findViewById(R.id.txtmic);
        touchLabel = findViewById(R.id.txttouch);
        glitchLabel = findViewById(R.id.txtglitch);
        colorLabel = findViewById(R.id.txtcolor);

        micLabel.setTypeface(typeface);
        touchLabel.setTypeface(typeface);
        glitchLabel.setTypeface(typeface);
        colorLabel.setTypeface(typeface);
        micLabel.setTextColor(getResources().getColor(R.color.gray));
        touchLabel.setTextColor(getResources().getColor(R.color.gray));
        glitchLabel.setTextColor(getResources().getColor(R.color.white));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Switches to the effect list and marks tab 1, so that leaving touch mode restores an
        // effect.
        renderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                renderListView.setVisibility(View.VISIBLE);
                filterListView.setVisibility(View.GONE);
                filterIcon.setImageResource(2131165498);
                renderIcon.setImageResource(R.drawable.ic_audio_wave_press);
                glitchLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                selectedTab = 1;
                showRenderList();
            }
        });
        // Switches to the overlay list and marks tab 2. Each tap rebuilds the list with new
        // instances.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterIcon.setImageResource(R.drawable.ic_filter_press);
                renderIcon.setImageResource(R.drawable.ic_audio_wave);
                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                renderListView.setVisibility(View.GONE);
                filterListView.setVisibility(View.VISIBLE);
                selectedTab = 2;
                showFilterList();
            }
        });

        // The starting overlay uses entry 0 because filterIndex defaults to 0. It must exist
        // before applyColorFilter or the hand toggle uses it.
        currentFilter = new ParticleFilter(this, renderIcons[filterIndex], 0.5f);

        handIcon = findViewById(R.id.hand);
        audioIcon = findViewById(R.id.audioselect);
        flashSwitch = findViewById(R.id.flash_switch);
        flashIcon = findViewById(R.id.flash_switchon);
        seekBarRow = findViewById(R.id.sbrel);
        renderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        // The starting effect is a SliderFilter at 0.5, and startPreview adds it to the first
        // pipeline through discoFilter.
        activeFilter = new SliderFilter(0.5f, false);

        discoFilter = activeFilter;

        // Created here but enabled only in onResume and disabled in onPause.
        orientationListener = new OrientationListener(this);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        surfaceContainer = findViewById(R.id.surfacerel);

        switchCameraIcon = findViewById(R.id.switch_camera);


        // After the switch, camera 1 shows the flash icon only if a front camera reports a flash.
        // Any other camera always shows it.
        switchCameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchCamera();
                if (cameraId == 1) {


                    try {
                        if (hasFrontFlash(cameraManager)) {

                            flashIcon.setVisibility(View.VISIBLE);

                        } else {

                            flashIcon.setVisibility(View.GONE);
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    flashIcon.setVisibility(View.VISIBLE);
                }
            }
        });


        // captureMode starts at 1, so the plain microphone icon is shown unless first-launch setup
        // below overrides it.
        if (captureMode == 1) {
            audioIcon.setImageResource(R.drawable.ic_microphone);
        } else {
            audioIcon.setImageResource(R.drawable.ic_microphone_press);
        }

        // Flips captureMode and restarts the camera, because the setOutput flag is fixed when the
        // pipeline is built.
        audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("audioflag old", "" + captureMode);
                if (captureMode == 1) {
                    audioIcon.setImageResource(R.drawable.ic_microphone_press);
                    micLabel.setTextColor(getResources().getColor(R.color.white));
                    captureMode = 2;
                } else {
                    captureMode = 1;
                    audioIcon.setImageResource(R.drawable.ic_microphone);
                    micLabel.setTextColor(getResources().getColor(R.color.gray));
                }
                releaseCamera();
                startPreview(cameraId);

                Log.e("audioflag new", "" + captureMode);
            }
        });

        handIcon.setImageResource(R.drawable.ic_hand);
        // Toggles touch mode. Entering it empties the pipeline. Leaving it rebuilds the layers for
        // the active tab from the stored intensities.
        handIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (touchMode) {

                    // Tab 1 rebuilds the effect layer through applyDiscoEffect. Tab 2 adds the
                    // base effect and the overlay back instead.
                    if (selectedTab == 1) {
                        applyDiscoEffect(discoIntensity);
                    } else {

                        filterPipeline.addFilter(baseFilter);


                        currentFilter.setTexture(renderIcons[filterIndex]);
                        filterPipeline.addFilter(currentFilter);
                        applyColorFilter(filterIntensity);
                    }
                    handIcon.setImageResource(R.drawable.ic_hand);
                    touchLabel.setTextColor(getResources().getColor(R.color.gray));
                    touchMode = false;
                } else {

                    filterPipeline.clearFilters();
                    handIcon.setImageResource(R.drawable.ic_hand_press);
                    touchLabel.setTextColor(getResources().getColor(R.color.white));
                    touchMode = true;
                }
                Log.e("handcheck", "" + touchMode);
            }
        });

        // Captures the rendered frame. The callback may arrive off the main thread, so saving and
        // flash-off are posted to the UI thread. savePhoto then finishes this activity on success.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                filterPipeline.capture(new FrameCapture.OnBitmapCallback() {
                    @Override
                    public void onBitmapCaptured(final Bitmap bitmap) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                savePhoto(bitmap);
                                if (flashOn) {
                                    turnFlashOff();
                                }
                            }
                        });
                    }
                }, true);

            }
        });
        selectSizeIcon = findViewById(R.id.selectsize);
        selectSizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The icon starts in the off state to match flashOn. Each tap flips the torch and icon
        // together.
        flashIcon.setImageResource(R.drawable.ic_flash_off);
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flashSwitch.startAnimation(fadeInAnimation);
                if (flashOn) {
                    turnFlashOff();
                    flashIcon.setImageResource(R.drawable.ic_flash_off);


                } else {
                    turnFlashOn();
                    flashIcon.setImageResource(R.drawable.ic_flash_on);
                }
            }
        });


        folderName = getResources().getString(R.string.folder_name);

        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        seekBarRow.bringToFront();

        // First launch persists SNOW_DENSITY as 1 and shows the pressed icons. Later launches show
        // the normal icons.
        if (snowDensity == 0) {
            densityPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            prefsEditor = densityPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit();
            audioIcon.setImageResource(R.drawable.ic_microphone_press);
            handIcon.setImageResource(R.drawable.ic_hand_press);
            filterIcon.setImageResource(R.drawable.ic_filter_press);
        } else {
            audioIcon.setImageResource(R.drawable.ic_microphone);
            handIcon.setImageResource(R.drawable.ic_hand);
            filterIcon.setImageResource(2131165498);
        }

        // Fills the effect list once at start, with tab 1 already marked as selected.
        showRenderList();
        introDoneText = findViewById(R.id.txt_intro_done);
        introDoneLayout = findViewById(R.id.ll_intro_done);

        // Shared styling for every step of the instruction sequence, with a 200 ms fade.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setContentTextColor(Color.parseColor("#01ffef"));
        config.setDismissTextColor(Color.parseColor("#ffffff"));
        config.setContentTextStyle(typeface);
        config.setDismissTextStyle(typeface);
        config.setFadeDuration(200L);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, showcaseId);
        sequence.setConfig(config);

        // Steps run in the order added: microphone, hand, record, effect, overlay, camera switch,
        // flash.
        sequence.addSequenceItem(audioIcon, getString(R.string.instruction_mike), getString(R.string.got_it));
        sequence.addSequenceItem(handIcon, getString(R.string.instruction_touch), getString(R.string.got_it));
        sequence.addSequenceItem(recordButton, getString(R.string.instruction_record), getString(R.string.got_it));
        sequence.addSequenceItem(renderIcon, getString(R.string.instruction_disco), getString(R.string.got_it));
        sequence.addSequenceItem(filterIcon, getString(R.string.instruction_color), getString(R.string.got_it));
        sequence.addSequenceItem(switchCameraIcon, getString(R.string.instruction_camera), getString(R.string.got_it));
        sequence.addSequenceItem(flashIcon, getString(R.string.instruction_flash), getString(R.string.got_it));


        // Each shown step stores its index in snowDensity and shows the done layout. From step
        // index 4 on, the icons go back to normal. Tapping done hides the intro and persists
        // FIRST_TIME as true and INSTRUCTION_IS_OPEN as false.
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int i) {

                snowDensity = i;
                Log.e("materialShowcaseView i", "" + snowDensity);
                if (i >= 4) {
                    audioIcon.setImageResource(R.drawable.ic_microphone);
                    handIcon.setImageResource(R.drawable.ic_hand);
                    filterIcon.setImageResource(2131165498);
                }

                introDoneLayout.setVisibility(View.VISIBLE);
                introBackground.bringToFront();
                introDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introBackground.setVisibility(View.GONE);
                        introDoneLayout.setVisibility(View.GONE);
                        showInstructions = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("FIRST_TIME", true);
                        editor.putBoolean("INSTRUCTION_IS_OPEN", false);
                        editor.commit();
                    }
                });
            }
        });
    }

    /**
     * Set in onCreate from R.id.introbg and hidden when the intro's done text is tapped.
     */
    ImageView introBackground;

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    /**
     * Stops orientation updates and frees the camera while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        releaseCamera();
    }

    /**
     * Releases any held camera before reopening, so a resume never opens the camera twice. The
     * effect index is reset to 0 after the pipeline is built.
     */
    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
        orientationListener.enable();
        startPreview(cameraId);
        FilterPreviewAdapter.selectedIndex = 0;
    }


    /**
     * Feeds deviceRotation with snapped angles while enabled.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }


        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is skipped so that calculateRotation only receives real angles.
            if (orientation == ORIENTATION_UNKNOWN)
                return;

            deviceRotation = calculateRotation(orientation, deviceRotation);
        }
    }
}
