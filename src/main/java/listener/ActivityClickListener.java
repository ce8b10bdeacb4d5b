/*
 * Click handler that closes the activity it was built with; onClick never reads index, so every
 * screen number behaves the same.
 */
package listener;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of several screens; index names the screen (1 speed test, 4 apps using VPN, 5 FAQ,
 * 6 IP location, 7 settings menu, 8 notification settings), and each closes its screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public ActivityClickListener(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final Activity activity;
    public final int index;

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so any view carrying this listener closes the same
        // activity.
        activity.finish();
    }
}
