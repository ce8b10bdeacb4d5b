/*
 * Holds the ad configuration parsed from the stored "ad_data" preference, with a built-in JSON
 * default, and passes its unit ids to the AdMob-side and Yandex-side ad loaders. refreshAds parses
 * the JSON into adsData, copies its country codes into the shared static list, picks the ad
 * network, and then points each loader at the new units; load runs it once at start-up. The static
 * fields adsLoaded, countryCodes and blockAllCountries are shared by every caller through the
 * single instance.
 */
package ads2;

import app.ads.AdaptiveBannerManager;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.ads.NativeViewAdManager;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.AdsData;

import java.util.ArrayList;

import com.google.gson.Gson;

import config.AdSwitch;

import log.AppLog;

public final class AdConfigManager {

    /**
     * Single shared instance, created eagerly; refreshAds reads unit ids back through it rather
     * than through this.
     */
    public static AdConfigManager instance = new AdConfigManager();

    /**
     * Raw list that mirrors the c_code entries of the last config that parsed to a non-null
     * object.
     */
    public static final ArrayList countryCodes;
    static {
        countryCodes = new ArrayList();
    }

    public static boolean adsLoaded;
    public static boolean blockAllCountries;

    public AdsData adsData;

    public boolean pending;

    /**
     * Applies the stored (else the built-in) ad config at start-up. adsLoaded stays false until a
     * config from the server is applied, so the splash fetches one.
     */
    public final void load() {
        refreshAds();
        adsLoaded = false;
    }

    public final void refreshAds() {
        // The stored preference wins; the inline JSON is used only when no "ad_data" entry has
        // been saved.
        String adJson = com.blankj.utilcode.util.SPUtils.getInstance().getString("ad_data", "{\"banner\":[\"ca-app-pub-0000000000000000/0000000001\"],\"c_code\":[\"cn\",\"hk\",\"ir\"],\"inter\":[\"ca-app-pub-0000000000000000/0000000002\"],\"native_card\":[\"ca-app-pub-0000000000000000/0000000003\"],\"native_full\":[\"ca-app-pub-0000000000000000/0000000004\"],\"native_full_rate\":50,\"native_max_click\":5,\"skip_sec\":5}");

        AppLog.log("AdData ad ad---- " + adJson);
        if (adJson != null) {
            this.adsData = new Gson().fromJson(adJson, AdsData.class);

            // A null parse result skips the flag and country updates below, but the loaders are
            // still repointed, and then read through getAdsData's empty fallback.
            if (this.adsData != null) {
                adsLoaded = true;
                Number number = this.adsData.getNative_max_click();
                number.intValue();
                // Clearing first stops codes from an earlier config from lingering after a
                // refresh.
                countryCodes.clear();
                ArrayList codes = countryCodes;
                AdsData data = this.adsData;
                codes.addAll(data.getC_code());
                // Reset before the check, so a later config that lacks the entry turns the flag
                // back off.
                blockAllCountries = false;
                if (countryCodes.contains("")) {
                    blockAllCountries = true;
                }
                // AdMob serves the ads when the config lists AdMob full-screen units; otherwise the
                // Yandex units do.
                AdSwitch.useAdmob = data.getNative_full() != null && !data.getNative_full().isEmpty()
                        || data.getInter() != null && !data.getInter().isEmpty();
            }

            AdaptiveBannerManager.getInstance().loadBannerUnits();

            // Point each ad loader at the unit ids of the current config.
            NativeViewAdManager nativeViewAdManager = NativeViewAdManager.getInstance();
            // Each assignment sits in its own try block, so a failure for one loader does not stop
            // the others from being updated. Index is reset with each new list, so a position from
            // the old list is not carried over.
            try {
                nativeViewAdManager.index = 0;
                nativeViewAdManager.unitIds = instance.getAdsData().getNative_card();
            } catch (Exception e) {
                e.printStackTrace();
            }
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
            try {
                interstitialAdManager.index = 0;
                interstitialAdManager.unitIds = instance.getAdsData().getInter();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NativeAdManager nativeAdManager = NativeAdManager.getInstance();
            try {
                nativeAdManager.index = 0;
                nativeAdManager.unitIds = instance.getAdsData().getNative_full();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Yandex loaders get their ids from the same config, again each guarded on its
            // own.
            try {
                ads.NativeAdManager.adUnitId = instance.getAdsData().getYandexNative();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ads.BannerAdManager.adUnitId = instance.getAdsData().getYandexBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ads.InterstitialAdManager.adUnitId = instance.getAdsData().getYandexInt();
            } catch (Exception e) {
                e.printStackTrace();
            }


            AppLog.log("AdData ad ad---- " + this.adsData);
        }

    }

    /**
     * Never returns null: with no parsed config it returns a new empty AdsData on each call, so
     * its getters give whatever defaults AdsData has.
     */
    public final AdsData getAdsData() {
        AdsData data = this.adsData;
        if (data == null) {
            data = new AdsData();
        }

        return data;
    }
}
