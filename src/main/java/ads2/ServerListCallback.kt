/*
 * Handles the answer to one server-list request made by ServerListLoader. A non-empty response
 * that ServerHolder.isValid accepts is stored with a timestamp in the "servers_v2022" preferences,
 * its ad data and upgrade value are saved, ads are refreshed and the loader's callback is asked to
 * ping servers. An empty or rejected response, or a network error, hands control back to
 * tryNextServer so the next host is tried. The loader is shared by every callback it creates, so
 * its index moves forward with each failure.
 */
package ads2

import android.content.Context
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App
import app.server.ServerHolder
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import log.AppLog
import http.ErrorInfo
import http.ResponseListener

class ServerListCallback(
    val loader: ServerListLoader,
    val url: String,
    val ip: String,
) :
    ResponseListener {

    override fun onResponse(response: String) {
        val hostLoader = loader
        AppLog.debug(" success , response $response")
        if (response.isNotEmpty()) {
            val parseServerString = ServerHolder.isValid(response)
            AppLog.debug("parseServerString valid : $parseServerString")
            if (parseServerString) {
                // The host that answered is kept under "success_ip"; ip is the raw value given to
                // connectToHost, not the built URL held in url.
                App.appContext.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).edit()
                    .putString("success_ip", ip)
                    .apply()
                val ctx: Context? = App.appContext
                if (ctx != null) {
                    val sp = ctx.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE);
                    val edit = sp.edit()
                    // The older "all" and "serverlist" keys are dropped so only "server_list"
                    // holds the list, and cacheTime is the value ServerListLoader.isCacheExpired
                    // measures against.
                    if (sp.contains("all")) {
                        edit.remove("all")
                    }
                    if (sp.contains("serverlist")) {
                        edit.remove("serverlist")
                    }
                    edit.putString("server_list", response)
                    edit.putLong("cacheTime", System.currentTimeMillis())
                    edit.apply();
                }
                val dataResponse =
                    ServerHolder.parse(response)
                AppLog.debug("parseServerString valid : ${dataResponse.addata}")
                // Ad data is written only when present, so a response without it leaves any
                // earlier "ad_data" in place.
                if (dataResponse.addata != null) {
                    SPUtils.getInstance().put(
                        "ad_data",
                        Gson().toJson(dataResponse.addata)
                    )
                }
                SPUtils.getInstance().put("key_mode", dataResponse!!.upgrade)
                AdConfigManager.instance.refreshAds()
                AppLog.debug("onHaveRightData1111111")
                val callback = hostLoader.callback
                if (callback != null) {
                    callback.pingServers()
                }
                // Returning here keeps a good response from falling through to tryNextServer.
                return
            }
            // A response that fails the validity check counts as a failure with no ErrorInfo, the
            // same as an empty one.
            hostLoader.tryNextServer(null)
        } else {
            hostLoader.tryNextServer(null)
        }
    }

    override fun onError(anError: ErrorInfo) {
        val hostLoader = loader
        // The error goes along to tryNextServer, which requests the next host at once.
        hostLoader.tryNextServer(anError)
        val debugPrefix = hostLoader.debugPrefix
        AppLog.debug(debugPrefix)
        return
    }
}
