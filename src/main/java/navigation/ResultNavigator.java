/*
 * Opens the connection result screens and passes the report bean in the Intent under the extra
 * name bean. The static start always opens the result screen and adds an isSuccess flag. The
 * instance start chooses its activity from kind and sends only the bean.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectResultActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectionReportActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.DisconnectActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;

/**
 * The companions of the connect screens merged into one; kind picks the screen that start(context,
 * bean) opens: 23 ConnectionReportActivity, 24 DisconnectActivity. The static start opens the
 * connect result.
 */
public final class ResultNavigator {
    public final int kind;

    public ResultNavigator(int kind, int unused) {
        this.kind = kind;
    }

    public static void start(Context context, boolean isSuccess, ConnectReportBean bean) {
        Intent intent = new Intent(context, ConnectResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        // The bean travels as an Intent extra, so ConnectReportBean has to be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    public final void start(Context context, ConnectReportBean bean) {
        // Any kind other than 24 opens ConnectionReportActivity, not only 23. For example, kind 24
        // gives DisconnectActivity, while kind 23 or kind 5 gives the report screen.
        Intent intent = new Intent(context, this.kind == 24 ? DisconnectActivity.class : ConnectionReportActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }
}
