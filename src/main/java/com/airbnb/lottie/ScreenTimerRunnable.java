/*
 * Runs one timed step on the activity passed as target, chosen by kind. The countdown kinds repost
 * this same instance on the activity's handler every second, so one object carries a whole
 * countdown. The time-out kinds run once and hand over to BaseActivity.onResultOk. The step reads
 * and writes the activity's fields and views directly, so target must be the activity type its
 * kind casts to, or run throws ClassCastException.
 */
package com.airbnb.lottie;

import android.view.View;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ExitActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FullScreenAdActivity;

/**
 * A screen's timed step: kind picks the work done on target (7 and 8 a countdown tick, 9 to 11 an
 * ad wait's time-out; any other kind does nothing).
 */
public final class ScreenTimerRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ScreenTimerRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                // ExitActivity's countdown: one tick a second; at 0 the close control shows.
                ExitActivity activity = (ExitActivity) target;
                // The count drops before the check. From 3 the text shows 2, then 1, and the third
                // tick hides the timer, so 0 is never shown.
                activity.secondsLeft--;
                if (activity.secondsLeft > 0) {
                    activity.timerText.setText("" + activity.secondsLeft);
                    // Reposting this same runnable keeps a single chain, which stops by itself
                    // only when the count reaches 0.
                    activity.handler.postDelayed(this, 1000L);
                } else {
                    activity.timerText.setVisibility(View.GONE);
                    // With no close button, only the timer is hidden.
                    if (activity.closeButton != null) {
                        activity.closeButton.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 8: {
                // FullScreenAdActivity's skip countdown: one tick a second; at 0 the timer becomes
                // the skip control, whose click closes the ad screen.
                FullScreenAdActivity activity = (FullScreenAdActivity) target;
                // Same order as kind 7: decrement first, so the skip control takes the place of
                // the last shown number, 1.
                activity.skipSeconds--;
                if (activity.skipSeconds > 0) {
                    activity.timerText.setText("" + activity.skipSeconds);
                    activity.handler.postDelayed(this, 1000L);
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.timerText.setText(R.string.ad_skip);
                    // The activity is passed as the click listener, so it handles the skip press
                    // itself.
                    activity.timerText.setOnClickListener(activity);
                }
                return;
            }
            // 9: LoadingActivity's splash time-out, 10: ConnectingActivity's connectRunnable,
            // 11: DisconnectActivity's timeoutRunnable. Each stops waiting for an ad load and
            // moves on, unless a full-screen ad is showing, which moves on when it closes.
            case 9:
            case 10:
            case 11: {
                // All three kinds need only BaseActivity's fields, so one branch serves them.
                BaseActivity activity = (BaseActivity) target;
                if (!activity.adReady) {
                    activity.adLoading = false;
                    activity.onResultOk();
                }
                return;
            }
            default:
                return;
        }
    }
}
