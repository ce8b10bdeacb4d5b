package ads2;

import callbacks.ResponseListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import queue.RequestQueue;

import request.Request;
import request.RequestBuilder;

import server.ServerHolder;

import tunnel.TunnelManager;

public final class InfoReporter {

    public static InfoReporter instance;

    public String imei = "";
    public String country = "";
    public String pk = "";
    public String lang = "";

    public static InfoReporter getInstance() {

        if (instance == null) {
            instance = new InfoReporter();
        }
        return instance;
    }

    public final void report(String flag, String Flag2, String Flag3) {
        if (TunnelManager.getInstance().state != 1) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        sb.append(flag).append(",after_connect,");
        ServerEntity serverEntity = ServerHolder.current;
        String ip = serverEntity != null ? serverEntity.getIp() : "local";
        sb.append(ip).append(",").append(Flag2).append(",").append(Flag3);
        String message = sb.toString();

        RequestBuilder builder = new RequestBuilder("http://203.0.113.10/info.php");

        builder.param("imei", imei);
        builder.param("pk", pk);
        builder.param("version", "86");
        builder.param("country", country);
        builder.param("mobile", "ap");
        builder.param("lang", lang);
        ServerEntity serverEntity2 = ServerHolder.current;
        builder.param("ip", serverEntity2 != null ? serverEntity2.getIp() : "local");
        builder.param("info", message);
        builder.priority = 1;

        Request request = new Request(builder);
        request.responseType = 1;
        request.listener = new ResponseListener(this, 22);
        RequestQueue.getInstance().add(request);
    }

}
