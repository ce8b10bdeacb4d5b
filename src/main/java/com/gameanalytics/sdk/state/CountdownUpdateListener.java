/*
 * Turns each animation frame into text on the target screen. kind chooses the work, and kinds
 * other than 3 do nothing. The animator's value must be an Integer of milliseconds, or the cast
 * throws.
 */
package com.gameanalytics.sdk.state;

import android.animation.ValueAnimator;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.YandexBannerIntActivity;

/**
 * Animator update listener of the app's screens: kind picks the work done on target (3, the
 * Yandex banner screen's countdown text, is the only one used).
 */
public final class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public CountdownUpdateListener(Object target, int kind) {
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
                // Frames that arrive while the screen has no timer view are skipped.
                if (timerView != null) {
                    int millis = (Integer) animation.getAnimatedValue();
                    // Adding 999 rounds up: 1500 ms shows 2, 1000 shows 1, 1 shows 1, and 0 shows
                    // 0.
                    timerView.setText(String.valueOf((millis + 999) / 1000));
                }
                return;
            }
            default:
                return;
        }
    }
}
