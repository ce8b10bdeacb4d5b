/*
 * Runs one screen step picked by kind on target: either the splash screen arms its timeout and
 * asks for an ad, or a shared banner view is moved into a container. target is cast according to
 * kind, so each kind must come with the matching object.
 */
package androidx.constraintlayout.helper.widget;

import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.BannerAdManager;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;

/**
 * An ad step posted by a screen: kind picks the work done on target (10 the splash's full-screen ad
 * request, 11 the Yandex banner moved into its container; any other kind does nothing).
 */
public final class AdStepRunnable implements Runnable {
    /**
     * How long the splash waits for its full-screen ad before moving on without it.
     */
    public static final long SPLASH_TIMEOUT_MS = 8000L;
    public final Object target;
    public final int kind;

    public AdStepRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                // The splash's next step, a second after LoadingActivity starts: it asks for a
                // full-screen ad, which moves on through onResultOk when it closes or fails, and
                // arms navigateRunnable so the splash moves on even when the ad answers nothing.
                LoadingActivity activity = (LoadingActivity) target;
                // With no handler the step does nothing at all, not even the ad request.
                if (activity.handler == null) {
                    return;
                }
                // The timeout is armed before the ad is requested. Example: if nothing answers,
                // navigateRunnable runs 8000 ms after this step.
                activity.handler.postDelayed(activity.navigateRunnable, SPLASH_TIMEOUT_MS);
                activity.loadFullAd();
                return;
            }
            case 11: {
                // Moves the loaded Yandex banner into the screen's container.
                BannerAdView bannerView = BannerAdManager.bannerView;
                ViewGroup container = (ViewGroup) target;
                if (bannerView == null) {
                    return;
                }
                // The banner is detached first, because a view may have only one parent.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                container.removeAllViews();
                container.addView(bannerView);
                return;
            }
            default:
                return;
        }
    }
}
