/*
 * Implements a one-argument function whose behaviour is chosen by kind at construction; target is
 * cast to the type that kind expects. Only kind 20 is handled, and any other kind throws when
 * invoked.
 */
package app.dispatch;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import navigation.ResultNavigator;

/**
 * Functions of several screens in one class; kind picks the case. 20: the connecting screen's
 * answer to the connection state: 1 (connected) moves on once, 4 (failed) opens the failure
 * result.
 */
public final class ActionDispatcher implements Function1<Object, Unit> {
    public final Object target;
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (this.kind) {
            case 20:
                ConnectingActivity activity = (ConnectingActivity) this.target;
                Integer state = (Integer) value;
                // handled is set before the call, so the connected step runs once even if state 1
                // arrives again.
                if (state != null && state == 1 && !activity.handled) {
                    activity.handled = true;
                    ConnectingActivity.handleConnected(activity);
                } else if (state != null && state == 4) {
                    ResultNavigator.start(activity, false, activity.reportBean);
                    activity.finish();
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("no function of kind " + this.kind);
        }
    }
}
