/*
 * Takes a JSON reply, reads the IP from its dns object, stores it on the IP-location activity and
 * asks that activity to load details for it. Errors only pass the null check and do nothing else.
 */
package app.ui;

import android.text.TextUtils;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpData;

import com.google.gson.Gson;

import http.ErrorInfo;
import http.ResponseListener;
import kotlin.jvm.internal.Intrinsics;

public final class IpDnsCallback implements ResponseListener {
    public IpDnsCallback(IPLocActivity activity) {
        this.activity = activity;
    }

    public final IPLocActivity activity;

    @Override
    public final void onResponse(String response) {

        // A null or empty reply is dropped, so loadIpInfo runs only after an IP has been parsed.
        if (!TextUtils.isEmpty(response)) {
            IpData ipData = new Gson().fromJson(response, IpData.class);
            String ip = ipData.getDns().getIp();
            activity.ip = ip;
            activity.loadIpInfo();
        }
    }

    @Override
    public final void onError(ErrorInfo anError) {
        Intrinsics.checkNotNullParameter(anError, "anError");
    }
}
