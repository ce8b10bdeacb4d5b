/*
 * Stores a native ad loaded for NativeViewAdManager and, if a view is parked there, shows it and
 * renders the ad into it.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

public final class RenderViewAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeViewAdManager owner;

    public RenderViewAdLoadedListener(NativeViewAdManager owner) {
        this.owner = owner;
    }
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        owner.loading = false;
        owner.nativeAd = nativeAd;
        // With no parked view, the ad is held until renderInto is called.
        if (owner.renderView != null) {
            owner.renderView.setVisibility(View.VISIBLE);
            owner.renderView.render(this.owner.nativeAd);
        }
    }

}
