// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.banner). The size factory sits on
// the Kotlin companion, as in the SDK: BannerAdSize.Companion.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public static final Companion Companion = new Companion();

    private final int width;
    private final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final class Companion {
        /** A banner of the given size in dp. */
        public BannerAdSize inlineSize(Context context, int width, int height) {
            // Keeps the height as given; the SDK treats it as a maximum.
            return new BannerAdSize(width, height);
        }
    }
}
