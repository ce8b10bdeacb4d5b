// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.nativeads): a placeholder ad whose
// title and sponsored label read "Ad".
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
    NativeAd() {
    }

    /**
     * Binds only title and sponsored, unlike the SDK.
     */
    public void bindNativeAd(NativeAdViewBinder binder) {
        if (binder.titleView != null) {
            binder.titleView.setText("Ad");
        }
        if (binder.sponsoredView != null) {
            binder.sponsoredView.setText("Ad");
        }
    }
}
