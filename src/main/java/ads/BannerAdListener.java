package ads;

import android.view.View;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import ads2.AdConfigManager;

import tunnel.TunnelManager;

import util.Checks;

import log.AppLog;

/**
 * Handles events for a banner started by BannerAdManager.loadBanner. It keeps that manager's
 * isLoaded and isLoading flags current and, after a load, posts work to the container it was
 * given.
 */
public final class BannerAdListener implements BannerAdEventListener {
    /**
     * The container passed to BannerAdManager.loadBanner; it is used only to post the follow-up
     * step after a load.
     */
    public final FrameLayout container;

    public BannerAdListener(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        AppLog.log("YandexAdapterBannerAd onAdLoaded");
        BannerAdManager.isLoaded = true;
        BannerAdManager.isLoading = false;

        String adUnitId = BannerAdManager.adUnitId;
        // The follow-up is posted only when the block-all-countries flag is off or the tunnel
        // state equals 1; otherwise the banner stays loaded but nothing is posted.
        if (!AdConfigManager.blockAllCountries || TunnelManager.getInstance().state == 1) {
            View parent = container;
            if (parent != null && BannerAdManager.bannerView != null
                    && BannerAdManager.isLoaded
            ) {
                // post queues the step to run on the container's UI thread after this callback
                // returns.
                parent.post(new androidx.constraintlayout.helper.widget.AdStepRunnable(parent, 11));
            }
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        Checks.checkParameter(adRequestError, "error");
        String message =
                "YandexAdapterBannerAd 广告 error.description " + adRequestError.getDescription() + " code " + adRequestError.getCode() + " adUnitId " + adRequestError.getAdUnitId() + " adPlacementId " + BannerAdManager.adUnitId;

        AppLog.log(message);
        // Both flags go false, so the next loadBanner call passes its canLoad check and builds a
        // new banner.
        BannerAdManager.isLoaded = false;
        BannerAdManager.isLoading = false;
    }

    @Override
    public void onAdClicked() {
        if (BannerAdManager.bannerView != null) {
            // Dropping the banner and clearing isLoaded lets the next loadBanner call request a
            // replacement after a click.
            BannerAdManager.bannerView = null;
            BannerAdManager.isLoaded = false;
        }

        
    }

    @Override
    public void onLeftApplication() {
        
    }

    @Override
    public void onReturnedToApplication() {
        
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
       
    }
}
