/*
 * Turns banner ad events into updates of BannerAdLoader's shared static flags and a report to the
 * callback registered there. Only load success and failure do anything; clicks, leaving and
 * returning to the app, and impressions are ignored. Both outcomes clear isLoading, so the loader
 * is never left marked as loading once a result has arrived.
 */
package listener;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import ads.BannerAdLoader;
import app.ui2.AdResultCallback;
import log.AppLog;

/**
 * Events of BannerAdLoader's full-screen banner: the load result goes to its callback as ad type 2
 * (the full-screen ad), which FullAdListener answers by showing the banner or falling back to the
 * interstitial.
 */
public final class BannerLoadListener implements BannerAdEventListener {
    @Override
    public void onAdLoaded() {
        AppLog.log("BannerAdLoader onAdLoaded");
        // isLoaded is set before the callback runs, so a callback that checks the loader already
        // sees the ad as ready.
        BannerAdLoader.isLoaded = true;
        BannerAdLoader.isLoading = false;
        // The callback is read into a local once, so the same object is both checked for null and
        // called.
        AdResultCallback callback = BannerAdLoader.callback;
        if (callback != null) {
            callback.onAdLoadResult(2, true);
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        AppLog.log("BannerAdLoader onAdFailedToLoad " + error.getDescription());
        BannerAdLoader.isLoaded = false;
        BannerAdLoader.isLoading = false;
        AdResultCallback callback = BannerAdLoader.callback;
        if (callback != null) {
            callback.onAdLoadResult(2, false);
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onReturnedToApplication() {
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
    }
}
