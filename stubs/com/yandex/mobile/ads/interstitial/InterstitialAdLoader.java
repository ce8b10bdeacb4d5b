// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.interstitial): a load ends in a
// placeholder interstitial or a "no fill" failure, on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MobileAds;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        // Fill is set only by MobileAds.standInFill, with no request made as the SDK would.
        MobileAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (MobileAds.standInFill) {
                listener.onAdLoaded(new InterstitialAd());
            } else {
                listener.onAdFailedToLoad(MobileAds.noFill(configuration.getAdUnitId()));
            }
        });
    }
}
