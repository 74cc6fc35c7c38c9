// Stand-in for Google Mobile Ads (see MobileAds): a banner is a plain grey view of the ad size,
// shown once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (adSize != null) {
            setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
        }
        setVisibility(VISIBLE);
        requestLayout();
    }
}
