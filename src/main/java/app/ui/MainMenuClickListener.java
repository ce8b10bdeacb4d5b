/*
 * One listener class serves several main-screen actions, with the index choosing which one. 0
 * dismisses the alert dialog. 1 and 3 call navigate with 1 and 2. 2 and 5 open the IP-location and
 * FAQ screens and then call loadFullAd. 4 calls shareApp, and any other value opens settings
 * without an ad call.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FAQActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainSettingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MainMenuClickListener implements View.OnClickListener {
    public MainMenuClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final MainActivity activity;
    /**
     * Fixed at construction, so a given instance always performs the same action on every click.
     */
    public final int index;

    @Override
    public final void onClick(View view) {
        int i = this.index;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AppCompatDialog appCompatDialog = mainActivity.alertDialog;
                // When no dialog has been created, the click does nothing.
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                }
                return;
            }

            case 1: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.navigate(1);
                return;
            }

            case 2: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The new screen is started before loadFullAd, so the ad call follows the
                // navigation; case 5 keeps the same order.
                mainActivity.startActivity(new Intent(mainActivity, IPLocActivity.class));
                mainActivity.loadFullAd();
                return;
            }

            case 3: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.navigate(2);
                return;
            }

            case 4: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.shareApp();
                return;
            }

            case 5: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, FAQActivity.class));
                mainActivity.loadFullAd();
                return;
            }

            default: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Unlike the IP and FAQ entries, settings opens without calling loadFullAd.
                mainActivity.startActivity(new Intent(mainActivity, MainSettingActivity.class));
                return;
            }
        }
    }
}
