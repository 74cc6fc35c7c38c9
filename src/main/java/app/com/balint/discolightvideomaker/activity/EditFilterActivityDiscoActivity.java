/*
 * Runs a full-screen camera screen that previews the camera through a chain of GL filters, takes
 * filtered photos and records filtered video. startCamera opens the camera, builds a GlRenderer
 * from BaseVideoSource with the current filter and an output path, and pulls the CameraInputFilter
 * and VideoRecorder out of that renderer. The two horizontal lists (disco effects and particle
 * overlays) report picks through the two FilterSelectListener fields. Those listeners and the
 * hand, photo and video buttons rebuild the renderer's filter list from the shared fields
 * currentFilter, baseFilter and savedFilter. The camera is opened in onResume and released in
 * onPause, so every other method assumes the camera and renderer from the last startCamera call.
 */
package app.com.balint.discolightvideomaker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import app.com.balint.discolightvideomaker.R;

import app.adapter.FilterAdapter;
import app.adapter.FilterPreviewAdapter;

import app.filter.FilterTypeFilter;
import app.filter.ParticleFilter;
import app.filter.PulseFilter;
import app.filter.SliderFilter;
import app.filter.ScalePulseFilter;
import app.filter.RandomOffsetFilter;
import app.filter.TimedScaleFilter;
import app.filter.WaveFilter;
import app.filter.WaveFilter2;
import app.filter.WaveFilter3;
import app.filter.WaveFilter4;
import app.filter.WaveFilter5;
import app.filter.WaveFilter6;
import app.filter.WaveFilter7;
import app.filter.WaveFilter8;
import app.filter.WaveFilter9;
import app.filter.WaveFilter10;
import app.filter.WaveFilter11;
import app.filter.WaveFilter12;
import app.filter.WaveFilter13;
import app.filter.WaveFilter14;

import app.spinner.CameraSizeHelper;
import app.spinner.StorageDirs;

import listener.FilterSelectListener;

import source.BaseVideoSource;
import input.CameraInputFilter;
import gl.DefaultEffect;
import gl.GlFilter;
import gl.GlRenderer;
import filter.GlTextureSource;
import app.capture.FrameCapture;
import base.BaseCameraActivity;
import record.VideoRecorder;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera2 calls in hasFrontFlash and setNavigationBarColor in onCreate need API 21, which this
 * annotation declares for the whole class.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EditFilterActivityDiscoActivity extends BaseCameraActivity {

    /**
     * Static, so the photo/video mode flag outlives this instance; it is set true by the first
     * video-button tap and cleared when recording ends or the exit dialog discards.
     */
    public static boolean isVideoMode;
    /**
     * Read by startCamera: 1 makes the recorder output a 640x640 square, any other value uses the
     * camera preview size. Nothing in this class changes it.
     */
    public static int sizeMode = 2;

    /**
     * Labels under the mic and hand buttons; their colour turns white while the matching mode is
     * on and gray while it is off.
     */
    TextView micText, touchText;
    private ImageView backButton;
    private ImageView photoButton;
    private ImageView videoButton;
    ImageView sizeButton;
    /**
     * Particle textures indexed by the position picked in the particle list. It has 25 entries,
     * and every entry from index 12 on is the same resource. createParticleFilters(13) reads only
     * indexes 0 to 12.
     */
    public static int[] iconResIds = new int[]{

            R.raw.iconfilt0,
            R.raw.iconfilt1,
            R.raw.iconfilt2,
            R.raw.iconfilt3,
            R.raw.iconfilt4,
            R.raw.iconfilt5,
            R.raw.iconfilt6,
            R.raw.iconfilt7,
            R.raw.iconfilt8,
            R.raw.iconfilt9,
            R.raw.iconfilt10,
            R.raw.iconfilt11,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,

    };


    private SurfaceFitView renderView;

    /**
     * Refetched by configureCamera; turnOnTorch and turnOffFlash read fresh parameters from the
     * camera instead of using this copy.
     */
    Camera.Parameters cameraParameters;
    private Camera camera;
    private CameraInputFilter cameraInputFilter;
    DisplayMetrics displayMetrics;
    private GlRenderer renderer;
    private VideoRecorder videoRecorder;
    /**
     * Rebuilt on every startCamera call with the current time in milliseconds, so each camera
     * restart (resume, camera switch, mic toggle) points the recorder at a new .mp4 file.
     */
    String outputPath = null;
    /**
     * Set true by the video button after startRecording and false by both stop methods;
     * onBackPressed and onPause use it to decide whether a recording must be ended.
     */
    boolean isRecording = false;
    boolean isPhotoMode = true;
    RelativeLayout surfaceLayout;
    private CameraManager cameraManager;
    TextView timerText;
    /**
     * segmentElapsed is the time since the current recording started; totalElapsed sums finished
     * segments, so the timer shows their running total.
     */
    long segmentElapsed = 0;
    long totalElapsed = 0, currentTime = 0;
    /**
     * -1 means no preview size has been picked yet; startCamera fills both from the chosen camera
     * size.
     */
    int videoWidth = -1, videoHeight = -1;
    /**
     * Filter roles: currentFilter is the layer most recently added, baseFilter is the effect
     * re-added under particles, savedFilter is the particle layer re-added under effects,
     * effectFilter holds the latest effect or the particle type slider.
     */
    private GlFilter effectFilter, currentFilter, previousFilter, baseFilter, savedFilter;
    /**
     * Camera ids follow Camera.CameraInfo, where back is 0 and front is 1; switchCamera flips
     * between just these two values.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Starts at the int default 0, so the first orientation reading is compared against 0 rather
     * than treated as unknown.
     */
    private int lastOrientation;
    ParticleFilter particleFilter;
    /**
     * Boxed Booleans; both are set in onCreate before any listener can unbox them.
     */
    private Boolean flashOn, touchMode;
    RelativeLayout sliderLayout;
    private RecyclerView renderRecycler, filterRecycler;
    private ArrayList<GlFilter> discoFilters;
    private ArrayList<GlFilter> particleFilters;
    private FilterPreviewAdapter discoAdapter;
    private FilterAdapter filterAdapter;
    ImageView flashButton, handButton, micButton;
    LinearLayout flashSwitchLayout;
    ImageView switchCameraButton;
    private OrientationListener orientationListener;
    LinearLayout bottomLayout;
    /**
     * 1 while the disco effect list is shown, 2 while the particle list is shown; the hand and
     * video buttons branch on it.
     */
    int bottomTab=1;
    public Typeface font;
    /**
     * Created on the main thread, so timerRunnable updates timerText on the UI thread.
     */
    private final Handler timerHandler = new Handler();
    private long segmentStart = 0;
    /**
     * Last levels passed to applyRenderEffect and applyFilterLevel, reused when touch mode is
     * switched off. The default 50 gives a particle intensity of 0.5.
     */
    int renderLevel=50;
    int filterLevel=50;
    int previewIndex;
    String showcaseId ="abcde";
    String folderName;

    /**
     * 1 or 2, toggled by the mic button; startCamera passes false as the last setOutput argument
     * only when it is 2.
     */
    int micMode = 1;

    ImageView introBackground;
    TextView introDoneText,discoOption,filterOption,pleaseWaitText;
    LinearLayout introDoneLayout;
    SharedPreferences prefs;
    boolean instructionOpen=true;

    /**
     * Display names with the same 25 positions as iconResIds; index 0 is the entry with no
     * particles.
     */
    public static  String[] filterNames = new String[]{
            "No Color",
            "Filter_1",
            "Filter_2",
            "Filter_3",
            "Filter_4",
            "Filter_5",
            "Filter_6",
            "Filter_7",
            "Filter_8",
            "Filter_9",
            "Filter_10",
            "Filter_11",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
    };
    private boolean firstTime=false;
    SharedPreferences densityPrefs;
    SharedPreferences.Editor densityEditor;
    /**
     * Lets the global-layout listener in startCamera set the recorder size only on its first call.
     */
    private boolean layoutPending = true;
    /**
     * Holds the stored SNOW_DENSITY value from onCreate; after that the showcase listener
     * overwrites it with the index of the item being shown.
     */
    int snowDensity;
    StorageDirs storageDirs;
    /**
     * Builds a new list of 13 particle filters on every call and binds it to filterRecycler with a
     * new adapter, so earlier filter instances are dropped.
     */
    private void showFilterList()
    {
        createParticleFilters(13);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new FilterAdapter(EditFilterActivityDiscoActivity.this, particleFilters, particleSelectListener);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setAdapter(filterAdapter);
    }

    /**
     * Builds a new list of disco effects and binds it to renderRecycler; the adapter reports picks
     * to discoSelectListener.
     */
    private void showDiscoList()
    {
        createDiscoFilters();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        discoAdapter = new FilterPreviewAdapter(EditFilterActivityDiscoActivity.this, discoFilters, discoSelectListener);
        renderRecycler.setLayoutManager(layoutManager);
        renderRecycler.setAdapter(discoAdapter);
    }

    /**
     * Opens the camera, picks a preview size and builds a new renderer whose recorder writes to a
     * fresh path. Camera.open uses the cameraId field, not the parameter; every caller passes that
     * same field. Any failure in the try block closes the screen, so code after it can rely on
     * renderer and videoRecorder.
     */
    @SuppressLint("MissingPermission")
    private void startCamera(int cameraId)
    {

        outputPath = new StorageDirs(this).getAppDir(getResources().getString(R.string.folder_name) + "/Video")
                .getAbsolutePath()
                + "/" + getResources().getString(R.string.namevideo) + System.currentTimeMillis() + ".mp4";


        try
        {
            // Throws if the camera is in use or missing; the catch below then finishes the
            // activity.
            camera = Camera.open(this.cameraId);
            cameraParameters = camera.getParameters();

            // Only fills videoSize, which this method logs; the preview size actually used comes
            // from the supported list below.
            chooseVideoSize(cameraParameters);

            List<Camera.Size> sizes = cameraParameters.getSupportedVideoSizes();
            // A camera without separate video sizes records at its preview sizes.
            if (sizes == null) sizes = cameraParameters.getSupportedPreviewSizes();
            Log.e("getCamParam--->",""+videoSize.height);
            Log.e("getCamParam--->",""+videoSize.width);

            Log.e("getCamParam",""+sizes.get(0).width);
            Log.e("getCamParam",""+sizes.get(0).height);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);


            // Display height is passed before width, matching the camera sizes, which list the
            // long side as width.
            Camera.Size  size = CameraSizeHelper.pickSize(sizes , metrics.heightPixels , metrics.widthPixels);


            try{
                // A rejected preview size only logs; the code below still reads the size that was
                // picked.
                cameraParameters.setPreviewSize(size.width,size.height);
                camera.setParameters(cameraParameters);

            }catch (Exception e)
            {
                e.printStackTrace();
            }



            // Example: a 1920x1080 camera size gives videoWidth 1920 and videoHeight 1080; the
            // recorder later gets setSize(1080, 1920), height first.
            videoHeight = size.height;
            videoWidth = size.width;

            configureCamera();

            // Stretches the render view to the full display in pixels; the second lookup returns
            // the same params and sets the same values.
            ViewGroup.LayoutParams params = renderView.getLayoutParams();

            params.width = metrics.widthPixels;


            params.height = metrics.heightPixels;

            ViewGroup.LayoutParams params1 = renderView.getLayoutParams();


            params1.width = metrics.widthPixels;


            params1.height = metrics.heightPixels;


            // The two renderers differ only in the last setOutput argument. The mic button
            // restarts the camera, so a new micMode value takes effect only through this rebuild.
            if(micMode == 2) {
                renderer = BaseVideoSource.fromCamera(camera, camera.getParameters().getPreviewSize())
                        .addFilter(currentFilter)
                        .setOutput(outputPath, true,false)
                        .into(renderView);
            }
            else {
                renderer = BaseVideoSource.fromCamera(camera, camera.getParameters().getPreviewSize())
                        .addFilter(currentFilter)
                        .setOutput(outputPath, true,true)
                        .into(renderView);
            }

            Log.d("SurfaceViewHighWidth",renderView.getMeasuredWidth()+"---->"+renderView.getMeasuredHeight());



            // The source is kept only when it is a CameraInputFilter; otherwise cameraInputFilter
            // keeps any earlier value.
            GlTextureSource textureSource = renderer.getSource();
            if (textureSource instanceof CameraInputFilter) {
                cameraInputFilter = (CameraInputFilter) textureSource;
            }

            // Scans the renderer effects for the recorder; if there are several, the last one
            // found wins. If none is found, setSize below throws and the catch closes the screen.
            for (DefaultEffect effect : renderer.getEffects()) {
                if (effect instanceof VideoRecorder) {
                    videoRecorder = (VideoRecorder) effect;
                }
            }

            // sizeMode 1 forces 640x640; otherwise the preview size is passed height first, and
            // both branches of the inner check pass the same values.
            if (sizeMode==1) {
                videoRecorder.setSize(640,640);
            } else {

                if (videoHeight>1000) {
                    videoRecorder.setSize(videoHeight,videoWidth);
                }else {
                    videoRecorder.setSize(videoHeight,videoWidth);
                }
            }
            renderView.invalidate();

        }catch(Exception e)
        {
            Log.d("TestLogCheckCamera",""+e);
            // Without a camera there is no renderer or recorder, so the screen closes.
            Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        // After a successful start videoWidth holds the preview width, so the recorder size is set
        // again here. The layout-listener branch is used only while videoWidth is still -1.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (videoWidth != -1) {
            if (sizeMode==1) {
                videoRecorder.setSize(640,640);
            } else {
                videoRecorder.setSize(videoHeight,videoWidth);
            }
        } else
        {
            // Takes the recorder size from the measured surface layout and the display width.
            // layoutPending limits this to the first layout pass that reaches it.
            surfaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (layoutPending) {
                        layoutPending = false;
                        videoWidth = surfaceLayout.getMeasuredHeight();
                        videoHeight = displayMetrics.widthPixels;
                        Log.e("widthscreen",""+videoHeight);
                        Log.e("size",videoWidth+","+videoHeight);
                        Log.e("size",displayMetrics.heightPixels+","+videoHeight);

                        if (sizeMode==1) {
                            videoRecorder.setSize(640, 640);
                        } else {
                            videoRecorder.setSize(videoHeight,videoWidth);
                        }
                    }
                }
            });
        }

        // The renderer was built with the previous currentFilter; a new plain FilterTypeFilter is
        // added on top and becomes both the current and the base filter.
        currentFilter = new FilterTypeFilter(this);
        baseFilter = currentFilter;
        renderer.addFilter(currentFilter);

    }



    /**
     * Index 0 is a plain FilterTypeFilter; each later index i gets a ParticleFilter with texture
     * iconResIds[i] and starting intensity 0.5. A count above 25 would run past iconResIds.
     */
    public void createParticleFilters(int count)
    {
        particleFilters = new ArrayList<>();
        // particleFilter is overwritten on every pass, so after the loop it is the last list
        // entry, not the one in use; the hand button and applyFilterLevel reset its texture before
        // using it.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                particleFilters.add(new FilterTypeFilter(this));
            } else {
                particleFilter = new ParticleFilter(EditFilterActivityDiscoActivity.this, iconResIds[i], 0.5f);
                particleFilters.add(particleFilter);
            }
        }
    }

    /**
     * The order here is the preview-list order that discoSelectListener and applyRenderEffect
     * index into; index 0 is the plain filter and index 1 is RandomOffsetFilter.
     */
    public void createDiscoFilters() {
        discoFilters = new ArrayList<>();
        discoFilters.add(
                new FilterTypeFilter(this)
        );
        discoFilters.add(
                new RandomOffsetFilter(this)
        );
        discoFilters.add(
                new WaveFilter3(this)
        );
        discoFilters.add(
                new WaveFilter(this)
        );
        discoFilters.add(
                new WaveFilter6(this)
        );
        discoFilters.add(
                new TimedScaleFilter(this)
        );
        discoFilters.add(
                new WaveFilter11(this)
        );
        discoFilters.add(
                new WaveFilter9(this)
        );
        discoFilters.add(
                new PulseFilter(this)
        );
        discoFilters.add(
                new ScalePulseFilter(this)
        );
        discoFilters.add(
                new WaveFilter13(this)
        );
        discoFilters.add(
                new WaveFilter4(this)
        );
        discoFilters.add(
                new WaveFilter2(this)
        );
        discoFilters.add(
                new WaveFilter14(this)
        );
        discoFilters.add(
                new WaveFilter7(this)
        );
        discoFilters.add(
                new WaveFilter5(this)
        );
        discoFilters.add(
                new WaveFilter12(this)
        );
        discoFilters.add(
                new WaveFilter10(this)
        );
        discoFilters.add(
                new WaveFilter8(this)
        );
    }

    /**
     * Returns the flash availability of the first front-facing camera in the camera2 id list, or
     * false when no camera faces front.
     */
    boolean hasFrontFlash(CameraManager manager) throws CameraAccessException {

        for (final String camId : manager.getCameraIdList()) {

            CameraCharacteristics camCharacteristics = manager.getCameraCharacteristics(camId);
            int lensFacing = camCharacteristics.get(CameraCharacteristics.LENS_FACING);

            if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                return camCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        }
        return false;
    }

    String logTag = "adsLog";
    private InterstitialAd interstitialAd;
    /**
     * Requests one interstitial ad; a loaded ad is stored for showInterstitialAd, and a failed
     * load clears the field. It is called once in onCreate, so after one ad is shown no other is
     * loaded for this instance.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_photo_save), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        Log.i(logTag, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }
    /**
     * Shown only from onBackPressed while recording. Save keeps the video and opens the creations
     * list, No discards the file and returns to the main screen, and the close icon only
     * dismisses.
     */
    void showExitDialog() {



        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these window flags lets the dialog take focus and input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.disco_video_exitdialog);

        TextView txttitle = dialog.findViewById(R.id.txttitle);
        ImageView close = dialog.findViewById(R.id.close);
        close.bringToFront();
        txttitle.setTypeface(font);

        TextView laysave = dialog.findViewById(R.id.laysave);
        TextView layno = dialog.findViewById(R.id.layno);

        laysave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Save stops and opens the creations screen only while a recording runs; otherwise
                // it just dismisses. The delayed runnable does nothing, so startActivity runs at
                // once.
                if(isRecording) {
                    stopRecording();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1000);


                    // NEW_TASK with CLEAR_TOP clears any activities above an existing instance of
                    // the target in the back stack.
                    Intent intent2 = new Intent(EditFilterActivityDiscoActivity.this, DiscoVideoMakerMyCreationActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);

                }


                dialog.dismiss();

            }
        });

        layno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The recording is ended before its file is deleted, so the camera and the
                // microphone are not left recording.
                stopRecording();
                try{
                    // The file is deleted only after stopRecording has stopped the recorder; a
                    // failed delete is ignored and navigation continues.
                    File fileDel = new File(outputPath);
                    fileDel.delete();


                }catch (Exception e){}

                Intent intent = new Intent(EditFilterActivityDiscoActivity.this, MainActivityDiscoVideoMaker.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
                // Cleared so the static flag does not report video mode after this screen has been
                // left.
                isVideoMode = false;

            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();


    }
    /**
     * Shows the stored ad if one loaded, otherwise only logs. The callback is attached after show
     * is called.
     */
    void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(EditFilterActivityDiscoActivity.this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown, so the same ad object is never shown a second time.
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            Log.d(logTag, "The interstitial ad wasn't ready yet.");

        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 into memory, writes it to "IMG <millis>.jpg" in
     * the app photo folder, opens the preview screen on that path and finishes. On an I/O error
     * only a log is written and the activity stays open; the finally block runs in both cases.
     */
    private void saveBitmap(Bitmap bmp) {

        File photoDirectory = storageDirs.getAppDir(getResources().getString(R.string.folder_name) + "/photo/");
        photoDirectory.mkdirs();
        if (!photoDirectory.exists()) {
            photoDirectory.mkdirs();
        }

        Log.d("TestBitmapCheck","photo");
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;


        try {
            File outputDir = storageDirs.getAppDir(getResources().getString(R.string.folder_name) + "/photo/");

            if (!outputDir.exists()) {
                outputDir.mkdirs();

            }

            // Example: a capture at 1700000000000 ms is written as "IMG 1700000000000.jpg"; the
            // space is part of the name.
            String pathString = outputDir.getAbsolutePath() + "/" + "IMG " + System.currentTimeMillis() + ".jpg";
            File photoFile = new File(pathString);

            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }


            byteArrayOutputStream = new ByteArrayOutputStream();

            // Encoding to memory first means the file is opened only after the JPEG bytes already
            // exist.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            fileOutputStream = new FileOutputStream(photoFile);


            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            // The preview screen receives the absolute file path in the "photourl" extra.
            Intent intent = new Intent(EditFilterActivityDiscoActivity.this,GalleryVideoCutImagePreviewActivity.class);
            intent.putExtra("photourl",pathString);
            startActivity(intent);
            // Shown after the preview screen has been started and before this activity finishes;
            // when no ad has loaded yet it only logs.
            showInterstitialAd();

            finish();
            Log.d("TestBitmapCheck","finish");


        } catch (FileNotFoundException e) {
            Log.d("TestBitmapCheck",""+e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("TestBitmapCheck",""+e);
            e.printStackTrace();
        } finally {
            // Reset the selection and go back to the plain filter.
            FilterPreviewAdapter.selectedIndex = 0;
            FilterAdapter.selectedIndex = 0;
            renderer.clearFilters();
            currentFilter.setFilterType(0);
            currentFilter = new FilterTypeFilter(this);
            renderer.addFilter(currentFilter);

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * Sets display orientation, flash-off and continuous-video focus on the open camera; it must
     * run after Camera.open and before the renderer is built in startCamera.
     */
    private void configureCamera() {

        cameraParameters = camera.getParameters();
        int orientation;
        // Any non-landscape configuration is treated as portrait.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            cameraParameters.set("orientation", "portrait");
            // Worked values: a front camera whose sensor orientation is 270 gets display
            // orientation 360 - 270 = 90; a back camera reporting 90 is used as is.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraParameters.set("rotation", 270);
                orientation = 360 - cameraInfo.orientation;
            } else {
                cameraParameters.set("rotation", 90);
                orientation = cameraInfo.orientation;
            }
            camera.setDisplayOrientation(orientation);
        } else {
            cameraParameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }

        // Flash is forced off on every start; flashOn is reset separately by switchCamera.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            Log.e("Error", "no flash in device");
        }

        // Continuous video focus is set only when the camera lists it.
        List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }


        //apply the Camera Settings
        camera.setParameters(cameraParameters);
    }


    /**
     * Hides camera switching and locks the mic button for the whole recording, because both
     * rebuild the renderer; the caller sets isRecording.
     */
    private void startRecording() {

        switchCameraButton.setVisibility(View.INVISIBLE);
        micButton.setClickable(false);
        if (videoRecorder != null) {
            videoRecorder.start();
            // Uptime clock, so segment timing is not affected by wall-clock changes.
            segmentStart = SystemClock.uptimeMillis();
            // Starts the timer loop; it keeps running until a stop method removes it.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Ends the recording and hands the file to the player screen with the "videourl" and
     * "isfrommain" extras, then finishes. Without a recorder it only resets the buttons and shows
     * the wait text.
     */
    private void stopAndOpenPlayer() {

        switchCameraButton.setVisibility(View.VISIBLE);
        pleaseWaitText.setVisibility(View.VISIBLE);
        micButton.setClickable(true);
        // Cleared before the checks below so onPause and onBackPressed no longer treat the screen
        // as recording.
        isRecording = false;
        if (videoRecorder != null) {
            // The torch is turned off before the recorder stops.
            if (flashOn) {
                turnOffFlash();
            }
            // The delayed runnable below is empty, so the player is opened immediately after stop
            // returns.
            videoRecorder.stop();


            // Banks this segment into the total, so a later recording would continue the timer
            // from it; the runnable is then removed so it stops reposting.
            totalElapsed += segmentElapsed;
            timerHandler.removeCallbacks(timerRunnable);
            Log.e("Videopath", outputPath);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);


            Intent intent = new Intent(EditFilterActivityDiscoActivity.this, DiscoVideoMakerPlayerActivityAfterSave.class);
            intent.putExtra("videourl", outputPath);
            intent.putExtra("isfrommain","exit");

            isVideoMode = false;

            startActivity(intent);

            finish();

        }


    }

    /**
     * Same stop steps as stopAndOpenPlayer but stays on this screen; used by the exit dialog and
     * onPause.
     */
    private void stopRecording() {

        switchCameraButton.setVisibility(View.VISIBLE);
        micButton.setClickable(true);
        isRecording = false;
        if (videoRecorder != null) {
            if (flashOn) {
                turnOffFlash();
            }
            videoRecorder.stop();


            // Example: segments of 12 s and 8 s leave totalElapsed at 20000 ms.
            totalElapsed += segmentElapsed;
            timerHandler.removeCallbacks(timerRunnable);
            Log.e("Videopath", outputPath);
        }


    }


    /**
     * Toggles between the two camera ids and restarts the camera with a plain filter. The particle
     * and disco lists are rebuilt, and the disco selection resets to index 0.
     */
    private void switchCamera() {
        // Only the state and icon are reset; releasing the camera below ends the torch.
        flashOn = false;
        flashButton.setImageResource(R.drawable.ic_flash_off);

        // Any id other than 1 switches to 1, so the two values alternate.
        if (cameraId == 1)
        {
            cameraId = 0;

        }
        else
        {
            cameraId = 1;

        }
        // The old camera must be released before startCamera opens the other one.
        releaseCamera();
        FilterPreviewAdapter.selectedIndex=0;
        currentFilter = new FilterTypeFilter(getApplicationContext());
        showFilterList();
        showDiscoList();
        startCamera(cameraId);

    }

    /**
     * Does nothing when no camera is held, so onResume can call it before startCamera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Reposts itself with no delay, so the timer text is refreshed on every pass of the main loop
     * while recording.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The shown time is totalElapsed plus the current segment; example: 83500 ms gives
            // time 83, min 1, sec 23 and the text "01:23".
            segmentElapsed = SystemClock.uptimeMillis() - segmentStart;
            currentTime = totalElapsed + segmentElapsed;
            int time = (int) (currentTime / 1000);
            int min = time / 60;
            int sec = time % 60;
            int mil = (int) (currentTime % 1000);
            timerText.setText(String.format("%02d", min) + ":" +
                    String.format("%02d", sec));
            timerHandler.postDelayed(this, 0);
        }
    };


    /**
     * Binds views and listeners, loads the ad and sets up the intro showcase. The camera is not
     * opened here; onResume opens it after this returns, so renderer is null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Full-screen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.disco_video_activity_editfilter);

        storageDirs = new StorageDirs(this);
        loadInterstitialAd();

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // FIRST_TIME and INSTRUCTION_IS_OPEN are written when the intro is closed.
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        firstTime = prefs.getBoolean("FIRST_TIME", false);
        instructionOpen = prefs.getBoolean("INSTRUCTION_IS_OPEN", false);

        touchMode = false;
        flashOn = false;
        font = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        renderView = findViewById(R.id.render_view);
        bottomLayout = findViewById(R.id.bottomlay);
        discoOption = findViewById(R.id.disco_option);
        filterOption = findViewById(R.id.filter_option);


        // Switches to the disco effect list and sets bottomTab to 1; the list and its adapter are
        // rebuilt on every tap.
        discoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discoOption.setBackgroundResource(R.drawable.text_bg);
                filterOption.setBackgroundColor(Color.TRANSPARENT);
                renderRecycler.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                if (isVideoMode) {
                    ((TextView) findViewById(R.id.longText)).setText("Long press to apply effect");
                }
                bottomTab = 1;
                showDiscoList();
            }
        });


        // Switches to the particle list, sets bottomTab to 2 and clears the hint text.
        filterOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterOption.setBackgroundResource(R.drawable.text_bg);
                discoOption.setBackgroundColor(Color.TRANSPARENT);
                ((TextView) findViewById(R.id.longText)).setText("");
                renderRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                bottomTab = 2;
                showFilterList();
            }
        });

        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // SNOW_DENSITY is 0 only before the first run, when the block near the end of this method
        // stores 1.
        densityPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        snowDensity = densityPrefs.getInt("SNOW_DENSITY", 0);//0 is the default value.

        photoButton = findViewById(R.id.photo_button);

        videoButton = findViewById(R.id.video_button);
        introBackground = findViewById(R.id.introbg);

        renderRecycler = findViewById(R.id.rc_renders);
        filterRecycler = findViewById(R.id.rc_filters);

        timerText = findViewById(R.id.timer);
        timerText.setTypeface(font);

        backButton = findViewById(R.id.back);
        pleaseWaitText = findViewById(R.id.txtpleasewait);
        micText = findViewById(R.id.txtmic);
        touchText = findViewById(R.id.txttouch);
        micText.setTypeface(font);
        touchText.setTypeface(font);
        micText.setTextColor(getResources().getColor(R.color.gray));
        touchText.setTextColor(getResources().getColor(R.color.gray));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        // filterIndex is still 0 here, so the shared particle filter starts with the first icon.
        particleFilter = new ParticleFilter(EditFilterActivityDiscoActivity.this, iconResIds[filterIndex], 0.5f);
        handButton = findViewById(R.id.hand);
        micButton = findViewById(R.id.audioselect);
        flashSwitchLayout = findViewById(R.id.flash_switch);
        flashButton = findViewById(R.id.flash_switchon);
        sliderLayout = findViewById(R.id.sbrel);
        renderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        // Starts as a slider filter that particleSelectListener sets the type on;
        // applyRenderEffect later replaces it with a disco effect.
        effectFilter = new SliderFilter(0.0f);

        orientationListener = new OrientationListener(EditFilterActivityDiscoActivity.this);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        surfaceLayout = findViewById(R.id.surfacerel);
        switchCameraButton = findViewById(R.id.switch_camera);
        // After switching, the flash button is hidden on a front camera without flash and shown on
        // the back camera. A CameraAccessException leaves its visibility unchanged.
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();

                // switchCamera has already flipped cameraId, so 1 here means the front camera is
                // now open.
                if(cameraId ==1){

                    try {
                        if(!hasFrontFlash(cameraManager)) {

                            flashButton.setVisibility(View.GONE);
                        }
                        else {
                            flashButton.setVisibility(View.VISIBLE);
                        }

                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }else {

                    flashButton.setVisibility(View.VISIBLE);
                }



            }
        });

        // micMode is always 1 at this point, so the plain icon is set; the first-run block below
        // may replace it.
        if (micMode == 1) {
            micButton.setImageResource(R.drawable.ic_microphone);
        } else {
            micButton.setImageResource(R.drawable.ic_microphone_press);
        }

        // Toggles micMode between 1 and 2 and restarts the camera so the renderer is rebuilt with
        // the new output setting; this also gives a new output path.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("audioflag old",""+ micMode);

                if (micMode == 1) {
                    micButton.setImageResource(R.drawable.ic_microphone_press);
                    micText.setTextColor(getResources().getColor(R.color.white));
                    micMode = 2;
                } else {
                    micMode = 1;
                    micButton.setImageResource(R.drawable.ic_microphone);
                    micText.setTextColor(getResources().getColor(R.color.gray));
                }

                releaseCamera();
                startCamera(cameraId);
                Log.e("audioflag new",""+ micMode);
            }
        });

        handButton.setImageResource(R.drawable.ic_hand);
        // Toggles touch mode. Turning it on clears every renderer filter, leaving the raw camera
        // image. Turning it off restores the disco effect on tab 1, or the base filter with the
        // particle layer on tab 2.
        handButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchMode) {
                    if (bottomTab == 1) {
                        applyRenderEffect(renderLevel);
                    } else {

                        // applyFilterLevel below adds baseFilter and particleFilter again and sets
                        // the intensity from filterLevel.
                        renderer.addFilter(baseFilter);
                        particleFilter.setTexture(iconResIds[filterIndex]);
                        renderer.addFilter(particleFilter);
                        applyFilterLevel(filterLevel);

                    }
                    handButton.setImageResource(R.drawable.ic_hand);
                    touchText.setTextColor(getResources().getColor(R.color.gray));
                    touchMode = false;
                } else {
                    // While touch mode is on, discoSelectListener also only clears filters, so
                    // picks do not show.
                    renderer.clearFilters();

                    handButton.setImageResource(R.drawable.ic_hand_press);
                    touchText.setTextColor(getResources().getColor(R.color.white));
                    touchMode = true;

                }
                Log.e("handcheck",""+ touchMode);

            }
        });

        // In photo mode the first tap only switches to video mode and slides the buttons. In video
        // mode it starts or stops recording. Every tap ends by resetting both lists to index 0 and
        // the renderer to a new plain filter.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhotoMode) {
                    float photoButtonWidth = photoButton.getWidth();
                    // The photo button moves left by its own width and shrinks to half while the
                    // video button moves with it and grows to 1.2 times.
                    photoButton.animate()
                            .translationX(-photoButtonWidth)
                            .scaleX(0.5f)
                            .scaleY(0.5f).start();

                    videoButton.animate()
                            .translationX(-photoButtonWidth)
                            .scaleX(1.2f)
                            .scaleY(1.2f).start();

                    isVideoMode = true;
                    isPhotoMode = false;
                    timerText.setVisibility(View.VISIBLE);
                    photoButton.setImageResource(R.drawable.ic_camera_icon_camera);
                    videoButton.setImageResource(R.drawable.ic_video_capture_camera);
                    if (bottomTab == 1) {
                        TextView tvLong = findViewById(R.id.longText);
                        tvLong.setText("Long press to apply effect");
                    }
                } else {

                    // Stopping opens the player and finishes this activity; starting blinks the
                    // button and marks isRecording after startRecording.
                    boolean wasRecording = isRecording;
                    videoButton.clearAnimation();
                    if (wasRecording) {
                        stopAndOpenPlayer();
                    } else {
                        videoButton.startAnimation(blinkAnimation);
                        startRecording();
                        isRecording = true;
                    }
                }
                // Runs after both branches, so starting or stopping a recording also drops any
                // applied effect or particle layer.
                FilterPreviewAdapter.selectedIndex = 0;
                FilterAdapter.selectedIndex = 0;
                renderer.clearFilters();
                currentFilter.setFilterType(0);
                currentFilter = new FilterTypeFilter(EditFilterActivityDiscoActivity.this);
                renderer.addFilter(currentFilter);
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                if (discoAdapter != null) {
                    discoAdapter.notifyDataSetChanged();
                }

            }
        });
        // In photo mode it captures one filtered frame and saves it. In video mode it switches
        // back to photo mode only while nothing is recording; during a recording it only refreshes
        // the lists.
        photoButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                if (discoAdapter != null) {
                    discoAdapter.notifyDataSetChanged();
                }

                if (isPhotoMode)
                {

                    // The capture result may arrive off the UI thread, so saving is posted to it;
                    // a null bitmap falls back to the render view's own bitmap.
                    renderer.capture(new FrameCapture.OnBitmapCallback() {
                        @Override
                        public void onBitmapCaptured(final Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap == null) {
                                        saveBitmap(renderView.getBitmap());
                                    } else {
                                        saveBitmap(bitmap);
                                    }


                                    // The torch is turned off after saving; saveBitmap may already
                                    // have finished the activity by then.
                                    if (flashOn) {
                                        turnOffFlash();
                                    }

                                }
                            });
                        }
                    }, true);

                }
                else {
                    if (!isRecording) {
                        timerText.setVisibility(View.GONE);

                        // Reverses the video-mode animation so both buttons return to their
                        // resting position and scale.
                        photoButton.animate()
                                .translationX(0)
                                .scaleX(1f)
                                .scaleY(1f).start();

                        videoButton.animate()
                                .translationX(0)
                                .scaleX(1f)
                                .scaleY(1f).start();

                        isVideoMode = false;
                        isPhotoMode = true;
                        photoButton.setImageResource(R.drawable.record__main);
                        videoButton.setImageResource(R.drawable.ic_video_camera_icon);
                        TextView tvLong = findViewById(R.id.longText);
                        tvLong.setText("");
                    }

                }
            }
        });

        sizeButton = findViewById(R.id.selectsize);
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        flashButton.setImageResource(R.drawable.ic_flash_off);

        // turnOnTorch sets flashOn only if the camera accepts torch mode, so the icon shows the
        // real state after a failed attempt.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashButton.startAnimation(fadeInAnimation);
                if (flashOn) {
                    turnOffFlash();
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                } else {
                    turnOnTorch();
                    flashButton.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                }
            }
        });

        folderName = getResources().getString(R.string.folder_name );

        // Creates the Video folder under external storage root; startCamera builds its output path
        // through StorageDirs instead.
        File outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator + "Video");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();

        sliderLayout.bringToFront();

        // On the first run it stores 1 and shows the pressed mic and hand icons for the intro; the
        // showcase listener restores the plain icons at its last item.
        if (snowDensity==0) {
            densityPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            densityEditor = densityPrefs.edit();
            densityEditor.putInt("SNOW_DENSITY", 1);
            densityEditor.commit();
            micButton.setImageResource(R.drawable.ic_microphone_press);
            handButton.setImageResource(R.drawable.ic_hand_press);
        }else {
            micButton.setImageResource(R.drawable.ic_microphone);
            handButton.setImageResource(R.drawable.ic_hand);
        }

        showDiscoList();

        introDoneText = findViewById(R.id.txt_intro_done);
        introDoneLayout = findViewById(R.id.ll_intro_done);

        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setContentTextColor(Color.parseColor("#01ffef"));
        config.setDismissTextColor(Color.parseColor("#ffffff"));
        config.setContentTextStyle(font);
        config.setDismissTextStyle(font);
        config.setFadeDuration(200);

        // Five items are shown in order: mic, hand, photo, switch camera, flash. The sequence id
        // keys the showcase library's record of what has been shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, showcaseId);
        sequence.setConfig(config);

        sequence.addSequenceItem(micButton, getString(R.string.instruction_mike), getString(R.string.got_it));
        sequence.addSequenceItem(handButton, getString(R.string.instruction_touch), getString(R.string.got_it));
        sequence.addSequenceItem(photoButton, getString(R.string.instruction_record), getString(R.string.got_it));
        sequence.addSequenceItem(switchCameraButton, getString(R.string.instruction_camera), getString(R.string.got_it));
        sequence.addSequenceItem(flashButton, getString(R.string.instruction_flash), getString(R.string.got_it));
        // Runs as each item appears; index 4 is the last of the five, and only then are the icons
        // reset.
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView materialShowcaseView, int i) {
                snowDensity = i;
                Log.e("materialShowcaseView i",""+ snowDensity);
                if(i>=4) {
                    micButton.setImageResource(R.drawable.ic_microphone);
                    handButton.setImageResource(R.drawable.ic_hand);
                }
                introDoneLayout.setVisibility(View.VISIBLE);
                introBackground.bringToFront();

                // Closing the intro hides the overlay and stores both flags with commit, a
                // synchronous write.
                introDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introBackground.setVisibility(View.GONE);
                        introDoneLayout.setVisibility(View.GONE);
                        instructionOpen=false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("FIRST_TIME", true);
                        editor.putBoolean("INSTRUCTION_IS_OPEN", false);
                        editor.commit();
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The camera is freed whenever the activity leaves the foreground; a recording is ended
        // first, so its file is complete and kept.
        super.onPause();
        orientationListener.disable();
        if (isRecording) {
            stopRecording();
            videoButton.clearAnimation();
        }
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releasing first makes sure a camera still held is freed before startCamera opens it
        // again.
        releaseCamera();
        orientationListener.enable();
        startCamera(cameraId);
    }

    // Snaps to the nearest right angle once the change is at least 50 degrees.
    private int smoothOrientation(int current, int last) {
        final boolean changeOrientation;
        // -1 forces a change; the field starts at 0, so it is never -1 here.
        if (last == -1) {
            changeOrientation = true;
        } else {
            int diff = Math.abs(current - last);
            // Compares both ways round the circle; example: from 0, a reading of 320 is only 40
            // degrees away and is ignored, while 300 is 60 away.
            changeOrientation = Math.min(diff, 360 - diff) >= 50;
        }

        // Example: from 0, a reading of 300 gives (300 + 45) / 90 * 90 % 360 = 270; a reading of
        // 130 gives 90.
        return changeOrientation ? (current + 45) / 90 * 90 % 360 : last;
    }

    /**
     * Stores the picked particle index for later texture lookups and passes it as a filter type to
     * effectFilter; it does not touch the renderer itself.
     */
    public FilterSelectListener particleSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int index, GlFilter filter)
        {
            filterIndex = index;
            EditFilterActivityDiscoActivity.this.effectFilter.setFilterType(filterIndex);
        }
    };


    Camera.Size videoSize;

    int filterIndex = 0;

    /**
     * Swaps the disco effect. The old effect and base filter are removed, savedFilter (the
     * particle layer) is re-added first, and the picked filter is added last as both current and
     * base. In touch mode it only clears the renderer.
     */
    public FilterSelectListener discoSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int index, GlFilter filter)
        {
            previewIndex = index;
            if (touchMode) {
                renderer.clearFilters();
            } else {
                // currentFilter is copied to previousFilter and removed again below; removing
                // twice leaves it out of the chain.
                renderer.removeFilter(currentFilter);
                renderer.removeFilter(baseFilter);
                previousFilter = currentFilter;

                renderer.removeFilter(savedFilter);
                renderer.removeFilter(previousFilter);
                // Re-adding savedFilter before the effect keeps the particle layer beneath the new
                // effect.
                renderer.addFilter(savedFilter);
                currentFilter = filter;
                Log.e("mCurrentRender",""+ currentFilter);
                baseFilter = currentFilter;
                renderer.addFilter(currentFilter);

            }
        }
    };

    /**
     * Preview index 1 gets a new RandomOffsetFilter; every other index gets its effect from the
     * disco list again. savedFilter is added first so it stays beneath the effect.
     */
    public void applyRenderEffect(int renderLevel) {



        // Reads the adapter's static selection rather than the parameter, so the effect matches
        // what the list shows.
        previewIndex = FilterPreviewAdapter.selectedIndex;
        renderer.clearFilters();
        renderer.addFilter(savedFilter);
        this.renderLevel = renderLevel;
        // Other indexes reuse the instance already held in discoFilters, so the list and the
        // renderer share that filter object.
        if(previewIndex == 1) {
            effectFilter = new RandomOffsetFilter(this);
        }
        else {
            effectFilter = discoFilters.get(previewIndex);
        }

        currentFilter = effectFilter;
        baseFilter = currentFilter;
        renderer.addFilter(currentFilter);
    }


    // Picks the largest of the standard video sizes that the camera supports.
    public void chooseVideoSize(Camera.Parameters parameters) {
        // Four Size objects come from the parameters and are overwritten with fixed dimensions;
        // contains relies on Camera.Size equality, which compares width and height.
        Camera.Size size640 = parameters.getPreviewSize();
        Camera.Size size720 = parameters.getPreviewSize();
        Camera.Size size1280 = parameters.getPreviewSize();
        Camera.Size size1920 = parameters.getPreviewSize();
        size640.width = 640;
        size640.height = 480;
        size720.width = 720;
        size720.height = 480;
        size1280.width = 1280;
        size1280.height = 720;
        size1920.width = 1920;
        size1920.height = 1080;

        // videoSize starts at 1920x1080, so when the camera lists no video sizes the next branch
        // sees width 1920 above 1280 and picks 1280x720.
        videoSize = size1920;
        if (parameters.getSupportedVideoSizes() != null) {
            if (parameters.getSupportedVideoSizes().contains(size1920)) {
                videoSize = size1920;
            } else if (parameters.getSupportedVideoSizes().contains(size1280)) {
                videoSize = size1280;
            } else if (parameters.getSupportedVideoSizes().contains(size720)) {
                videoSize = size720;
            } else if (parameters.getSupportedVideoSizes().contains(size640)) {
                videoSize = size640;
            }
        } else if (videoSize != null) {
            if (videoSize.width > size1280.width) {
                videoSize = size1280;
            } else if (videoSize.equals(size720)) {
                videoSize = size720;
            } else {
                videoSize = size640;
            }
        } else {
            videoSize = size640;
        }
    }

    /**
     * Adds the base filter and the particle layer with the texture for filterIndex, and sets its
     * intensity to the level divided by 100. The particle filter then becomes both current and
     * saved, so effect changes re-add it under the effect.
     */
    public void applyFilterLevel(int filterLevel) {
        renderer.addFilter(baseFilter);
        particleFilter.setTexture(iconResIds[filterIndex]);
        renderer.addFilter(particleFilter);

        // Example: level 50 gives intensity 0.5 and level 100 gives 1.0.
        float realValue = filterLevel;
        this.filterLevel = filterLevel;
        // Index 0 is the no-particle entry, so its intensity is 0 whatever the level.
        if (filterIndex == 0) {
            particleFilter.setIntensity(0);
        } else {
            particleFilter.setIntensity(realValue * 0.01f);


        }
        currentFilter = particleFilter;
        savedFilter = currentFilter;
    }

    /**
     * Puts the camera into torch mode and keeps continuous video focus. flashOn becomes true only
     * if setParameters succeeds; a rejected mode is ignored.
     */
    public void turnOnTorch() {

        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            camera.setParameters(parameters);
            flashOn = true;
        } catch (Exception e) {

        }
    }

    /**
     * Unlike turnOnTorch, a rejected setParameters throws to the caller here; flashOn is cleared
     * only after success.
     */
    public void turnOffFlash() {

        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        flashOn = false;
    }

    /**
     * While recording, back opens the exit dialog so the user can save or discard. Otherwise the
     * default back runs and the main screen is started with NEW_TASK and CLEAR_TOP.
     */
    @Override
    public void onBackPressed() {



        if(isRecording ) {

            showExitDialog();

        } else {
            super.onBackPressed();
            Intent intent = new Intent(this, MainActivityDiscoVideoMaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Tracks device rotation into lastOrientation through smoothOrientation; it is enabled in
     * onResume and disabled in onPause.
     */
    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat, so no reading is taken
            // then.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            lastOrientation = smoothOrientation(orientation, lastOrientation);
        }
    }


    /**
     * Both are loaded in onCreate; the blink plays on the video button while recording and the
     * fade plays on each flash tap.
     */
    Animation blinkAnimation;
    Animation fadeInAnimation;
}
