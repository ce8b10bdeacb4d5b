/*
 * Base screen that manages ads across the activity lifecycle. onCreate builds a FullAdListener
 * presenter whose type, 0 when AdSwitch.useAdmob is set and 2 otherwise, selects between two
 * groups of static ad managers. onResume registers that listener as the managers' callback and
 * loads a banner into adContainer, while onPause and onDestroy pause or release the banner.
 * loadFullAd decides which full-screen ad to show, and records the outcome in adReady and
 * adLoading. Subclasses must set adContainer in their onCreate to get a banner, and may override
 * onResultOk to react to request code 200.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdaptiveBannerManager;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;

import app.ads2.FullAdListener;

import ads.BannerAdLoader;
import ads.BannerAdManager;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price.AdValue;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price.AdmobAdValueUtils;

import app.ui2.AdResultCallback;

import config.AdSwitch;

import log.AppLog;

public abstract class BaseActivity extends AppCompatActivity {
   /**
    * Set when loadFullAd found nothing to show and a load is pending. It is cleared at the start
    * of each loadFullAd, in onPause for types other than 0 and 1, and in onDestroy for types 0 and
    * 1.
    */
   public boolean adLoading;
   /**
    * Set when loadFullAd found a ready ad and went on to show it; cleared at the start of each
    * call.
    */
   public boolean adReady;
   /**
    * When this is null, onResume loads no banner and onDestroy for types other than 0 and 1 leaves
    * the static banner alone.
    */
   public FrameLayout adContainer;
   /**
    * Every method here casts this to FullAdListener, so only a FullAdListener may be stored.
    * initAdPresenter sets it during onCreate.
    */
   public AdResultCallback adPresenter;
   
   /**
    * Does nothing until onCreate has created the presenter. Types 0 and 1 choose between the
    * native ad and the interstitial from app.ads. Every other type prefers the banner loader's
    * ready ad, then the ads.InterstitialAdManager interstitial, and otherwise starts a banner
    * load.
    */
   public final void loadFullAd() {
      AdResultCallback presenter = this.adPresenter;
      if (presenter != null) {
         FullAdListener listener = (FullAdListener)presenter;
         int type = listener.type;
         BaseActivity activity = listener.activity;
         switch (type) {
            case 0:
            case 1:
               {
                  activity.adReady = false;
                  activity.adLoading = false;
                  StringBuilder builder = new StringBuilder("checkLoadFullAd nativeAd ")
                          .append(NativeAdManager.getInstance().nativeAd != null).append(" SysInterstitialAd ");
                  InterstitialAdManager.getInstance();
                  String message = builder.append(InterstitialAdManager.isLoaded()).toString();
                  AppLog.log(message);
                  // Falls through to the interstitial when it pays more than the native ad
                  showInterstitial: {
                     // When both ads are loaded, the native ad is shown unless both prices are
                     // known and the native price is strictly lower. For example, native 120
                     // against interstitial 300 leaves the labelled block and shows the
                     // interstitial. If either price is null, the native ad wins.
                     if (NativeAdManager.getInstance().nativeAd != null) {
                        InterstitialAdManager.getInstance();
                        if (InterstitialAdManager.isLoaded()) {
                           activity.adReady = true;
                           AdValue nativeValue = AdmobAdValueUtils.findAdValue(NativeAdManager.getInstance().nativeAd);
                           Long nativePrice;
                           if (nativeValue != null) {
                              nativePrice = nativeValue.getValue();
                           } else {
                              nativePrice = null;
                           }
                           InterstitialAdManager.getInstance();
                           AdValue interstitialValue = AdmobAdValueUtils.findAdValue(InterstitialAdManager.interstitialAd);
                           Long interstitialPrice = null;
                           if (interstitialValue != null) {
                              interstitialPrice = interstitialValue.getValue();
                           }
                           AppLog.log("checkLoadFullAd nativeAdValue " + nativePrice + " intAdValue " + interstitialPrice);
                           if (nativePrice != null && interstitialPrice != null && nativePrice < interstitialPrice) {
                              break showInterstitial;
                           }
                           listener.showFullScreenAd();
                           break;
                        }
                     }
                     // This is reached when only the native ad is ready, or when both are ready
                     // but the native ad won on price.
                     if (NativeAdManager.getInstance().nativeAd != null) {
                        activity.adReady = true;
                        listener.showFullScreenAd();
                        break;
                     }
                     InterstitialAdManager.getInstance();
                     // With nothing loaded, only a native ad preload is requested; no interstitial
                     // load is started here.
                     if (!InterstitialAdManager.isLoaded()) {
                        activity.adLoading = true;
                        NativeAdManager.getInstance().preloadAd();
                        break;
                     }
                     // Only the interstitial is loaded. Leaving the block runs the interstitial
                     // show below.
                     activity.adReady = true;
                  }
                  // This is reached only when the interstitial out-priced the native ad or was the
                  // only ad loaded.
                  InterstitialAdManager.getInstance();
                  InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
                  if (interstitialAd != null) {
                     interstitialAd.show(activity);
                  }
                  break;
               }
            // Type 2, the non-AdMob presenter, uses the ads package managers and logs each step.
            case 2:
               activity.adReady = false;
               activity.adLoading = false;
               AppLog.log("checkLoadFullAd SysInterstitialAd " + ads.InterstitialAdManager.isLoaded() + " ");
               if (BannerAdLoader.isBannerReady()) {
                  listener.showFullScreenAd();
                  break;
               }
               if (ads.InterstitialAdManager.isLoaded()) {
                  activity.adReady = true;
                  ads.InterstitialAdManager.show(activity);
                  AppLog.log("checkLoadFullAd showAd");
                  break;
               }
               activity.adLoading = true;
               // Start a load only when no ready ad exists and none is loading
               if (!(BannerAdLoader.bannerView != null && BannerAdLoader.isLoaded || BannerAdLoader.isLoading)) {
                  BannerAdLoader.loadBanner();
               }
               break;
            // Behaves like case 2 without the logging.
            default:
               activity.adReady = false;
               activity.adLoading = false;
               if (BannerAdLoader.isBannerReady()) {
                  listener.showFullScreenAd();
                  break;
               }
               if (ads.InterstitialAdManager.isLoaded()) {
                  activity.adReady = true;
                  ads.InterstitialAdManager.show(activity);
                  break;
               }
               activity.adLoading = true;
               if (!(BannerAdLoader.bannerView != null && BannerAdLoader.isLoaded || BannerAdLoader.isLoading)) {
                  BannerAdLoader.loadBanner();
               }
               break;
         }
      }

   }
   
   /**
    * The type is fixed once per activity instance, so a later change to AdSwitch.useAdmob affects
    * only activities created afterwards.
    */
   public void initAdPresenter() {
      AdResultCallback presenter;
      if (AdSwitch.useAdmob) {
         presenter = new FullAdListener(this, 0);
      } else {
         presenter = new FullAdListener(this, 2);
      }

      this.adPresenter = presenter;
   }

   @Override
   public void onDestroy() {
      AdResultCallback presenter = this.adPresenter;
      if (presenter != null) {
         FullAdListener listener = (FullAdListener)presenter;
         BaseActivity activity = listener.activity;
         switch (listener.type) {
            case 0:
            case 1:
               {
                  activity.adLoading = false;
                  BaseAdView bannerView = AdaptiveBannerManager.getInstance().adView;
                  if (bannerView != null) {
                     bannerView.destroy();
                  }
                  break;
               }
            default:
               if (activity.adContainer != null && BannerAdManager.bannerView != null) {
                  BannerAdManager.bannerView = null;
                  BannerAdManager.isLoaded = false;
               }
               break;
         }
      }

      super.onDestroy();
   }

   @Override
   public void onPause() {
      AdResultCallback presenter = this.adPresenter;
      if (presenter != null) {
         FullAdListener listener = (FullAdListener)presenter;
         BaseActivity activity = listener.activity;
         switch (listener.type) {
            case 0:
            case 1:
               {
                  BaseAdView bannerView = AdaptiveBannerManager.getInstance().adView;
                  if (bannerView != null) {
                     bannerView.pause();
                  }
                  break;
               }
            default:
               activity.adLoading = false;
               break;
         }
      }

      super.onPause();
   }

   @Override
   public void onResume() {
      AdResultCallback presenter = this.adPresenter;
      if (presenter != null) {
         FullAdListener listener = (FullAdListener)presenter;
         BaseActivity activity = listener.activity;
         switch (listener.type) {
            case 0:
            case 1:
               NativeAdManager.getInstance().callback = listener;
               InterstitialAdManager.getInstance().callback = listener;
               if (activity.adContainer != null) {
                  // The banner is loaded, attached to this screen's container, and then resumed to
                  // match the pause done in onPause.
                  AdaptiveBannerManager.getInstance().loadBanner();
                  AdaptiveBannerManager.getInstance().showBannerView(activity.adContainer);
                  BaseAdView bannerView = AdaptiveBannerManager.getInstance().adView;
                  if (bannerView != null) {
                     bannerView.resume();
                  }
               }
               break;
            case 2:
               {
                  ads.InterstitialAdManager.callback = listener;
                  BannerAdLoader.callback = listener;
                  FrameLayout container = activity.adContainer;
                  if (container != null) {
                     BannerAdManager.loadBanner(container);
                  }
                  break;
               }
            default:
               ads.InterstitialAdManager.callback = listener;
               BannerAdLoader.callback = listener;
               if (activity.adContainer != null) {
                  AppLog.log("mActivity.mAdaptiveContainer " + (activity.adContainer == null));
                  BannerAdManager.loadBanner(activity.adContainer);
               }
               break;
         }
      }

      super.onResume();
   }
   
   /**
    * Does nothing by default; subclasses override it. It is called from onActivityResult.
    */
   public void onResultOk() {
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the request code is checked, so request 200 calls onResultOk whatever resultCode is.
      if (200 == requestCode) {
         this.onResultOk();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The presenter exists before the subclass's onCreate body runs, and before the first
      // onResume.
      this.initAdPresenter();
   }
}
