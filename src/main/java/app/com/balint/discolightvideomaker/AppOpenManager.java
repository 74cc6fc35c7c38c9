package app.com.balint.discolightvideomaker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Prefetches App Open Ads. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every AppOpenManager instance requests with the same ad unit id.
     */
    private static String adUnitId ="abc";
    /**
     * Static, so one shown ad blocks showing from every instance, while appOpenAd and loadTime
     * belong to each instance.
     */
    private static boolean isShowingAd;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;
    private MyApplication application;

    public AppOpenManager(MyApplication application) {
        this.application = application;
    }

    /** Request an ad. */
    public void loadAd() {
        // A held ad younger than 4 hours is kept; an older one falls through and is replaced by a
        // new request.
        if(isAdAvailable()){
            return;
        }

        // Nothing here tracks a pending request, so repeated calls before onAdLoaded() runs each start one,
        // and whichever callback runs last sets appOpenAd.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("AppOpenManager", "failed to load");
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        // Stamped when the ad arrives, not when it was requested; this starts the
                        // 4-hour window checked by isAdAvailable.
                        loadTime = (new Date()).getTime();
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(application,  adUnitId, request, 1, loadCallback);
    }

    private AdRequest createAdRequest(){
        return new AdRequest.Builder().build();
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // Example: stored at 10:00, checked at 13:59 gives true; checked at 14:00 gives false.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // loadTime starts at 0, but appOpenAd is null until the first load, so that huge
        // difference never makes an ad count as available.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // 60 * 60 * 1000; for 4 hours the limit is 14,400,000 ms, and the comparison is strict.
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            // Starts the next request right after dismissal so an ad can be ready
                            // for the next foreground.
                            loadAd();
                        }

                        // Leaves appOpenAd and isShowingAd untouched, so the same ad object stays
                        // available for a later attempt.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true;
                        }
                    };
            // The callback is attached before show() is called.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // loadAd returns at once if a fresh ad is already held, e.g. when only isShowingAd
            // blocked the show.
            loadAd();
        }
    }

    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Invoked through AppOpenManager_LifecycleAdapter when the observed lifecycle reaches
        // ON_START.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so show() targets the latest one to come
        // forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference for any destroyed activity, even one that is no longer current.
        currentActivity = null;
    }
}
