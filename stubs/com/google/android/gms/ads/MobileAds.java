// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
// every load ends on the main looper in either a placeholder ad or a "no fill" failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * The outcome of every load: false (the default) makes each load fail with "no fill", so no
     * screen waits on an ad; a test sets true to get placeholder ads.
     */
    public static boolean standInFill;

    /**
     * Set by a test to fail each unfilled load as the SDK does with no network connection: a
     * network error with no response info attached.
     */
    public static boolean standInOffline;

    /**
     * Ignored here; the SDK applies it to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    /** Runs a callback on the main looper, as the SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The failure a load ends in when the stand-in does not fill. */
    public static LoadAdError noFill(String adUnitId) {
        if (standInOffline) {
            return new LoadAdError(2, "Network error.", "com.google.android.gms.ads", null);
        }
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads", new ResponseInfo(adUnitId));
    }
}
