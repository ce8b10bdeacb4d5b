/*
 * Receives interstitial load results and clears InterstitialAdManager.loading. A loaded ad is
 * stored for later showing, and the outcome is reported to InterstitialAdManager.callback when one
 * is set.
 */
package ads;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

import app.ui2.AdResultCallback;

import util.Checks;

import log.AppLog;

/**
 * 插屏广告加载监听器
 */
public final class InterstitialLoadListener implements
        InterstitialAdLoadListener {
    public static final InterstitialLoadListener instance = new InterstitialLoadListener();
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        Checks.checkParameter(ad, "ad");
        InterstitialAdManager.loading = false;
        // The ad stays here until AdEventListener drops it on dismissal or on a failed show.
        InterstitialAdManager.interstitialAd = ad;
        AdResultCallback callback = InterstitialAdManager.callback;
        if (callback != null) {
            Checks.checkNotNull(callback);
            // callback gets code 3 with true on success and false on failure.
            callback.onAdLoadResult(3, true);
        }
        AppLog.log("onAdLoaded interstitialAdLoader success ");
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        Checks.checkParameter(adRequestError, "adRequestError");
        // On failure interstitialAd is left unchanged, so an earlier ad, if any, stays stored.
        InterstitialAdManager.loading = false;

        AdResultCallback callback = InterstitialAdManager.callback;
        if (callback != null) {
            Checks.checkNotNull(callback);
            callback.onAdLoadResult(3, false);
        }

        String s = "onAdLoaded interstitialAdLoader fail " + adRequestError.getDescription() + " ";
        AppLog.log(s);

    }


}
