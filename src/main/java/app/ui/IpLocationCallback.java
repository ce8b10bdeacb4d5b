/*
 * Parses an IP-info JSON reply and fills the IP-location screen. It sets the latitude and
 * longitude labels, the country and the city, and loads a map centred on those coordinates at zoom
 * 12 into the activity's web view. Errors only pass the null check and change nothing.
 */
package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpInfoData;

import com.google.gson.Gson;

import http.ErrorInfo;
import http.ResponseListener;
import kotlin.jvm.internal.Intrinsics;

public final class IpLocationCallback implements ResponseListener {
    public IpLocationCallback(IPLocActivity activity) {
        this.activity = activity;
    }

    public final IPLocActivity activity;

    @Override
    public final void onResponse(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // Fields missing from the reply keep their defaults in the parsed object and are shown as
        // they are.
        IpInfoData data = new Gson().fromJson(response, IpInfoData.class);
        ((TextView) activity.findViewById(R.id.tvLan)).setText("Latitude：" + data.getLat());
        ((TextView) activity.findViewById(R.id.tvLon)).setText("Longitude：" + data.getLon());
        WebView webView = activity.webView;
        // The map step is skipped when the web view is null, but the country and city views are
        // still filled.
        if (webView != null) {
            webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map&center=" + data.getLat() + "," + data.getLon() + "&zoom=12&size=300x300");
        }
        ((TextView) activity.findViewById(R.id.tv_country)).setText(data.getCountry());
        ((TextView) activity.findViewById(R.id.tv_city)).setText(data.getCity());
    }

    @Override
    public final void onError(ErrorInfo error) {
        Intrinsics.checkNotNullParameter(error, "anError");
    }
}
