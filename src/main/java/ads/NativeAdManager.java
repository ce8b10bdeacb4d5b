/*
 * Requests Yandex native ads and hands each loaded ad to one YandexNativeRenderView. bindView
 * either binds a cached ad, or hides the view, stores it as pendingView and calls loadIfNeeded.
 * AdEventListener.onAdLoaded later binds the pending view or caches the ad. While the
 * block-all-countries flag is on and the tunnel state is not 1, nothing loads and views stay
 * hidden.
 */
package ads;

import android.text.TextUtils;
import android.view.View;

import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

import ads2.AdConfigManager;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex.YandexNativeRenderView;

import tunnel.TunnelManager;

import util.Checks;

/**
 * 管理 Yandex 原生广告的加载和展示
 */
public abstract class NativeAdManager {
    public static String adUnitId;
    public static NativeAdLoader nativeAdLoader;
    public static NativeAd nativeAd;   // 已加载的广告
    public static boolean isLoading;  // 是否正在加载
    public static YandexNativeRenderView pendingView; // 等待显示的 View


    static {
        AdConfigManager adConfigManager = AdConfigManager.instance;
        String yandexNative = adConfigManager.getAdsData().getYandexNative();
        adUnitId = yandexNative;
    }


    public static void loadNativeAd() {
        String yandexNative = adUnitId;
        // Falls back to a fixed id string, so the null check below always passes.
        if(yandexNative == null || TextUtils.isEmpty(yandexNative)) {
            adUnitId = "YOUR_NATIVE_AD_UNIT_ID";
        }
        yandexNative = adUnitId;

        NativeAdLoader localLoader = nativeAdLoader;
        if (yandexNative != null) {
            // The loader is created once and then reused; its listener is a new AdEventListener
            // rather than one of the static instances.
            if (localLoader == null) {
                App app = App.instance;
                Checks.checkExpression(app, "getInstance(...)");
                NativeAdLoader loader = new NativeAdLoader(app);
                localLoader = loader;
                loader.setNativeAdLoadListener(new AdEventListener());
            }

            nativeAdLoader = localLoader;
            NativeAdRequestConfiguration configuration = (new NativeAdRequestConfiguration.Builder(yandexNative)).build();
            // Set before loadAd so that loadIfNeeded skips overlapping requests; AdEventListener
            // resets it on success or failure.
            isLoading = true;
            localLoader.loadAd(configuration);
        }
    }


    /**
     * 如果没有缓存 NativeAd，发起广告请求
     */
    public static void loadIfNeeded() {
        // Checks run in order: blocked, then an ad already cached, then a request under way. A new
        // request is made only when none of these holds.
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        } else if (nativeAd != null) {
            return;
        } else if (isLoading) {
            return;
        } else {
            loadNativeAd();
        }
    }


    /**
     * A null view is ignored. When the view is not blocked and no ad is cached, it is hidden and a
     * load starts unless one is under way. With no ad, or while loading, it is kept in pendingView for
     * AdEventListener.onAdLoaded to bind.
     */
    public static void bindView(YandexNativeRenderView view) {
        if (view == null) return;

        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            view.setVisibility(View.GONE);
        } else if (nativeAd == null) {
            view.setVisibility(View.GONE);
            pendingView = view;
            // If a request is already running, loadIfNeeded does nothing and this view waits for
            // that result.
            loadIfNeeded(); // 尝试加载
        } else if (isLoading) {
            // 广告正在加载，先隐藏
            pendingView = view;
            view.setVisibility(View.GONE);
        } else {
            // 广告已加载，直接展示
            view.setVisibility(View.VISIBLE);
            // 绑定逻辑
            NativeAd ad = nativeAd;
            Checks.checkNotNull(ad);
            view.bindAd(ad);

            // The ad is consumed and no new load starts here; the next bindView call triggers one.
            nativeAd = null;
        }
    }
}
