// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.interstitial): showing the
// placeholder interstitial reports shown, then dismissed.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // No screen; shown, impression and dismissed fire at once, unlike the SDK.
        MobileAds.post(() -> {
            InterstitialAdEventListener shown = listener;
            if (shown != null) {
                shown.onAdShown();
                shown.onAdImpression(new ImpressionData());
                shown.onAdDismissed();
            }
        });
    }
}
