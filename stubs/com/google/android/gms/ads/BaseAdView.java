// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a banner view that, once
// loaded, shows the word "Ad" on a solid shape.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private AdListener adListener;
    private String adUnitId;
    private boolean loading;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        // Nothing is fetched and the request is ignored; MobileAds.standInFill alone picks the
        // outcome.
        MobileAds.post(() -> {
            loading = false;
            if (MobileAds.standInFill) {
                removeAllViews();
                TextView placeholder = AdPlaceholder.create(getContext());
                int height = adSize == null ? LayoutParams.WRAP_CONTENT
                        : (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(MobileAds.noFill(adUnitId));
            }
        });
    }

    /**
     * Empty here; the SDK pauses the ad's extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
