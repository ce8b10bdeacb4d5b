package app.ui;

import android.text.TextUtils;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpData;

import app.json.JsonParser;
import app.neterror.ErrorInfo;
import app.netlistener.ResponseListener;

public final class IpDnsCallback implements ResponseListener {
    public IpDnsCallback(IPLocActivity activity) {
        this.activity = activity;
    }

    public final IPLocActivity activity;

    @Override
    public final void onResponse(String response) {

        // A null or empty reply is ignored, so no follow-up lookup starts.
        if (!TextUtils.isEmpty(response)) {
            IpData ipData = (IpData) new JsonParser().fromJson(IpData.class, response);
            String ip = ipData.getDns().getIp();
            // activity.ip is set before loadIpInfo runs, keeping the order of address first, then
            // info lookup.
            activity.ip = ip;
            activity.loadIpInfo();
        }
    }

    @Override
    public final void onError(ErrorInfo anError) {
        x4.e.k(anError, "anError");
    }
}
