package app.clicks;

import android.app.Activity;
import android.view.View;

/**
 * The decompiler's merged click listener class: kind picks the work done on the activity.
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
