/*
 * Handles a failed load of one native full-screen ad unit by advancing the manager's shared index
 * through its unit list. It writes the manager's loading flag and index directly. It relies on
 * index pointing at the unit that just failed.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ui2.AdResultCallback;
import log.AppLog;

/**
 * The app's failure listener for NativeAdManager's native full-screen ad. A failed unit moves the
 * load to the next unit; after the last one the index returns to 0 and the callback gets
 * update(2, false).
 */
public final class NativeFullAdFailureListener extends AdListener {
    public final NativeAdManager manager;
    public final String adUnitId;

    public NativeFullAdFailureListener(NativeAdManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AppLog.log("native full onAdFailedToLoad " + adUnitId + " " + adError.getResponseInfo());
        // Cleared before either branch, whether the next unit is tried or the chain ends.
        manager.loading = false;
        // With three units, failures at index 0 and 1 try units 1 and 2; a failure at 2 resets to
        // 0 and reports.
        if (manager.index == manager.unitIds.size() - 1) {
            manager.index = 0;
            AdResultCallback callback = manager.callback;
            if (callback != null) {
                callback.onAdLoadResult(2, false);
            }
        } else {
            manager.index++;
            manager.loadAdAt(manager.index);
        }
    }
}
