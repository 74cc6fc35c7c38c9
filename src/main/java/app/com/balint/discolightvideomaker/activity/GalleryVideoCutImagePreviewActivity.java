/*
 * Shows one saved image whose path arrives in the "photourl" extra, with an adaptive banner ad and
 * controls to share or delete it. Share and delete first check the storage or media permissions
 * that fit the Android version, asking through the Permissions library when they are missing.
 * Deletion goes through VideoFileActions, whose true result leads back to the creations screen.
 * The screen stays on while shown, and back always opens DiscoVideoMakerMyCreationActivity with
 * index 1 and finishes this one. A rate prompt may also open at start, driven by values in the
 * "app_rater" preferences.
 */
package app.com.balint.discolightvideomaker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.com.balint.discolightvideomaker.R;

import app.spinner.RateDialog;
import app.spinner.ResultCallback;
import app.spinner.VideoFileActions;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import permissions.PermissionUtils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class GalleryVideoCutImagePreviewActivity extends AppCompatActivity implements PermissionUtils.PermissionCallback {
    /**
     * Path of the shown image; if the intent gives null, onCreate sends the user back to the main
     * screen.
     */
    String photoPath = "";
    int position = 0;
    public Typeface font;
    Handler handler = new Handler();
    ImageView photoView, backButton, shareButton, deleteButton;
    boolean isFromMain = false;
    private AdView adView;
    private FrameLayout adContainer;
    private String fileExtension;
    ProgressDialog progressDialog = null;

    /**
     * Builds the delete helper on each call; a true result from the dialog triggers onBackPressed,
     * so the user lands on the creations list.
     */
    private void showDeleteDialog() {
        // Create a new instance of VideoFileActions and show the delete dialog
        VideoFileActions videoFileActions = new VideoFileActions(this, new ResultCallback() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    onBackPressed();
                }
            }
        });

        // Call the method to show the delete dialog
        videoFileActions.showDeleteDialog(photoPath, "Do you want to delete?");
    }


    /**
     * Converts the available width from pixels to dp for the adaptive banner; the variable named
     * widthPixels holds the screen density. If the container has no width yet, the full screen
     * width is used: for example, 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / widthPixels);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean hasPermissions(String... permissions) {
        return PermissionUtils.hasPermissions(this, permissions);
    }


    private void setupAdView() {
        loadBannerAd();
    }

    private void loadBannerAd() {
        // A fresh AdView replaces whatever the container held, so repeated calls do not stack
        // banners.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_photo_view));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void shareImage() {

        String shareBody = getResources().getString(R.string.app_name);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);

        sharingIntent.setType("image/*");

        // The authority must match a FileProvider declared for this app, and the file must sit
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "app.com.balint.discolightvideomaker.fileprovider", new File(photoPath)));

        startActivity(Intent.createChooser(sharingIntent, "Where to share?"));
    }


    /**
     * Reached through PermissionUtils from onRequestPermissionsResult; after a permanent denial
     * the system prompt no longer appears, so the app settings screen is offered instead.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (PermissionUtils.somePermissionPermanentlyDenied(GalleryVideoCutImagePreviewActivity.this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 112 maps to share and 111 to delete, each only when exactly one permission
        // came back granted.
        if (requestCode == 112 && perms.size() == 1) {
            shareImage();
        } else if (requestCode == 111 && perms.size() == 1) {
            showDeleteDialog();
        }
    }

    /**
     * Reads launch counters and times from the "app_rater" preferences to decide whether
     * RateDialog opens.
     */
    public void showRateDialogIfNeeded() {

        SharedPreferences sharedPreferences = getSharedPreferences("app_rater", MODE_PRIVATE);
        final int LAUNCHES_UNTIL_PROMT = 3;
        final int LAUNCHES_RATECOUNT_UNTIL_PROMT = 2;
        final int LAUNCHES_NEVERCOUNT_UNTIL_PROMT = 1;
        int total_launch_count = sharedPreferences.getInt("total_launch_count", 1);
        int never_count = sharedPreferences.getInt("never_count", 1);
        int rate_count = sharedPreferences.getInt("rate_count", 1);
        final long DAYS_UNTIL_PROMT = 86400000L;
        Long dat_of_installation_time = sharedPreferences.getLong("first_launch_date_time", 0L);
        Long date_of_launch_time = sharedPreferences.getLong("launch_date_time", 0L);

        // Because && binds tighter than ||, the prompt opens when no install time is stored (0),
        // or when a day (86,400,000 ms) has passed since the stored launch time and all three
        // counters are within their limits. Missing counters default to 1, which is inside every
        // limit.
        if (dat_of_installation_time == 0L || java.lang.System.currentTimeMillis() >= date_of_launch_time + (DAYS_UNTIL_PROMT)
                && total_launch_count <= LAUNCHES_UNTIL_PROMT && never_count <= LAUNCHES_NEVERCOUNT_UNTIL_PROMT && rate_count <= LAUNCHES_RATECOUNT_UNTIL_PROMT) {
            final int layoutId = R.layout.rate_us_layout;
            final int buttonNeverId = R.id.never;
            final int buttonNotNowId = R.id.not_now;
            final int buttonRateNowId = R.id.rate_now;
            RateDialog.show(this, layoutId, buttonNeverId, buttonNotNowId, buttonRateNowId);
        } else if (isFromMain) {
            // Runs the base class back handling, which bypasses this class's onBackPressed and its
            // jump to the creations screen.
            super.onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Back always leads to the creations screen with index 1, whatever screen started this
        // one.
        Intent intent = new Intent(GalleryVideoCutImagePreviewActivity.this, DiscoVideoMakerMyCreationActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
        finish();

    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.disco_video_activity_photoview);

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the ad is set up after the container is laid out and getAdSize can read its
        // real width.
        adContainer.post(() -> setupAdView());

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        photoPath = intent.getStringExtra("photourl");
        Log.e("photoPaths", "hii>>>>>    " + photoPath);
        font = Typeface.createFromAsset(getAssets(), "font/main.ttf");

        photoView = findViewById(R.id.view_photo);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share_video);
        deleteButton = findViewById(R.id.delte_video);


        // With no path, a toast is shown and the main screen is started on a cleared task before
        // this activity finishes; the listener setup and rate check below still run.
        if (photoPath == null) {
            Toast.makeText(GalleryVideoCutImagePreviewActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            Intent in = new Intent(GalleryVideoCutImagePreviewActivity.this, MainActivityDiscoVideoMaker.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
        } else {
            position = intent.getIntExtra("position", 0);

            isFromMain = intent.getBooleanExtra("isfrommain", false);

            int photosize = photoPath.length();


            photoPath.charAt(photosize - 5);
            // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and
            // the whole path is used. It feeds the MIME lookup for the media scan, which may
            // return null for an unknown extension.
            int index = photoPath.lastIndexOf(".");
            fileExtension = photoPath.substring(index + 1);
            File file = new File(photoPath);
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)}, null);

            // The file is decoded only if it exists; a failed decode gives a null bitmap and
            // leaves the view empty.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                photoView.setImageBitmap(bitmap);
            }

        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(view -> {
            String[] perms;

            // Permissions by Android version: up to API 28 both legacy storage permissions, up to
            // API 32 only read access, and from API 33 the per-media read permissions for video
            // and images.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                perms = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
            }
            if (hasPermissions(perms)) {
                showDeleteDialog();
            } else {

                // Only onGranted is overridden, so the delete dialog opens only after the user
                // grants the set.
                Permissions.check(GalleryVideoCutImagePreviewActivity.this, perms, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        showDeleteDialog();
                    }
                });
            }

        });


        shareButton.setOnClickListener(v -> {
            String[] perms;

            // Same permission split as delete; a grant goes straight on to the share chooser.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                perms = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
            }
            if (hasPermissions(perms)) {
                shareImage();
            } else {

                Permissions.check(GalleryVideoCutImagePreviewActivity.this, perms, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        shareImage();
                    }
                });
            }

        });


        showRateDialogIfNeeded();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        // Also cleared here to cover exits that do not pass through onBackPressed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the PermissionUtils callback, so onPermissionsGranted and
        // onPermissionsDenied above can receive the outcome.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, GalleryVideoCutImagePreviewActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
