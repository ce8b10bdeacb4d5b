// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead): a placeholder ad
// whose headline is the word "Ad".
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private boolean destroyed;

    public String getHeadline() {
        // Fixed headline; the SDK returns the ad's.
        return destroyed ? null : "Ad";
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
