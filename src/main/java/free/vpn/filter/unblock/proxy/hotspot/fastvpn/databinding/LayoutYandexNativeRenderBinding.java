/*
 * Holds the views of the native ad card in one immutable object, so code that fills an ad gets
 * each asset view from a field instead of looking it up. The constructor only stores what it is
 * given and checks nothing.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

/**
 * The views of layout_yandex_native_render, as the view-binding generator would hold them.
 */
public final class LayoutYandexNativeRenderBinding {
    /**
     * The layout's root; nativeAdView has the same type, and the constructor does not require the
     * two to be different views.
     */
    public final NativeAdView rootView;
    public final TextView adAge;
    public final ImageView adAppIcon;
    public final TextView adBadge;
    /**
     * Unlike the other text assets, the call-to-action is a Button.
     */
    public final Button adCallToAction;
    public final TextView adDisclamer;
    public final TextView adDomain;
    public final ImageView adFavIcon;
    public final TextView adHeadline;
    /**
     * The SDK's MediaView, the slot where the ad's media asset is shown.
     */
    public final MediaView adMedia;
    public final ImageView adMenuIcon;
    public final TextView adPrice;
    public final NativeAdView nativeAdView;

    /**
     * The arguments come in field order, and each one is stored as given, with no null checks.
     */
    public LayoutYandexNativeRenderBinding(NativeAdView rootView, TextView adAge, ImageView adAppIcon,
            TextView adBadge, Button adCallToAction, TextView adDisclamer, TextView adDomain,
            ImageView adFavIcon, TextView adHeadline, MediaView adMedia, ImageView adMenuIcon,
            TextView adPrice, NativeAdView nativeAdView) {
        this.rootView = rootView;
        this.adAge = adAge;
        this.adAppIcon = adAppIcon;
        this.adBadge = adBadge;
        this.adCallToAction = adCallToAction;
        this.adDisclamer = adDisclamer;
        this.adDomain = adDomain;
        this.adFavIcon = adFavIcon;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
        this.adMenuIcon = adMenuIcon;
        this.adPrice = adPrice;
        this.nativeAdView = nativeAdView;
    }
}
