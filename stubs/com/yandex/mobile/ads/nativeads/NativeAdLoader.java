// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.nativeads): a load ends in a
// placeholder native ad or a "no fill" failure, on the main looper.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.MobileAds;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        // Fill is set only by MobileAds.standInFill, with no request made as the SDK would.
        MobileAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (MobileAds.standInFill) {
                listener.onAdLoaded(new NativeAd());
            } else {
                listener.onAdFailedToLoad(MobileAds.noFill(configuration.getAdUnitId()));
            }
        });
    }
}
