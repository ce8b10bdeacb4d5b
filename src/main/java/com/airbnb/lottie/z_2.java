package com.airbnb.lottie;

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
            default:
                throw new IllegalStateException("no runnable of kind " + this.kind);
        }
    }
}
