/*
 * Holds one Yandex interstitial ad in static state shared by the whole app. The class initializer
 * reads the unit id from the ad configuration and builds a single loader bound to the application
 * context. loadIfNeeded decides whether a request is allowed and then calls loadAd, and show
 * attaches an AdEventListener to the held ad and displays it. The loading flag and the
 * interstitialAd field are public and static, so the listeners and any other code can read and
 * change them; isLoaded only checks that interstitialAd is non-null.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;

import ads2.AdConfigManager;
import app.ui2.AdResultCallback;
import log.AppLog;
import tunnel.TunnelManager;

public abstract class InterstitialAdManager {

    public static AdResultCallback callback;
    public static boolean loading;
    public static InterstitialAd interstitialAd;
    public static String adUnitId;
    /**
     * Created once in the initializer below, and it captures whatever App.appContext holds when
     * this class is first touched. App.onCreate is where that context gets set.
     */
    public static final InterstitialAdLoader loader;

    static {
        // Reading the instance makes sure the ad configuration is initialized first
        AdConfigManager adConfig = AdConfigManager.instance;
        adUnitId = adConfig.getAdsData().getYandexInt();

        // Создаём loader
        Context context = App.appContext;
        loader = new InterstitialAdLoader(context);
        loader.setAdLoadListener(new InterstitialLoadListener());
    }

    public static void loadIfNeeded() {
        AppLog.log("isLoading() " + loading + " isLoaded() " + isLoaded());
        // When blockAllCountries is on, a request goes ahead only while the TunnelManager state is
        // 1. The next check stops a second request while one is pending or while an ad is already
        // held.
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) return;
        if (loading || isLoaded()) return;
        loadAd();
    }

    public static void loadAd() {
        AppLog.log("YandexSysInterstitialAd loadAd");
        if (adUnitId == null || TextUtils.isEmpty(adUnitId)) {
            adUnitId = "YOUR_YANDEX_INTERSTITIAL_UNIT_ID";
        }
        // Set before the request is sent, so a loadIfNeeded call made in the meantime returns
        // early instead of starting a duplicate load.
        loading = true;
        AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder(adUnitId).build();
        if(loader != null) {
            loader.loadAd(adRequestConfiguration);
        }
    }

    public static boolean isLoaded() {
        return interstitialAd != null;
    }

    public static void show(BaseActivity activity) {
        // Copying the field to a local means a concurrent change between the null check and show
        // cannot cause a null dereference. When no ad is held, the method does nothing.
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setAdEventListener(new AdEventListener());
            ad.show(activity);
        }
    }
}
