// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    /** An anchored adaptive banner of the given width in dp, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // A fixed 50 dp; the SDK's height varies with the screen.
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
