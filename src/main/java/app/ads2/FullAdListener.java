package app.ads2;

import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.ads.NativeViewAdManager;

import ads.BannerAdLoader;
import ads.YandexNativeAdManager;
import ads.YandexSysInterstitialAd;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FullScreenAdActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.YandexBannerIntActivity;

import app.ui2.ViewHelper;

import config.AppConfig;

import logging.DebugLog;

import util.Checks;

/**
 * Callback for ad load results that decides whether a pending full-screen ad on the activity is
 * shown. type 0 and 1 use InterstitialAdManager and NativeAdManager. Other values use
 * YandexSysInterstitialAd and BannerAdLoader. Type 1 and values above 2 also reload a native ad on
 * adType 1.
 */
public final class FullAdListener extends ViewHelper {
    public final int type;
    public final BaseActivity activity;

    public FullAdListener(BaseActivity activity, int type) {
        super(activity);
        Checks.checkNotNullParameter(activity, "mActivity");
        this.type = type;
        this.activity = activity;
    }

    /**
     * showFullAd on the activity marks that a full ad is awaited. It is cleared once an adType 2
     * or 3 result has been handled, except after a failed adType 2 load.
     */
    @Override
    public final void update(int adType, boolean success) {
        int type = this.type;
        BaseActivity baseActivity = this.activity;
        switch (type) {
            case 0: {
                boolean showFullAd = baseActivity.showFullAd;
                // Only adType 2 and 3 act here; other results return without touching showFullAd.
                if (success) {
                    if (adType != 2) {
                        if (adType != 3) {
                            return;
                        }
                        // The interstitial is shown only if still awaited; showFullAd is cleared
                        // below either way.
                        if (showFullAd) {
                            baseActivity.adReady = true;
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
                        // On adType 2 success the full-screen activity opens only if a native ad
                        // is held; otherwise the request is dropped when showFullAd is cleared.
                        if (NativeAdManager.getInstance().nativeAd != null) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                    }
                } else {
                    // A failed adType 2 falls back to loading an interstitial and returns with
                    // showFullAd still set, so a later adType 3 success can still show it.
                    if (adType == 2) {
                        InterstitialAdManager.getInstance().loadIfNeeded();
                        return;
                    }
                    if (adType != 3) {
                        return;
                    }
                    // A failed adType 3 hands control back to the activity for the no-ad path.
                    baseActivity.handleFullAdShow();
                }
                baseActivity.showFullAd = false;
                return;
            }
            // Same flow as type 0, but showFullAd is cleared inside each branch so the adType 1
            // reload below still runs.
            case 1:
                if (success) {
                    if (adType != 2) {
                        if (adType == 3) {
                            if (baseActivity.showFullAd) {
                                baseActivity.adReady = true;
                                InterstitialAdManager.getInstance();
                                InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
                                if (interstitialAd != null) {
                                    interstitialAd.show(baseActivity);
                                }
                            }
                            baseActivity.showFullAd = false;
                        }
                    } else if (baseActivity.showFullAd) {
                        if (NativeAdManager.getInstance().nativeAd != null) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                        baseActivity.showFullAd = false;
                    }
                } else if (adType == 2) {
                    InterstitialAdManager.getInstance().loadIfNeeded();
                } else if (adType == 3) {
                    baseActivity.handleFullAdShow();
                    baseActivity.showFullAd = false;
                }
                // An adType 1 result, success or failure, drops the held native view ad and starts
                // a new load.
                if (adType == 1) {
                    NativeViewAdManager.getInstance().nativeAd = null;
                    NativeViewAdManager manager = NativeViewAdManager.getInstance();
                    (manager.context = App.instance).getPackageName();
                    // The retry count is reset before loading. If reading the config throws, the
                    // previous card id is kept and the load still runs.
                    try {
                        manager.retryCount = 0;
                        manager.nativeCardId = AppConfig.getInstance().getConfig().getNative_card();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    manager.loadAd();
                }
                return;
            // Same flow as type 0 using the other ad classes; readiness for adType 2 comes from
            // BannerAdLoader.
            case 2: {
                String message = "onAdLoadListener type : " + adType + ", success: " + success + ", showFullAd: " + baseActivity.showFullAd;
                if (message != null) {
                    DebugLog.log(message);
                }
                if (success) {
                    if (adType != 2) {
                        if (adType != 3) {
                            return;
                        }
                        if (baseActivity.showFullAd) {
                            baseActivity.adReady = true;
                            YandexSysInterstitialAd.show(baseActivity);
                        }
                    } else {
                        if (!baseActivity.showFullAd) {
                            return;
                        }
                        if (BannerAdLoader.isBannerReady()) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                    }
                } else {
                    if (adType == 2) {
                        YandexSysInterstitialAd.checkAndLoad();
                        return;
                    }
                    if (adType != 3) {
                        return;
                    }
                    baseActivity.handleFullAdShow();
                }
                baseActivity.showFullAd = false;
                return;
            }
            // Same as type 1 using the other ad classes, with logging of each fallback step.
            default: {
                String message = "-----onAdLoadListener type : " + adType + ", success: " + success + ", showFullAd: " + baseActivity.showFullAd;
                if (message != null) {
                    DebugLog.log(message);
                }
                if (success) {
                    if (adType != 2) {
                        if (adType == 3) {
                            if (baseActivity.showFullAd) {
                                baseActivity.adReady = true;
                                YandexSysInterstitialAd.show(baseActivity);
                            }
                            baseActivity.showFullAd = false;
                        }
                    } else if (baseActivity.showFullAd) {
                        if (BannerAdLoader.isBannerReady()) {
                            baseActivity.adReady = true;
                            this.showFullScreenAd();
                        }
                        baseActivity.showFullAd = false;
                    }
                } else {
                    String logMessage;
                    if (adType != 2) {
                        if (adType == 3) {
                            baseActivity.handleFullAdShow();
                            baseActivity.showFullAd = false;
                            logMessage = "onAdLoadListener mActivity.handleFullAdShow()";
                            DebugLog.log(logMessage);
                        }
                    } else {
                        YandexSysInterstitialAd.checkAndLoad();
                        logMessage = "onAdLoadListener YandexSysInterstitialAd.checkAndLoad()";
                        DebugLog.log(logMessage);
                    }
                }
                if (adType == 1) {
                    try {
                        // If reading the config throws, the previous ad unit id is kept and loadAd
                        // still runs.
                        YandexNativeAdManager.adUnitId = AppConfig.getInstance().getConfig().getYandexNative();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    YandexNativeAdManager.loadAd();
                }
                return;
            }
        }
    }

    /**
     * Every type resets the same way, by letting the activity continue without an ad.
     */
    @Override
    public final void reset() {
        switch (this.type) {
            case 0:
                this.activity.handleFullAdShow();
                return;
            case 1:
                this.activity.handleFullAdShow();
                return;
            case 2:
                this.activity.handleFullAdShow();
                return;
            default:
                this.activity.handleFullAdShow();
                return;
        }
    }

    /**
     * Sets adReady and starts the full-screen ad activity with request code 200. Types 0 and 1 use
     * FullScreenAdActivity; all others use YandexBannerIntActivity.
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
