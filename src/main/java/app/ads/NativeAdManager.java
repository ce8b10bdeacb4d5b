/*
 * Keeps one native ad for later display, loading it from a list of unit IDs. preloadAd skips the
 * request when blocked, when an ad is already held or while a request is in flight. loadAdAt
 * builds the loader with a NativeAdLoadCallback for success and a NativeFullAdFailureListener,
 * each bound to the requested unit ID. context and unitIds must be set before loading.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.List;

import app.ui2.AdResultCallback;

import ads2.AdConfigManager;
import ads2.InfoReporter;

import tunnel.TunnelManager;

public final class NativeAdManager {
    public static NativeAdManager instance;

    public NativeAd nativeAd;

    public Context context;

    public List<String> unitIds;

    public int index = 0;

    /**
     * Set just before a request is sent; NativeAdLoadCallback clears it on success.
     */
    public boolean loading;

    public AdResultCallback callback;

    public boolean pendingLoad;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void preloadAd() {
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        }
        if (nativeAd != null) {
            // Already populated, no need to reload.
            return;
        }
        if (loading) return;
        loadAdAt(index);
    }

    public void loadAdAt(int index) {
        // A missing list or an out-of-range index returns without changing loading or index.
        if (index < 0 || unitIds == null) {
            return;
        }
        if (index >= unitIds.size()) {
            return;
        }
        String adUnitId = unitIds.get(index);

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        // Video in the ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        NativeAdLoadCallback callback = new NativeAdLoadCallback(this, adUnitId);
        builder.forNativeAd(callback);

        // Configures a listener for ad failures.
        NativeFullAdFailureListener adListener = new NativeFullAdFailureListener(this, adUnitId);
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Set before loadAd, so the listeners that read them see this request's index.
        loading = true;
        this.index = index;
        adLoader.loadAd(request);
        // Only a request for the first unit is reported as a start.
        if (this.index == 0) {
            InfoReporter.getInstance().report("start_get_ad",
                    "native", unitIds.get(0));
        }
    }
}
