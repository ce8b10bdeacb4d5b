/*
 * Receives the outcome of each interstitial request made by InterstitialAdManager and drives its
 * fallback across unit IDs. A loaded ad goes into the manager's static slot, gets the shared
 * FullScreenCallback and is announced to the manager's callback. A failure either moves on to the
 * next unit or ends the chain.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price.AdValue;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price.AdmobAdValueUtils;

import app.ui2.AdResultCallback;

import log.AppLog;

import ads2.InfoReporter;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialLoadListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd;
        AdValue adValue = AdmobAdValueUtils.findAdValue(interstitialAd);
        // The value lookup may find nothing, in which case the log shows null.
        String name = "onAdLoaded AdValue "+ (adValue != null ? adValue.getValue() : null);
        AppLog.log(name);
        AdResultCallback callback = manager.callback;
        if (callback != null) {
            callback.onAdLoadResult(3, true);
        }
        // Attaching the manager's shared callback is what lets a later dismissal or show failure
        // empty the slot again.
        interstitialAd.setFullScreenContentCallback(manager.contentCallback);
        // Success is reported only when the ad came from the first unit in the list; success on a
        // fallback unit is not reported here.
        if (manager.unitIds.indexOf(interstitialAd.getAdUnitId()) ==0)
            InfoReporter.getInstance().report("get_ad_success",
                    "inter", interstitialAd.getAdUnitId());
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failure empties the slot. After the last unit, index resets to 0 and the callback gets
        // onAdLoadResult(3, false). Otherwise the next unit is tried: a failure at 0 of 2 loads index 1.
        InterstitialAdManager.interstitialAd = null;
        if (manager.index == manager.unitIds.size() -1){
            manager.index = 0;
            AdResultCallback callback = manager.callback;
            if (callback != null) {
                callback.onAdLoadResult(3, false);
            }
        }else {
            try {
                // Incremented before loadAdAt so the request uses the next unit. loadAdAt would
                // return early if the slot held an ad, but it was just cleared above.
                ++ manager.index;
                manager.loadAdAt(manager.index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
