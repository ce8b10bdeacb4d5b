// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.banner). The tree calls the size
// factory through the Kotlin companion as the compiled SDK names it: BannerAdSize.a (type a_2).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public static final a_2 a = new a_2();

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

    public static final class a_2 {
        /** A banner of the given size in dp. */
        public BannerAdSize inlineSize(Context context, int width, int height) {
            return new BannerAdSize(width, height);
        }
    }
}
