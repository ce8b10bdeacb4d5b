/*
 * Handles two actions of the exit screen, chosen by index. 0 finishes the activity. Any other
 * value opens the system share chooser with a plain-text message that ends in a store link built
 * from the app's package name, titled with the app's name.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ExitActivity;

import util.Checks;

public final class ExitClickListener implements View.OnClickListener {
    public ExitClickListener(ExitActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final int index;
    public final ExitActivity activity;

    @Override
    public final void onClick(View view) {
        int index = this.index;
        ExitActivity activity = this.activity;
        switch (index) {
            case 0: {
                Checks.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }

            default: {
                Checks.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The package name is read at click time, so the shared link always matches the
                // installed package id.
                intent.putExtra(Intent.EXTRA_TEXT, "Best Free Vpn app download now. https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(intent, "Share " + activity.getResources().getString(R.string.app_name)));
                return;
            }
        }
    }
}
