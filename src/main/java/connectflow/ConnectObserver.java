/*
 * Ends the connecting screen's watch on the connection state when it is notified.
 */
package connectflow;

import java.util.Observable;
import java.util.Observer;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectingActivity;

/**
 * Told when the connecting screen goes away: it stops that screen watching the connection state.
 */
public final class ConnectObserver implements Observer {
    public final ConnectingActivity activity;

    public ConnectObserver(ConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        // The observable and the argument are ignored; every observer the activity added to the
        // state is removed.
        this.activity.viewModel.getState().removeObservers(this.activity);
    }
}
