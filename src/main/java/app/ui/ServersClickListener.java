/*
 * One listener class serves both toolbar icons; the index fixed at construction picks the action.
 * A refresh happens only when the activity's current fragment implements
 * SwipeRefreshLayout.OnRefreshListener.
 */
package app.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersActivity2;

/**
 * Index 0 is the back arrow of the server picker. Any other index is its refresh icon, which
 * refreshes the fragment of the selected tab.
 */
public final class ServersClickListener implements View.OnClickListener {
    public ServersClickListener(ServersActivity2 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final int index;
    public final ServersActivity2 activity;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                // A null currentFragment, or one that is not a refresh listener, fails instanceof,
                // so the click does nothing.
                if (activity.currentFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
                    ((SwipeRefreshLayout.OnRefreshListener) activity.currentFragment).onRefresh();
                }
        }
    }
}
