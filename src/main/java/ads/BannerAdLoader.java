/*
 * Builds and starts a Yandex banner request sized to the whole screen, with events going to a
 * BannerLoadListener. Its static state is separate from BannerAdManager's. loadBanner checks
 * neither isLoading nor isLoaded before starting, so each call replaces bannerView with a new
 * view.
 */
package ads;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import ads2.AdConfigManager;

import app.ui2.AdResultCallback;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;

import kotlin.math.MathKt;

import listener.BannerLoadListener;

import util.Checks;

public abstract class BannerAdLoader {
    public static BannerAdView bannerView;
    public static boolean isLoaded;   // 广告是否已加载
    public static AdResultCallback callback;
    public static boolean isLoading;  // 是否正在加载



    public static String adUnitId;

    static {
        AdConfigManager adConfigManager = AdConfigManager.instance;
        // Read once, when the class is first used; later config changes do not reach adUnitId.
        String banner = adConfigManager.getAdsData().getYandexBanner();
        adUnitId = banner;
    }


    public static void loadBanner() {

        // A null or empty unit id is replaced by a fixed id string before use.
        if(adUnitId == null || TextUtils.isEmpty(adUnitId)) {
            adUnitId = "YOUR_BANNER_AD_UNIT_ID";
        }
        isLoading = true;
        App context = App.instance;
        Checks.checkExpression(context, "getInstance(...)");
        BannerAdView banner = new BannerAdView(context);
        bannerView = banner;

        Resources resources = App.instance.getResources();
        Checks.checkExpression(resources, "getResources(...)");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Checks.checkExpression(displayMetrics, "getDisplayMetrics(...)");
        // Screen pixels divided by density give dp, rounded. For example, 1080 x 2340 px at
        // density 2.75 gives 393 x 851 dp, so the banner requests the full screen height.
        int adHeightDpInt = MathKt.roundToInt(displayMetrics.heightPixels / displayMetrics.density);
        int adWidthDpInt = MathKt.roundToInt(displayMetrics.widthPixels / App.instance.getResources().getDisplayMetrics().density);


        BannerAdSize.Companion sizeFactory = BannerAdSize.Companion;
        App app = App.instance;
        Checks.checkExpression(app, "getInstance(...)");
        banner.setAdSize(sizeFactory.inlineSize(app, adWidthDpInt, adHeightDpInt));


        banner.setAdUnitId(adUnitId);
        banner.setBannerAdEventListener(new BannerLoadListener());
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }




    /**
     * True only when a view exists and isLoaded has been set; loadBanner itself sets only
     * isLoading.
     */
    public static boolean isBannerReady() {
        return bannerView != null && isLoaded;
    }
}
