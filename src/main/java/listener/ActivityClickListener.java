package listener;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a screen: it closes the screen. kind is the screen's number (4 apps, 5 FAQ,
 * 6 IP location, 10 connect result, 11 connection report).
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
