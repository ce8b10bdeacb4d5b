/*
 * Loads one interstitial at a time into a static slot shared with its listeners, trying unit IDs
 * in list order. preloadAd starts at the current index. InterstitialLoadListener then fills the
 * slot, or advances index and calls loadAdAt again. FullScreenCallback empties the slot once the
 * ad is dismissed or fails to show. unitIds and context must be set before loading.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import app.ui2.AdResultCallback;

import ads2.AdConfigManager;
import ads2.InfoReporter;

import tunnel.TunnelManager;

public final class InterstitialAdManager {
    public final InterstitialLoadListener loadCallback = new InterstitialLoadListener(this);

    public final FullScreenCallback contentCallback = new FullScreenCallback(this);

    /**
     * Static, so isLoaded and both callbacks see the same ad.
     */
    public static InterstitialAd interstitialAd;

    public static InterstitialAdManager instance;

    public List<String> unitIds;

    public int index = 0;

    public Context context;

    public AdResultCallback callback;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void preloadAd() {
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        }
        if (interstitialAd != null) {
            return;
        }
        loadAdAt(index);
    }

    public static boolean isLoaded() {
        return interstitialAd != null;
    }

    /**
     * Returns without a request when an ad is already held, unitIds is null or index is out of
     * range. The index field changes only when a request is made.
     */
    public void loadAdAt(int index) {
        if (interstitialAd != null) {
            return;
        }
        if (index < 0 || unitIds == null) {
            return;
        }
        if (index >= unitIds.size()) {
            return;
        }
        String adUnitId = unitIds.get(index);
        AdRequest request = new AdRequest.Builder().build();
        this.index = index;
        InterstitialAd.load(context, adUnitId, request,
                loadCallback);
        // Only a request for the first unit is reported as a start.
        if (index == 0) {
            InfoReporter.getInstance().report("start_get_ad",
                    "inter", unitIds.get(0));
        }
    }
}
