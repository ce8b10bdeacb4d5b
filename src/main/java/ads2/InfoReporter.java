/*
 * Sends one ad-event report per call to a configurable HTTP endpoint, but only while the tunnel is
 * connected. The shared instance holds device fields (imei, country, pk, lang) that start empty
 * and go out with every report. report builds a comma-separated info string, adds it as a request
 * parameter alongside those fields and the current server IP, and queues the request on the shared
 * RequestQueue.
 */
package ads2;

import callbacks.ReportLogListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import http.RequestQueue;

import http.Request;
import http.RequestBuilder;

import app.server.ServerHolder;

import tunnel.TunnelManager;

public final class InfoReporter {

    public static InfoReporter instance;

    public String imei = "";
    public String country = "";
    public String pk = "";
    public String lang = "";

    public static InfoReporter getInstance() {

        // Created lazily on the first call and reused afterwards.
        if (instance == null) {
            instance = new InfoReporter();
        }
        return instance;
    }

    public final void report(String event, String adType, String adUnitId) {
        // Any tunnel state other than 1 drops the event silently.
        if (TunnelManager.getInstance().state != 1) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        // For event "click", ad type "inter" and unit "u1" with no current server, the message is
        // "click,after_connect,local,inter,u1".
        sb.append(event).append(",after_connect,");
        ServerEntity serverEntity = ServerHolder.current;
        String ip = serverEntity != null ? serverEntity.getIp() : "local";
        sb.append(ip).append(",").append(adType).append(",").append(adUnitId);
        String message = sb.toString();

        // Reports go to the "info_url" setting, which points at this machine unless set.
        RequestBuilder builder = new RequestBuilder(com.blankj.utilcode.util.SPUtils.getInstance().getString("info_url", "http://127.0.0.1/info.php"));

        builder.addParam("imei", imei);
        builder.addParam("pk", pk);
        builder.addParam("version", "86");
        builder.addParam("country", country);
        builder.addParam("mobile", "ap");
        builder.addParam("lang", lang);
        ServerEntity serverEntity2 = ServerHolder.current;
        builder.addParam("ip", serverEntity2 != null ? serverEntity2.getIp() : "local");
        builder.addParam("info", message);

        Request request = new Request(builder);
        request.priority = 1;
        request.listener = new ReportLogListener(this, 22);
        RequestQueue.getInstance().add(request);
    }

}
