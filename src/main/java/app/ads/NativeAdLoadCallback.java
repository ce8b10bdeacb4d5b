/*
 * Handles a loaded native ad for NativeAdManager. It clears the loading flag, stores the ad on the
 * manager and logs its value. It then tells the manager's callback or, when none is set, reports
 * success for the first unit. Each instance carries the unit ID its request used.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price.AdValue;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price.AdmobAdValueUtils;

import app.ui2.AdResultCallback;

import log.AppLog;

import ads2.InfoReporter;

public final class NativeAdLoadCallback implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;
    /**
     * Identifies which entry of unitIds the request used, for the success report.
     */
    public final String adUnitId;

    public NativeAdLoadCallback(NativeAdManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        manager.loading = false;
        manager.nativeAd = nativeAd;

        AdValue adValue = AdmobAdValueUtils.findAdValue(nativeAd);

        String name = "onNativeAdLoaded AdValue "+ (adValue != null ? adValue.getValue() : null);
        AppLog.log(name);

        AdResultCallback callback = manager.callback;

        // A success report is sent only when no callback is registered, and only for the first
        // unit.
        if(callback != null) {
            callback.onAdLoadResult(2, true);
        }else {
            if (manager.unitIds.indexOf(adUnitId) ==0) InfoReporter.getInstance().report("get_ad_success",
                    "native", adUnitId);
        }
    }
}
