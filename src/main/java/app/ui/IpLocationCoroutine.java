/*
 * Coroutine body that fills the IP-location screen from an IpInfoData object received through the
 * constructor. It sets the latitude and longitude labels, the country and the city, and loads a
 * map centred on the coordinates at zoom 12 into the web view. The view updates match
 * IpLocationCallback, but the data arrives already parsed instead of as a reply string. The body
 * never suspends and finishes with Unit.
 */
package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpInfoData;
import kotlin.ResultKt;

public final class IpLocationCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public IpLocationCoroutine(IPLocActivity activity, IpInfoData data, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.data = data;
    }

    public final IPLocActivity activity;
    public final IpInfoData data;

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Copies the captured activity and data into the new instance, so every run started from
        // this lambda updates the same screen with the same data.
        return new IpLocationCoroutine(this.activity, this.data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IpLocationCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ((TextView) this.activity.findViewById(R.id.tvLan)).setText("Latitude：" + this.data.getLat());
        ((TextView) this.activity.findViewById(R.id.tvLon)).setText("Longitude：" + this.data.getLon());
        WebView webView = this.activity.webView;
        if (webView != null) {
            // Coordinates go into the query in their string form; for example, lat 52.5 and lon
            // 13.4 give center=52.5,13.4. A null web view skips only the map.
            webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map&center=" + this.data.getLat() + "," + this.data.getLon() + "&zoom=12&size=300x300");
        }

        ((TextView) this.activity.findViewById(R.id.tv_country)).setText(this.data.getCountry());
        ((TextView) this.activity.findViewById(R.id.tv_city)).setText(this.data.getCity());
        return kotlin.Unit.INSTANCE;
    }
}
