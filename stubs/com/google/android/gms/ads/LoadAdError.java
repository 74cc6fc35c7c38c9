// Stand-in for Google Mobile Ads (see MobileAds): a load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
