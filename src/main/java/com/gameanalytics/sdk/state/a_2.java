package com.gameanalytics.sdk.state;

import android.animation.ValueAnimator;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.YandexBannerIntActivity;

/**
 * The decompiler's merged animator listener class (an app class in a library package): kind picks
 * the work done on target.
 */
public final class a_2 implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 3: {
                // YandexBannerIntActivity's countdown: the remaining milliseconds, shown in whole
                // seconds rounded up.
                TextView timerView = ((YandexBannerIntActivity) target).timerView;
                if (timerView != null) {
                    int millis = (Integer) animation.getAnimatedValue();
                    timerView.setText(String.valueOf((millis + 999) / 1000));
                }
                return;
            }
            default:
                return;
        }
    }
}
