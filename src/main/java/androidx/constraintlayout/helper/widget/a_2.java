package androidx.constraintlayout.helper.widget;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;

/**
 * Runnables of several classes merged into one; kind picks the case. 10: the splash's next step,
 * one second after LoadingActivity starts: it asks for a full-screen ad, which moves on through
 * onResultOk when it closes or fails, and arms navigateRunnable so the splash moves on after
 * SPLASH_TIMEOUT_MS even when the ad answers nothing.
 */
public final class a_2 implements Runnable {
    public static final long SPLASH_TIMEOUT_MS = 8000L;
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                LoadingActivity activity = (LoadingActivity) this.target;
                if (activity.handler == null) {
                    return;
                }
                activity.handler.postDelayed(activity.navigateRunnable, SPLASH_TIMEOUT_MS);
                activity.loadFullAd();
                return;
            }
            default:
                throw new IllegalStateException("no runnable of kind " + this.kind);
        }
    }
}
