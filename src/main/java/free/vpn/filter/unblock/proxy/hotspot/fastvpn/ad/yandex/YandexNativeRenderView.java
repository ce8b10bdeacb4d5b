/*
 * Custom FrameLayout that hosts a Yandex native ad layout and binds a NativeAd to it. The
 * constructor inflates layout_yandex_native_render, adds it as a child and looks up each required
 * child view in a fixed order. If a view is absent, it throws a NullPointerException naming the
 * first id it could not find. The views found are stored in a LayoutYandexNativeRenderBinding.
 * bindAd later reads that binding to build a NativeAdViewBinder that assigns each view an asset
 * role before handing it to the ad.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.databinding.LayoutYandexNativeRenderBinding;

import util.Checks;

public final class YandexNativeRenderView extends FrameLayout {

    /**
     * Assigned only when every lookup succeeds; otherwise the constructor throws, so a constructed
     * view always has a binding.
     */
    public final LayoutYandexNativeRenderBinding binding;

    public YandexNativeRenderView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // With attachToRoot false, inflate returns the layout root itself rather than this
        // FrameLayout, so the root can be cast to NativeAdView below; addView then attaches it.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_yandex_native_render, this, false);
        addView(view);

        // Resolve each required child view; the id of the first missing one is reported
        int missingId = R.id.adAge;
        TextView adAge = ViewBindings.findChildViewById(view, missingId);
        if (adAge != null) {
            missingId = R.id.ad_app_icon;
            ImageView adAppIcon = ViewBindings.findChildViewById(view, missingId);
            if (adAppIcon != null) {
                missingId = R.id.ad_badge;
                TextView adBadge = ViewBindings.findChildViewById(view, missingId);
                if (adBadge != null) {
                    missingId = R.id.ad_call_to_action;
                    Button adCallToAction = ViewBindings.findChildViewById(view, missingId);
                    if (adCallToAction != null) {
                        missingId = R.id.adDisclamer;
                        TextView adDisclamer = ViewBindings.findChildViewById(view, missingId);
                        if (adDisclamer != null) {
                            missingId = R.id.adDomain;
                            TextView adDomain = ViewBindings.findChildViewById(view, missingId);
                            if (adDomain != null) {
                                missingId = R.id.adFavIcon;
                                ImageView adFavIcon = ViewBindings.findChildViewById(view, missingId);
                                if (adFavIcon != null) {
                                    missingId = R.id.ad_headline;
                                    TextView adHeadline = ViewBindings.findChildViewById(view, missingId);
                                    if (adHeadline != null) {
                                        missingId = R.id.ad_media;
                                        MediaView adMedia = ViewBindings.findChildViewById(view, missingId);
                                        if (adMedia != null) {
                                            missingId = R.id.adMenuIcon;
                                            ImageView adMenuIcon = ViewBindings.findChildViewById(view, missingId);
                                            if (adMenuIcon != null) {
                                                missingId = R.id.adPrice;
                                                TextView adPrice = ViewBindings.findChildViewById(view, missingId);
                                                if (adPrice != null) {
                                                    missingId = R.id.clFav;
                                                    // clFav and tvClose must exist for construction to
                                                    // succeed, though neither is stored in the binding.
                                                    ConstraintLayout clFavContainer = ViewBindings.findChildViewById(view, missingId);
                                                    if (clFavContainer != null) {
                                                        // The cast assumes the layout root is a
                                                        // NativeAdView; any other root type throws
                                                        // ClassCastException here.
                                                        NativeAdView nativeAdView = (NativeAdView) view;
                                                        missingId = R.id.tvClose;
                                                        TextView tvClose = ViewBindings.findChildViewById(view, missingId);
                                                        if (tvClose != null) {
                                                            this.binding = new LayoutYandexNativeRenderBinding(
                                                                    nativeAdView,
                                                                    adAge,
                                                                    adAppIcon,
                                                                    adBadge,
                                                                    adCallToAction,
                                                                    adDisclamer,
                                                                    adDomain,
                                                                    adFavIcon,
                                                                    adHeadline,
                                                                    adMedia,
                                                                    adMenuIcon,
                                                                    adPrice,
                                                                    nativeAdView);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same binding on every call, holding the views found in the constructor.
     */
    public final LayoutYandexNativeRenderBinding getBinding() {
        return this.binding;
    }

    public final void bindAd(final NativeAd nativeAd) {
            // Twelve views are read from the binding, and each goes through
            // Checks.checkNotNullValue with its name before any of them is handed to the builder.
            LayoutYandexNativeRenderBinding binding = this.binding;
            TextView adDomain = binding.adDomain;
            Checks.checkNotNullValue(adDomain, "adDomain");

            ImageView adFavIcon = binding.adFavIcon;
            Checks.checkNotNullValue(adFavIcon, "adFavIcon");

            ImageView adMenuIcon = binding.adMenuIcon;
            Checks.checkNotNullValue(adMenuIcon, "adMenuIcon");

            TextView adAge = binding.adAge;
            Checks.checkNotNullValue(adAge, "adAge");

            MediaView adMedia = binding.adMedia;
            Checks.checkNotNullValue(adMedia, "adMedia");

            TextView adHeadline = binding.adHeadline;
            Checks.checkNotNullValue(adHeadline, "adHeadline");

            TextView adPrice = binding.adPrice;
            Checks.checkNotNullValue(adPrice, "adPrice");

            Button adCallToAction = binding.adCallToAction;
            Checks.checkNotNullValue(adCallToAction, "adCallToAction");

            TextView adBadge = binding.adBadge;
            Checks.checkNotNullValue(adBadge, "adBadge");

            ImageView adAppIcon = binding.adAppIcon;
            Checks.checkNotNullValue(adAppIcon, "adAppIcon");

            TextView adDisclamer = binding.adDisclamer;
            Checks.checkNotNullValue(adDisclamer, "adDisclamer");

            NativeAdView nativeAdView = binding.nativeAdView;
            Checks.checkNotNullValue(nativeAdView, "nativeAdView");

            // The builder is rooted on the NativeAdView and assigns roles: adMenuIcon serves as
            // the feedback view, adBadge as the sponsored view, adHeadline as the title and
            // adDisclamer as the warning; clFav and tvClose are not bound.
            NativeAdViewBinder nativeAdViewBinder = (new NativeAdViewBinder.Builder(nativeAdView))
                    .setAgeView(adAge)
                    .setCallToActionView(adCallToAction)
                    .setDomainView(adDomain)
                    .setFaviconView(adFavIcon)
                    .setFeedbackView(adMenuIcon)
                    .setIconView(adAppIcon)
                    .setMediaView(adMedia)
                    .setPriceView(adPrice)
                    .setSponsoredView(adBadge)
                    .setTitleView(adHeadline)
                    .setWarningView(adDisclamer)
                    .build();

        // The ad receives the finished binder in one call, so every role above is already set when
        // binding happens.
        nativeAd.bindNativeAd(nativeAdViewBinder);
    }
}
