// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which can't be had here: every
// load ends on the main looper in either a placeholder ad or a "no fill" failure.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    /**
     * The outcome of every load: false (the default) makes each load fail with "no fill", so no
     * screen waits on an ad; a test sets true to get placeholder ads.
     */
    public static boolean standInFill;

    /**
     * Sets nothing up and only posts completion; the SDK initializes itself first.
     */
    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) {
            post(listener::onInitializationCompleted);
        }
    }

    /** Runs a callback on the main looper, as the SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The failure a load ends in when the stand-in does not fill. */
    public static AdRequestError noFill(String adUnitId) {
        return new AdRequestError(4, "No fill", adUnitId);
    }
}
