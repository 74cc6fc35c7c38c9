/*
 * Shows the user's saved videos and photos in two tabs, lets the user select and delete items, and
 * displays a banner ad plus an interstitial when leaving. onCreate wires the buttons, starts the
 * banner once the ad container is laid out, begins loading the interstitial, and builds the pager
 * only once the read permission for the running API level is held, either already or after a
 * request. The two fragments own the selection state; this activity reads it to show or hide the
 * delete and select-all controls and to decide what back does. selectAllText is public static, and
 * PhotoAdapter.previewOpened steers the tab shown on resume.
 */
package app.com.balint.discolightvideomaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.com.balint.discolightvideomaker.R;

import app.creations.PhotoCreationsFragment;
import app.creations.VideoCreationsFragment;
import app.adapter.PhotoAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import model.PhotoItem;
import model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so onRequestPermissionsResult can route results back
 * here; only the denial callback does anything.
 */
public class DiscoVideoMakerMyCreationActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks  {
    /**
     * Static, so the adapters can reach it; reassigned by every onCreate and cleared when the
     * activity that set it is destroyed.
     */
    public static TextView selectAllText;
    ImageView deleteButton;
    ImageView backButton;
    PhotoCreationsFragment photosFragment;
    VideoCreationsFragment videosFragment;private TabLayout tabLayout;
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Null until a load succeeds, set back to null after a failed load, and cleared once the ad
     * has been shown.
     */
    InterstitialAd interstitialAd;
    /**
     * Only a value equal to "yes", ignoring case, lets showInterstitialAd show the ad.
     */
    String fromMain;
    String logTag = "adsLog";
    /**
     * Stays null while the permissions are neither held nor granted; onBackPressed and onResume
     * check for that before using it.
     */
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.ic_video_selected,
            R.drawable.ic_photo_selected
    };

    /**
     * Converts the container width from pixels to density-independent pixels for an anchored
     * adaptive banner. Example: a container 1080 px wide at density 2.75 gives (int)(1080 / 2.75)
     * = 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Create and return the AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
     }


    private boolean hasPermissions(String[] permissions){
        return EasyPermissions.hasPermissions(this, permissions);
    }

    private void showBannerAd(){
        loadBannerAd();
    }
    /**
     * A fresh AdView replaces whatever the container held, so each call leaves exactly one banner
     * in it.
     */
    private void loadBannerAd(){
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_my_creation));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Videos is added first and Photos second, which fixes the index meaning used throughout: page
     * 0 is videosFragment and page 1 is photosFragment. Each call creates new fragment instances
     * and overwrites both fields.
     */
    private void setupViewPager(ViewPager viewPager) {



        photosFragment = new PhotoCreationsFragment();
        videosFragment = new VideoCreationsFragment();



        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(videosFragment, "Videos");
        adapter.addFragment(photosFragment, "Photos");

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists filled together by addFragment; getItem and
     * getPageTitle rely on both sharing the same index for a tab.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) { return fragments.get(position);        }
        private final List<Fragment> fragments = new ArrayList<>();
        @Override
        public CharSequence getPageTitle(int position) { return titles.get(position);        }
        private final List<String> titles = new ArrayList<>();
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Offer the app settings page when a permission was permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    /**
     * Shows the delete and select-all controls only while the fragment of the visible tab is in
     * selection mode. Page 1 checks photos and any other page checks videos.
     */
    public void updateSelectionButtons() {
        if (viewPager.getCurrentItem() == 1) {
            if (!photosFragment.isSelectionMode()) {
                deleteButton.setVisibility(View.GONE);
                selectAllText.setVisibility(View.GONE);
                return;
            }
        }
        else {
            if (!videosFragment.isSelectionMode()) {
                selectAllText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                return;
            }
        }
        selectAllText.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed()
    {
        // With no selection active, or no pager (storage access denied), back leaves for the main
        // screen; otherwise it only ends the selection on the visible tab.
        if (viewPager == null || !photosFragment.isSelectionMode() && !videosFragment.isSelectionMode()) {
            startActivity(new Intent(DiscoVideoMakerMyCreationActivity.this, MainActivityDiscoVideoMaker.class));
            showInterstitialAd();
            finish();
            // Reset so that a later return to this screen does not jump to the Photos tab in
            // onResume.
            PhotoAdapter.previewOpened = false;
        }
        else if (viewPager.getCurrentItem() == 0)
            videosFragment.stopSelection();
        else
            photosFragment.stopSelection();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disco_video_activity_mycreation);

        deleteButton = findViewById(R.id.delte_video);
        backButton = findViewById(R.id.back);
        // Overwrites the static field, so the newest instance of this activity holds it.
        selectAllText = findViewById(R.id.select_all);


        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, and the resulting
        // NullPointerException is what selects "no". A bundle without the key leaves fromMain null
        // instead, which showInterstitialAd also treats as not from main.
        try{
            fromMain = extras.getString("fromMain");
        }
        catch (NullPointerException npr){
            fromMain="no";
        }

        adContainer = findViewById(R.id.ad_view_container);
        // Posting delays the banner until the container has been laid out, so getAdSize can read
        // its real width instead of 0.
        adContainer.post(this::showBannerAd);

        // The interstitial loads in the background. If back is pressed before the load finishes,
        // showInterstitialAd finds the field null and only logs.
        loadInterstitialAd();

       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Routes through onBackPressed, so the button either ends the selection or leaves,
               // just as the system back does.
               onBackPressed();
           }
       });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is the Videos tab (see setupViewPager); any other page deletes photos.
                if (viewPager.getCurrentItem() == 0) {
                    // The selection is captured when the dialog opens, and confirming deletes
                    // these paths.
                    ArrayList<VideoItem> selectedVideo = videosFragment.getSelectedItems();
                    final Dialog dialog = new Dialog(DiscoVideoMakerMyCreationActivity.this);
                    dialog.setContentView(R.layout.delete_dailog);

                    TextView message = dialog.findViewById(R.id.message);
                    TextView cancelbtn = dialog.findViewById(R.id.cancel_btn);
                    TextView ok = dialog.findViewById(R.id.exit_btn);

                    message.setText("Do you want to delete selected video(s)?");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // Each item's file is deleted, then its path is handed to the media
                            // scanner so the media store picks up the removal. deleteSelected then
                            // updates the fragment's own list.
                            for (int i = 0; i < selectedVideo.size(); i++) {
                                File file = new File(selectedVideo.get(i).getPath());
                                file.delete();
                                MediaScannerConnection.scanFile(DiscoVideoMakerMyCreationActivity.this, new String[]{selectedVideo.get(i).getPath()}, null, null);

                            }
                            videosFragment.deleteSelected();
                            videosFragment.clearHint();



                            dialog.dismiss();
                        }
                    });
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }


                    });
                    dialog.show();


                } else {
                    ArrayList<PhotoItem> selectedPhoto = photosFragment.getSelectedItems();
                    final Dialog dialog = new Dialog(DiscoVideoMakerMyCreationActivity.this);
                    dialog.setContentView(R.layout.delete_dailog);

                    TextView message = dialog.findViewById(R.id.message);
                    TextView cancelbtn = dialog.findViewById(R.id.cancel_btn);
                    TextView ok = dialog.findViewById(R.id.exit_btn);

                    message.setText("Do you want to delete selected photo(s)?");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The same delete flow as for videos.
                            for (int i = 0; i < selectedPhoto.size(); i++) {
                                File file = new File(selectedPhoto.get(i).getPath());
                                file.delete();
                                MediaScannerConnection.scanFile(DiscoVideoMakerMyCreationActivity.this, new String[]{selectedPhoto.get(i).getPath()}, null, null);

                            }
                            photosFragment.deleteSelected();
                            photosFragment.clearHint();

                            dialog.dismiss();
                        }
                    });
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }


                    });
                    dialog.show();


                }

            }
        });
        int currentApiVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // The flag lets the window draw the system bar backgrounds, which setNavigationBarColor
        // needs to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
        String[] permissions;
        // Up to API 28 (P), both write and read storage are requested; from API 29 to 32 (S_V2),
        // only read storage; from API 33, the per-type media permissions for video and images.
        // Example: on API 31, which is above 28 but not above 32, only READ_EXTERNAL_STORAGE is
        // requested.
        if (currentApiVersion <= Build.VERSION_CODES.P) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,

                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            if (currentApiVersion <= Build.VERSION_CODES.S_V2) {
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            } else {
                permissions = new String[]{
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_IMAGES };
            }
        }


        // Both branches build the same pager. In the second branch it is built only once
        // Permissions.check reports the grant, so viewPager stays null until then.
        if (hasPermissions(permissions)) {

            Intent intent = getIntent();

            viewPager = findViewById(R.id.viewpager);

            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);

            // The "index" extra picks the opening tab, 0 (Videos) by default; passing false
            // switches without animation.
            int index = intent.getIntExtra("index",0);

            viewPager.setCurrentItem(index, false);

            Log.e("viewpager",""+ viewPager.getAdapter().getCount());
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Selecting a page ends the selection on the other tab: page 0 stops photo
                    // selection and any other page stops video selection.
                    if (position == 0) {
                        photosFragment.stopSelection();
                    }
                    else
                    {
                        videosFragment.stopSelection();
                    }

                }
            });
        }else{
            // Only onGranted is overridden; if the user denies, no pager is built and the screen
            // stays without tabs.
            Permissions.check(this, permissions , null,null,new PermissionHandler(){
                @Override
                public void onGranted(){

                    Intent intent = getIntent();

                    viewPager = findViewById(R.id.viewpager);

                    setupViewPager(viewPager);

                    tabLayout = findViewById(R.id.tabs);

                    int index = intent.getIntExtra("index",0);

                    viewPager.setCurrentItem(index, false);

                    Log.e("viewpager",""+ viewPager.getAdapter().getCount());
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                            if (position == 0) {
                                photosFragment.stopSelection();
                            }
                            else
                            {
                                videosFragment.stopSelection();
                            }

                        }
                    });
                }
            });
        }

        // Both controls start hidden, whichever permission path ran, and appear only through
        // updateSelectionButtons.
        selectAllText.setVisibility(View.GONE);

        deleteButton.setVisibility(View.GONE);

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean b;
                // handleBack on the visible tab's fragment returns a flag that picks the label:
                // true shows "Unselect All" and false shows "Select All".
                if (viewPager.getCurrentItem() == 1) {
                    b = photosFragment.handleBack();
                }
                else
                    b = videosFragment.handleBack();
                if (b)
                    selectAllText.setText("Unselect All");
                else
                    selectAllText.setText("Select All");
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to EasyPermissions together with this activity, which implements its
        // PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still refers to this instance's view, so a reference a
        // newer instance has set is left alone.
        if (selectAllText == findViewById(R.id.select_all)) selectAllText = null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When PhotoAdapter.previewOpened is set, returning to this screen switches to the Photos
        // tab, if storage access gave it a pager.
        if (PhotoAdapter.previewOpened && viewPager != null)
            viewPager.setCurrentItem(1);

    }
    /**
     * The callback stores the result. A failure resets the field to null, so showInterstitialAd
     * skips showing.
     */
    void loadInterstitialAd(){
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    DiscoVideoMakerMyCreationActivity.this,
                    getString(R.string.interstitial_my_creation),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(logTag, loadAdError.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The parameter shadows the field, so the outer instance is named
                            // explicitly; a bare assignment would only change the parameter.
                            DiscoVideoMakerMyCreationActivity.this.interstitialAd = interstitialAd;
                            Log.i(logTag, "onAdLoaded");
                        }
                    });


    }
    /**
     * Shows only when this screen was opened with fromMain "yes" and an ad has loaded; otherwise
     * it logs or does nothing. The callback is attached right after show() and clears the field
     * once the ad appears.
     */
    public void showInterstitialAd() {
        if (fromMain != null && fromMain.equalsIgnoreCase("yes")){
            if (interstitialAd != null) {
                interstitialAd.show(DiscoVideoMakerMyCreationActivity.this);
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
    }
}
