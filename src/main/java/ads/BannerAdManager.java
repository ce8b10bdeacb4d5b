/*
 * Loads one Yandex inline banner at a time for a given container, at full screen width and 80 dp
 * tall. The isLoaded and isLoading flags guard against overlapping requests. BannerAdListener
 * clears them after a failure or a click, and that is what lets a new banner be requested.
 */
package ads;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import ads2.AdConfigManager;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;

import kotlin.math.MathKt;

import util.Checks;

import log.AppLog;

/**
 * 管理 Yandex Banner 广告的加载
 */
public abstract class BannerAdManager {
    public static BannerAdView bannerView;
    public static boolean isLoaded;   // 广告是否已加载
    public static boolean isLoading;  // 是否正在加载


    public static String adUnitId;

    static {
        // The unit id is read from AdConfigManager once, when the class initialises.
        AdConfigManager adConfigManager = AdConfigManager.instance;
        String banner = adConfigManager.getAdsData().getYandexBanner();
        adUnitId = banner;
    }


    public static void loadBanner(FrameLayout frameLayout) {
        AppLog.log("YandexAdapterBannerAd checkAndLoad() canLoad() " + (!isLoaded && !isLoading));
        // A call made while a banner is loading or already loaded does nothing, so repeated calls
        // from the UI start at most one request.
        boolean canLoad = !isLoaded && !isLoading;
        if (canLoad) {
            if(adUnitId == null || TextUtils.isEmpty(adUnitId)) {
                adUnitId = "YOUR_BANNER_AD_UNIT_ID";
            }
            // Set before the request, so a call made while this one is pending is skipped.
            isLoading = true;
            App context = App.instance;
            Checks.checkExpression(context, "getInstance(...)");
            BannerAdView banner = new BannerAdView(context);
            bannerView = banner;

            Resources resources = App.instance.getResources();
            Checks.checkExpression(resources, "getResources(...)");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Checks.checkExpression(displayMetrics, "getDisplayMetrics(...)");
            // Width in dp is screen pixels over density, rounded. For example, 1080 px at density
            // 2.75 gives 393 dp, paired with the fixed 80 dp height.
            int adWidthDpInt = MathKt.roundToInt(displayMetrics.widthPixels / App.instance.getResources().getDisplayMetrics().density);
            int adHeightDp = 80;

            BannerAdSize.Companion sizeFactory = BannerAdSize.Companion;
            App app = App.instance;
            Checks.checkExpression(app, "getInstance(...)");
            banner.setAdSize(sizeFactory.inlineSize(app, adWidthDpInt, adHeightDp));


            banner.setAdUnitId(adUnitId);
            // Each request gets a new listener that carries this call's container, so the
            // follow-up after loading goes to that container.
            banner.setBannerAdEventListener(new BannerAdListener(frameLayout));
            AdRequest adRequest = new AdRequest.Builder().build();
            banner.loadAd(adRequest);
        }

    }



}
