// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.banner): a banner view that, once
// loaded, shows the word "Ad" on a solid shape.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Only onAdLoaded or onAdFailedToLoad ever fire here; the SDK also reports impressions and
     * clicks. Fill depends on MobileAds.standInFill, and a null size fills the width.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (MobileAds.standInFill) {
                removeAllViews();
                TextView placeholder = AdPlaceholder.create(getContext());
                float density = getResources().getDisplayMetrics().density;
                addView(placeholder, adSize == null
                        ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else if (listener != null) {
                listener.onAdFailedToLoad(MobileAds.noFill(adUnitId));
            }
        });
    }
}
