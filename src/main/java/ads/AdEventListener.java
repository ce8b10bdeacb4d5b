/*
 * Receives Yandex native-ad load results and interstitial show events, and moves their outcome
 * into the static state of NativeAdManager and InterstitialAdManager. A loaded native ad is either
 * bound at once to the view that NativeAdManager.bindView left waiting, or cached for the next
 * bindView call. A dismissed or failed interstitial is detached and dropped. Only dismissal also
 * reports to the shared callback and starts the next interstitial load.
 */
package ads;

import android.view.View;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex.YandexNativeRenderView;

import app.ui2.AdResultCallback;

import util.Checks;

import log.AppLog;

/**
 * Yandex 原生广告加载与插屏广告事件的监听器
 */
public final class AdEventListener implements
        InterstitialAdEventListener,
        NativeAdLoadListener {
    /**
     * One class serves as the interstitial event listener and the native load listener.
     * NativeAdManager builds its own instance instead of using these.
     */
    public static final AdEventListener interstitialListener = new AdEventListener();
    public static final AdEventListener nativeAdListener = new AdEventListener();


    @Override
    public void onAdLoaded(NativeAd ad) {
        Checks.checkParameter(ad, "ad");
        // Clearing the flag first lets NativeAdManager.loadIfNeeded start another request once
        // this ad has been used.
        NativeAdManager.isLoading = false;
        NativeAdManager.nativeAd = ad;

        // With no waiting view, the ad stays cached in NativeAdManager.nativeAd until bindView
        // takes it.
        if (NativeAdManager.pendingView != null) {
            Checks.checkNotNull(NativeAdManager.pendingView);
            NativeAdManager.pendingView.setVisibility(View.VISIBLE);
            YandexNativeRenderView yandexNativeRenderView = NativeAdManager.pendingView;
            Checks.checkNotNull(yandexNativeRenderView);
            NativeAd nativeAd = NativeAdManager.nativeAd;
            Checks.checkNotNull(nativeAd);
            yandexNativeRenderView.bindAd(nativeAd);

            // Each ad is bound to one view only; clearing the cache makes the next bindView call
            // request a fresh ad.
            NativeAdManager.nativeAd = null;
            // The view has its ad, so a later load does not go to it.
            NativeAdManager.pendingView = null;
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        Checks.checkParameter(error, "error");
        // Only the flag is reset on failure, so pendingView stays hidden and waiting until a later
        // load succeeds.
        NativeAdManager.isLoading = false;
        String s = "onAdFailedToLoad code " +
                error.getCode() + "  description " + error.getDescription();
        AppLog.log(s);
    }



    @Override
    public void onAdShown() {
    }

    /**
     * On dismissal: reset callback, release the shown ad, then start the next load, so an ad can
     * be ready for the next show.
     */
    @Override
    public void onAdDismissed() {
        AdResultCallback callback = InterstitialAdManager.callback;
        if (callback != null) {
            callback.onAdDismissed();
        }
        if (InterstitialAdManager.interstitialAd != null) {

            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            if (ad != null) {
                // Detaching the listener keeps the released ad from delivering further events to
                // this shared listener.
                ad.setAdEventListener(null);
            }
            InterstitialAdManager.interstitialAd = null;
        }
        AppLog.log("interstitialAd onAdDismissed");
        // The reload runs after the field is cleared, so InterstitialLoadListener.onAdLoaded
        // stores the new ad in the emptied slot.
        InterstitialAdManager.loadAd();
    }


    @Override
    public void onAdClicked() {
    }





    @Override
    public void onAdImpression(ImpressionData impressionData) {
        AppLog.log("interstitialAd onAdImpression");
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        Checks.checkParameter(adError, "adError");
        // Unlike dismissal, a failed show neither notifies the callback nor starts a new load.
        if (InterstitialAdManager.interstitialAd != null) {

            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            if (ad != null) {
                ad.setAdEventListener(null);
            }
            InterstitialAdManager.interstitialAd = null;
        }
        AppLog.log("interstitialAd onAdDismissed");
    }

}
