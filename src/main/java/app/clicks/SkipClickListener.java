/*
 * Handles clicks for one activity, with the behaviour fixed at construction by kind.
 */
package app.clicks;

import android.app.Activity;
import android.view.View;

/**
 * A click listener on an activity: kind picks the work done (9 closes it; any other kind does
 * nothing).
 */
public final class SkipClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public SkipClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 9 has an effect; every other kind returns without touching the activity or the
        // view.
        switch (kind) {
            case 9:
                // The skip control of YandexBannerIntActivity closes the ad screen.
                activity.finish();
                return;
            default:
                return;
        }
    }
}
