/*
 * Callback that writes one line through AppLog when AdMob initialization completes; the
 * InitializationStatus argument is not read, so per-adapter states are not logged.
 */
package startup;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import log.AppLog;

/**
 * Told by MobileAds.initialize in App.onCreate when the AdMob SDK is ready.
 */
public final class AdmobInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AppLog.log("AdMob initialized");
    }
}
