// Stand-in for Google Mobile Ads (see MobileAds): what initialisation reports; nothing reads it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
