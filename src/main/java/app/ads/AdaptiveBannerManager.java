/*
 * Holds one anchored adaptive banner. Its unit IDs come from the ad configuration, loadBanner
 * builds a new AdView sized to the screen width, and showBannerView hands that view to a
 * container. context must be set before loadBanner. AdEventListener in mode 0 calls loadBanner
 * again after moving unitId along unitIds on a failure. Each public loading or showing entry point
 * returns early when the configuration blocks all countries and the tunnel state is not 1.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import log.AppLog;

import ads2.AdConfigManager;

import tunnel.TunnelManager;

public final class AdaptiveBannerManager {
    public Context context;

    public static AdaptiveBannerManager instance;

    /**
     * The unit being tried now; it starts as the first entry of unitIds.
     */
    public String unitId;

    public List<String> unitIds;

    public AdView adView;

    public static AdaptiveBannerManager getInstance() {
        if (instance == null) {
            instance = new AdaptiveBannerManager();
        }
        return instance;
    }

    /**
     * An empty list leaves unitId unchanged. Any exception from the configuration lookup is
     * printed and swallowed.
     */
    public void loadBannerUnits() {
        try {
            AdConfigManager config = AdConfigManager.instance;
            unitIds = config.getAdsData().getBanner();
            if (unitIds.size() > 0) {
                unitId = unitIds.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBanner() {
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        }
        adView = new AdView(context);
        Context context = this.context;
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        // Converts pixels to density-independent units for the adaptive size call: 1080 px at
        // density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        adView.setAdListener(new AdEventListener(this, 0));
        adView.setAdUnitId(unitId);
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        }
        if (adView.isLoading()) {
            return;
        }
        // Set the ad unit ID on the ad view.
        if (TextUtils.isEmpty(adView.getAdUnitId())) {
            // Reached only when setting unitId left the view without an ID. Fetching the unit list
            // then fills unitId from its first entry.
            if (TextUtils.isEmpty(unitId)) {
                loadBannerUnits();
            }
            adView.setAdUnitId(unitId);
        }
        if (TextUtils.isEmpty(adView.getAdUnitId())) {
            return;
        }
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    public void showBannerView(FrameLayout viewGroup) {
        AppLog.log("AdaptiveBanner showBannerView");
        if (AdConfigManager.blockAllCountries && TunnelManager.getInstance().state != 1) {
            return;
        }
        // Nothing is shown until loadBanner has created a view.
        if (viewGroup == null || adView == null) {
            return;
        }

        // Posting queues the work on the container's UI thread instead of running it inline.
        viewGroup.post(new androidx.browser.trusted.PairRunnable(13, this, viewGroup));
    }
}
