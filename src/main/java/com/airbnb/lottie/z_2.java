package com.airbnb.lottie;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;

/**
 * Runnables of several screens merged into one class; kind picks the case. 9: LoadingActivity's
 * splash time-out, which moves on to the home screen.
 */
public final class z_2 implements Runnable {
    public final Object target;
    public final int kind;

    public z_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                ((LoadingActivity) this.target).onResultOk();
                return;
            // 10: ConnectingActivity's connectRunnable, 11: DisconnectActivity's timeoutRunnable.
            // Both stop waiting for an ad load and move on, unless a full-screen ad is showing,
            // which moves on when it closes.
            case 10:
            case 11:
                BaseActivity activity = (BaseActivity) this.target;
                if (!activity.adReady) {
                    activity.adLoading = false;
                    activity.onResultOk();
                }
                return;
            default:
                throw new IllegalStateException("no runnable of kind " + this.kind);
        }
    }
}
