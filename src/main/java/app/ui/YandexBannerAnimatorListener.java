/*
 * When the banner activity's animation ends, replaces the timer view's text with a skip label and
 * attaches a SkipClickListener with index 9 to that view. The timer view therefore works as a skip
 * control only from that point on. Animator also reports an end after a cancel, so a cancelled
 * animation reaches this step too. The start, cancel and repeat callbacks only check their
 * argument.
 */
package app.ui;

import android.animation.Animator;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.YandexBannerIntActivity;

import app.clicks.SkipClickListener;

import util.Checks;

public final class YandexBannerAnimatorListener implements Animator.AnimatorListener {
    public YandexBannerAnimatorListener(YandexBannerIntActivity activity) {
        this.activity = activity;
    }

    public final YandexBannerIntActivity activity;

    @Override
    public final void onAnimationStart(Animator animation) {
        Checks.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Checks.checkNotNullParameter(animation, "animation");
        TextView timerView = this.activity.timerView;
        if (timerView != null) {
            timerView.setText("Пропустить рекламу");
        }

        // The field is read again before the listener step, and each step is skipped on its own
        // when the view is null.
        timerView = this.activity.timerView;
        if (timerView != null) {
            timerView.setOnClickListener(new SkipClickListener(this.activity, 9));
        }

    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        Checks.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        Checks.checkNotNullParameter(animation, "animation");
    }
}
