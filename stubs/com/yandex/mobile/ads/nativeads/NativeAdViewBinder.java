// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.nativeads): keeps the views an ad
// is bound into.
package com.yandex.mobile.ads.nativeads;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    final TextView titleView;
    final TextView sponsoredView;

    NativeAdViewBinder(Builder builder) {
        this.titleView = builder.titleView;
        this.sponsoredView = builder.sponsoredView;
    }

    /**
     * Every setter except setTitleView and setSponsoredView drops its view, which the SDK keeps
     * and fills, so NativeAd.bindNativeAd here writes only into those two.
     */
    public static final class Builder {
        TextView titleView;
        TextView sponsoredView;

        public Builder(NativeAdView nativeAdView) {
        }

        public Builder setAgeView(TextView view) {
            return this;
        }

        public Builder setCallToActionView(Button view) {
            return this;
        }

        public Builder setDomainView(TextView view) {
            return this;
        }

        public Builder setFaviconView(ImageView view) {
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            return this;
        }

        public Builder setIconView(ImageView view) {
            return this;
        }

        public Builder setMediaView(MediaView view) {
            return this;
        }

        public Builder setPriceView(TextView view) {
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            this.sponsoredView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            this.titleView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
