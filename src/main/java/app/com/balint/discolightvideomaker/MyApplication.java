/*
 * Initializes the Mobile Ads SDK when the process starts and tries to show an app open ad each
 * time the app as a whole comes to the foreground. The application registers itself for activity
 * callbacks, which record the last activity started, and as an observer of ProcessLifecycleOwner,
 * whose ON_START calls onMoveToForeground. The inner AppOpenAdManager holds all ad state: it runs
 * at most one load at a time, treats a loaded ad as usable for four hours, and after an ad is
 * dismissed or fails to show it drops the ad and requests the next one. Activities can also
 * request a show with a completion listener.
 */
package app.com.balint.discolightvideomaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    @Override
    public void onCreate() {
        super.onCreate();
        // onActivityStarted reads appOpenAdManager, which is only assigned at the end of this
        // method. It relies on Android creating no activity before Application.onCreate returns.
        this.registerActivityLifecycleCallbacks(this);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }


    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    public void onActivityStarted(Activity activity) {
        // Activities started while isShowingAd is true are not recorded, so the activity an ad was
        // shown over stays the target for the next show.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    public void onActivityResumed(Activity activity) {}
    public void onActivityStopped(Activity activity) {}
    public void onActivityPaused(Activity activity) {}
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    public void onActivityDestroyed(Activity activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Uses the one-argument overload, whose completion listener does nothing, because nothing
        // here waits for the ad to finish.
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }


    /**
     * The listener runs at once when no usable ad exists, or later when the ad is dismissed or
     * fails to show. If an ad is already showing, the call returns without running it.
     */
    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Non-static so loadAd can read the ad unit id through the enclosing application's
     * getResources().
     */
    private class AppOpenAdManager {

        private  AppOpenAd appOpenAd = null;
        /**
         * True from the start of a request until onAdLoaded or onAdFailedToLoad runs, which keeps
         * loadAd from sending a second request meanwhile.
         */
        private  boolean isLoadingAd = false;
        /**
         * Set just before show() and cleared on dismissal or show failure; the enclosing class
         * also reads it in onActivityStarted.
         */
        private  boolean isShowingAd = false;
        /**
         * Wall-clock milliseconds of the last successful load; still 0 before any load, when
         * appOpenAd is null anyway.
         */
        private  long loadTime = 0;

        public AppOpenAdManager() {}



        private  boolean isAdAvailable() {

            // An ad older than four hours counts as unavailable but stays referenced until the
            // next successful load replaces it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }
        private void loadAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(

                    context,
                    getResources().getString(R.string.app_open_id),
                    request,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // Only the flag is reset and no retry is scheduled; the next request
                            // comes from the next show attempt that finds no ad.
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        private  void showAdIfAvailable(@NonNull final Activity activity) {
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {}
                    });
        }

        private  void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // Example: an ad loaded five hours ago fails the four-hour check, so the caller is
            // released at once and loadAd fetches a replacement for the next foreground event.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show drops the ad just as a dismissal does, so
                            // isAdAvailable turns false and loadAd can request a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() rather than in onAdShowedFullScreenContent(), so another ON_START arriving before the ad
            // appears is turned away.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * Example: numHours 4 gives a limit of 4 × 3,600,000 = 14,400,000 ms. An ad loaded
         * 14,399,999 ms ago passes and one loaded exactly 14,400,000 ms ago fails. A clock set
         * back makes the difference negative, which also passes.
         */
        private  boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }
}
