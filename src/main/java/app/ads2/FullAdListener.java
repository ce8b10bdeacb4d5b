/*
 * Routes ad load outcomes to a BaseActivity that may be waiting to show a full-screen ad. The
 * activity's adLoading flag means a show is still pending, and adReady marks that a show was
 * started. onAdLoadResult picks a provider family by type: types 0 and 1 use the interstitial in
 * InterstitialAdManager or a native ad, and other types use ads.InterstitialAdManager or a ready
 * banner. A success either shows the interstitial directly or calls showFullScreenAd, while a
 * failed adType 2 result starts an interstitial load and a failed adType 3 result ends the wait
 * through onResultOk. onAdDismissed also hands control back through onResultOk.
 */
package app.ads2;

import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.ads.NativeViewAdManager;

import ads.BannerAdLoader;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FullScreenAdActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.YandexBannerIntActivity;

import app.ui2.AdResultCallback;

import ads2.AdConfigManager;

import log.AppLog;

import util.Checks;

/**
 * Callback for ad load results that decides whether a pending full-screen ad on the activity is
 * shown. type 0 and 1 use InterstitialAdManager and NativeAdManager. Other values use
 * ads.InterstitialAdManager and BannerAdLoader. Type 1 and values above 2 also reload a native ad on
 * adType 1.
 */
public final class FullAdListener extends AdResultCallback {
    /**
     * Selects the branch of every switch: 0, 1 and 2 have their own cases, and every other value,
     * negative ones included, takes the default branch.
     */
    public final int type;
    /**
     * The activity whose adLoading and adReady flags are read and written, and which receives
     * onResultOk and the launched full-screen activity.
     */
    public final BaseActivity activity;

    public FullAdListener(BaseActivity activity, int type) {
        super(activity);
        Checks.checkNotNullParameter(activity, "mActivity");
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onAdLoadResult(int adType, boolean success) {
        int type = this.type;
        BaseActivity baseActivity = this.activity;
        switch (type) {
            case 0: {
                // Read once, so this whole case works from the pending state it had on entry.
                boolean showFullAd = baseActivity.adLoading;
                if (success) {
                    // On success only adType 2 and 3 matter; any other value returns early and
                    // leaves adLoading set, so a later result can still show an ad.
                    if (adType != 2) {
                        if (adType != 3) {
                            return;
                        }
                        if (showFullAd) {
                            // adReady is set before the null check, so it becomes true whether or
                            // not show runs.
                            baseActivity.adReady = true;
                            // The returned instance is unused; the ad is read from the static
                            // field.
                            InterstitialAdManager.getInstance();
                            InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
                            if (interstitialAd != null) {
                                interstitialAd.show(baseActivity);
                            }
                        }
                    } else {
                        if (!showFullAd) {
                            return;
                        }
                        // With a null native ad nothing is shown, but adLoading is still cleared
                        // below. For example, success with adType 2, adLoading true and nativeAd
                        // null leaves adReady unchanged and sets adLoading false.
                        if (NativeAdManager.getInstance().nativeAd != null) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                    }
                } else {
                    // A failed adType 2 result preloads an interstitial and returns without
                    // clearing adLoading, so the activity keeps waiting for that load's adType 3
                    // result.
                    if (adType == 2) {
                        InterstitialAdManager.getInstance().preloadAd();
                        return;
                    }
                    if (adType != 3) {
                        return;
                    }
                    // A failed adType 3 result ends the wait through onResultOk before the flag is
                    // cleared.
                    baseActivity.onResultOk();
                }
                // Reached only on adType 2 or 3 paths that did not return, so the pending show
                // ends here.
                baseActivity.adLoading = false;
                return;
            }
            // Makes the same decisions as case 0, but has no early returns, so every path reaches
            // the native reload at the bottom.
            case 1:
                if (success) {
                    if (adType != 2) {
                        if (adType == 3) {
                            if (baseActivity.adLoading) {
                                baseActivity.adReady = true;
                                InterstitialAdManager.getInstance();
                                InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
                                if (interstitialAd != null) {
                                    interstitialAd.show(baseActivity);
                                }
                            }
                            // Cleared whether or not a show was pending, so later results cannot
                            // trigger one.
                            baseActivity.adLoading = false;
                        }
                    } else if (baseActivity.adLoading) {
                        if (NativeAdManager.getInstance().nativeAd != null) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                        baseActivity.adLoading = false;
                    }
                } else if (adType == 2) {
                    // As in case 0, an adType 2 failure leaves adLoading set.
                    InterstitialAdManager.getInstance().preloadAd();
                } else if (adType == 3) {
                    baseActivity.onResultOk();
                    baseActivity.adLoading = false;
                }
                // Any adType 1 result, success or failure, restarts native card loading. It clears
                // the current ad, resets index to 0 and reloads unit ids from config before
                // preloadAd.
                if (adType == 1) {
                    NativeViewAdManager.getInstance().nativeAd = null;
                    NativeViewAdManager manager = NativeViewAdManager.getInstance();
                    (manager.app = App.instance).getPackageName();
                    try {
                        manager.index = 0;
                        manager.unitIds = AdConfigManager.instance.getAdsData().getNative_card();
                    } catch (Exception exception) {
                        // If reading the config throws, the trace is printed and preloadAd still
                        // runs with index 0 and the unit ids the manager already had.
                        exception.printStackTrace();
                    }
                    manager.preloadAd();
                }
                return;
            case 2: {
                // Logs the result and the pending flag before any decision.
                String message = "onAdLoadListener type : " + adType + ", success: " + success + ", showFullAd: " + baseActivity.adLoading;
                AppLog.log(message);
                if (success) {
                    if (adType != 2) {
                        if (adType != 3) {
                            return;
                        }
                        if (baseActivity.adLoading) {
                            baseActivity.adReady = true;
                            // Uses the static show of the other library's manager, which takes the
                            // activity directly.
                            ads.InterstitialAdManager.show(baseActivity);
                        }
                    } else {
                        if (!baseActivity.adLoading) {
                            return;
                        }
                        // For these types, an adType 2 success depends on a loaded banner rather
                        // than a native ad, and showFullScreenAd then launches
                        // YandexBannerIntActivity.
                        if (BannerAdLoader.isBannerReady()) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                    }
                } else {
                    if (adType == 2) {
                        // Asks the manager to load only if it needs to, then returns with
                        // adLoading still set.
                        ads.InterstitialAdManager.loadIfNeeded();
                        return;
                    }
                    if (adType != 3) {
                        return;
                    }
                    baseActivity.onResultOk();
                }
                baseActivity.adLoading = false;
                return;
            }
            // Covers type 3 and above and negative types; it follows case 1's structure with case
            // 2's providers and adds extra logging.
            default: {
                String message = "-----onAdLoadListener type : " + adType + ", success: " + success + ", showFullAd: " + baseActivity.adLoading;
                AppLog.log(message);
                if (success) {
                    if (adType != 2) {
                        if (adType == 3) {
                            if (baseActivity.adLoading) {
                                baseActivity.adReady = true;
                                ads.InterstitialAdManager.show(baseActivity);
                            }
                            baseActivity.adLoading = false;
                        }
                    } else if (baseActivity.adLoading) {
                        if (BannerAdLoader.isBannerReady()) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                        baseActivity.adLoading = false;
                    }
                } else {
                    String logMessage;
                    if (adType != 2) {
                        if (adType == 3) {
                            baseActivity.onResultOk();
                            baseActivity.adLoading = false;
                            logMessage = "onAdLoadListener mActivity.handleFullAdShow()";
                            AppLog.log(logMessage);
                        }
                    } else {
                        ads.InterstitialAdManager.loadIfNeeded();
                        logMessage = "onAdLoadListener YandexSysInterstitialAd.checkAndLoad()";
                        AppLog.log(logMessage);
                    }
                }
                // An adType 1 result reloads the native ad with the unit id from config; if that
                // read throws, the previous adUnitId is kept and loading still runs.
                if (adType == 1) {
                    try {
                        ads.NativeAdManager.adUnitId = AdConfigManager.instance.getAdsData().getYandexNative();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    ads.NativeAdManager.loadNativeAd();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdDismissed() {
        // Every type ends the same way, returning the activity to its result path through
        // onResultOk.
        switch (this.type) {
            case 0:
                this.activity.onResultOk();
                return;
            case 1:
                this.activity.onResultOk();
                return;
            case 2:
                this.activity.onResultOk();
                return;
            default:
                this.activity.onResultOk();
                return;
        }
    }

    /**
     * Callers in onAdLoadResult already set adReady, and setting it here keeps direct callers
     * consistent. Types 0 and 1 launch FullScreenAdActivity and all others launch
     * YandexBannerIntActivity, with results coming back to the activity under request code 200.
     */
    public final void showFullScreenAd() {
        BaseActivity baseActivity = this.activity;
        switch (this.type) {
            case 0:
                baseActivity.adReady = true;
                baseActivity.startActivityForResult(new Intent(baseActivity, FullScreenAdActivity.class), 200);
                return;
            case 1:
                baseActivity.adReady = true;
                baseActivity.startActivityForResult(new Intent(baseActivity, FullScreenAdActivity.class), 200);
                return;
            case 2:
                baseActivity.adReady = true;
                baseActivity.startActivityForResult(new Intent(baseActivity, YandexBannerIntActivity.class), 200);
                return;
            default:
                baseActivity.adReady = true;
                baseActivity.startActivityForResult(new Intent(baseActivity, YandexBannerIntActivity.class), 200);
                return;
        }
    }
}
