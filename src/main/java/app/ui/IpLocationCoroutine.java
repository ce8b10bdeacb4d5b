package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpInfoData;

/**
 * Coroutine body that shows location data already parsed and passed in. It makes the same view
 * updates as IpLocationCallback.
 */
public final class IpLocationCoroutine extends g7.h_2 implements m7.e {
    public IpLocationCoroutine(IPLocActivity activity, IpInfoData data, e7.d continuation) {
        super(2, continuation);
        this.activity = activity;
        this.data = data;
    }

    public final IPLocActivity activity;
    public final IpInfoData data;

    @Override
    public final e7.d create(Object value, e7.d continuation) {
        // Each continuation gets a fresh instance carrying the same activity and data.
        return new IpLocationCoroutine(this.activity, this.data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IpLocationCoroutine) this.create((x7.z_2) scope, (e7.d) continuation)).invokeSuspend(a7.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = f7.a_2.COROUTINE_SUSPENDED;
        x4.e.i0(result);
        ((TextView) this.activity.findViewById(R.id.tvLan)).setText("Latitude：" + this.data.getLat());
        ((TextView) this.activity.findViewById(R.id.tvLon)).setText("Longitude：" + this.data.getLon());
        WebView webView = this.activity.webView;
        // Without a WebView only the map is skipped; the coordinates, country and city are still
        // shown.
        if (webView != null) {
            webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map&center=" + this.data.getLat() + "," + this.data.getLon() + "&zoom=12&size=300x300");
        }

        ((TextView) this.activity.findViewById(R.id.tv_country)).setText(this.data.getCountry());
        ((TextView) this.activity.findViewById(R.id.tv_city)).setText(this.data.getCity());
        // The body has no suspension point, so it always finishes in one step and never returns
        // the suspended marker.
        return a7.x_2.a;
    }
}
