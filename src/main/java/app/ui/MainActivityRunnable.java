/*
 * Small UI tasks for the main screen, chosen by index. Index 1 reads the tunnel state from
 * TunnelManager and refreshes the connect button's label. Every other index, 0 included, empties
 * the ad container and drops the activity's reference to it.
 */
package app.ui;

import android.view.ViewGroup;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;

import tunnel.TunnelManager;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityRunnable implements Runnable {
    public MainActivityRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * 1 syncs the button with the tunnel state; 0 and any other value clear the ad container.
     */
    public final int index;
    public final MainActivity activity;

    @Override
    public final void run() {
        int index = this.index;
        MainActivity activity = this.activity;
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewGroup container = activity.adContainer;
                if (container != null) {
                    container.removeAllViews();
                }

                // The field is set to null even if it already was, so later code sees no ad
                // container.
                activity.adContainer = null;
                return;
            }

            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int stat = TunnelManager.getInstance().state;
                String label;
                // Only states 1 and 0 map to labels, connectedTag and startTag; any other state
                // returns early and leaves the button as it is.
                if (stat == 1) {
                    label = activity.connectedTag;
                } else if (stat == 0) {
                    label = activity.startTag;
                } else {
                    return;
                }

                activity.updateButtonState(label);
                return;

            }

            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewGroup container = activity.adContainer;
                if (container != null) {
                    container.removeAllViews();
                }

                activity.adContainer = null;
                return;
            }
        }
    }
}
