/*
 * Loads a native ad and draws it into a NativeRenderView, stepping through unit IDs on failure.
 * loadAdAt sends one request with RenderViewAdLoadedListener for success and AdEventListener in
 * mode 1 for failure. Both clear loading, and a failure advances index or wraps it to 0 and
 * reports through callback. renderInto either draws the held ad at once, or hides the view and
 * parks it in renderView. There the success listener finds it and renders it when the ad lands.
 * app and unitIds must be set before loading.
 */
package app.ads;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.NativeRenderView;

import java.util.List;

import app.ui2.AdResultCallback;

import ads2.AdConfigManager;

import tunnel.TunnelManager;

public final class NativeViewAdManager {
    public static NativeViewAdManager instance;

    public List<String> unitIds;

    public NativeAd nativeAd;

    public int index = 0;

    public boolean loading;

    /**
     * The view waiting for an ad: renderInto parks it here and RenderViewAdLoadedListener draws
     * into it.
     */
    public NativeRenderView renderView;

    public AdResultCallback callback;

    public App app;

    public static NativeViewAdManager getInstance() {
        if (instance == null) {
            instance = new NativeViewAdManager();
        }
        return instance;
    }

    /**
     * Dropping renderView first stops a load that lands later from drawing into the old view.
     * Clearing nativeAd lets preloadAd request again.
     */
    public void destroy() {
        this.renderView = null;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public void preloadAd() {
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        }
        if (nativeAd != null) {
            // Already populated, no need to reload.
            return;
        }
        // A request already in flight is left to finish; its listener picks up any parked view.
        if (loading) return;
        loadAdAt(index);
    }

    public void loadAdAt(int index) {
        if (index < 0 || unitIds == null) {
            return;
        }
        if (index >= unitIds.size()) {
            return;
        }
        String adUnitId = unitIds.get(index);

        AdLoader.Builder builder = new AdLoader.Builder(app, adUnitId);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        RenderViewAdLoadedListener callback = new RenderViewAdLoadedListener(this);
        builder.forNativeAd(callback);

        // Configures a listener for ad failures.
        AdEventListener adListener = new AdEventListener(this, 1);
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Set before loadAd, so the listeners that read them see this request's index.
        loading = true;
        this.index = index;
        adLoader.loadAd(request);
    }

    /**
     * Hides the view while blocked or while no ad is held. With no ad, the view is parked and a
     * load starts at the current index unless one is on the way.
     */
    public void renderInto(NativeRenderView renderView) {
        if (renderView == null) return;
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            renderView.setVisibility(View.GONE);
            return;
        }
        if (nativeAd == null) {
            renderView.setVisibility(View.GONE);
            // Only the latest view is kept; an earlier parked view is replaced and will not be
            // drawn.
            this.renderView = renderView;
            preloadAd();
            return;
        }
        // A view is parked here too. RenderViewAdLoadedListener shows it when the
        // pending load lands.
        if (loading) {
            this.renderView = renderView;
            renderView.setVisibility(View.GONE);
            return;
        }
        // An ad with an empty headline is neither rendered nor made visible; the view keeps the
        // visibility it had.
        if (TextUtils.isEmpty(nativeAd.getHeadline())) return;
        renderView.setVisibility(View.VISIBLE);
        renderView.render(this.nativeAd);
    }
}
