// Stand-in for Google Mobile Ads (see MobileAds): an interstitial; a load answers with an ad at once.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The load never fails here, unlike the SDK's.
        answer(callback, new InterstitialAd());
    }
}
