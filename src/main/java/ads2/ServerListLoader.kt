/*
 * Works through candidate hosts one at a time until one of them returns a valid server list. The
 * first time tryNextServer finds ips empty, it fills the list from the cached, decoded ServerData:
 * its ips first, then each gh_list host. Each call requests ips[index] and advances index, and
 * ServerListCallback calls it again after every failure. Once index passes the end, it falls back
 * to the cached list and asks the callback to ping. Nothing in this class resets index or clears
 * ips, so the walk is state held by the shared instance.
 */
package ads2

import android.content.Context
import app.util2.AppUtils
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IPEntity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerData
import app.server.ServerHolder
import com.google.gson.Gson
import okhttp3.OkHttpClient
import log.AppLog
import http.Request
import http.RequestBuilder
import http.ErrorInfo
import http.RequestQueue
import util.Checks
import util.ExceptionText
import java.util.Locale
import java.util.concurrent.TimeUnit

class ServerListLoader {

    var callback: ServerCallback? = null

    companion object {
        @JvmField
        var instance: ServerListLoader? = null

        @JvmStatic
        fun getInstance(): ServerListLoader {
            if (instance == null) {
                instance = ServerListLoader()
            }
            return instance!!
        }

        @JvmStatic
        fun loadCachedServers() {
            val stringFileCache = Checks.getServerCache(App.appContext)
            val dataResponse =
                ServerHolder.parse(stringFileCache)
            AppLog.log("serverList initCacheData ${stringFileCache}")
        }

        @JvmStatic
        fun isCacheExpired(): Boolean {
            // Example: a cacheTime saved 90,000 ms ago gives 90000 < 120000 (two minutes), so the
            // result is false; a missing key reads as 0, which makes the result true.
            val lastCacheTime =
                App.appContext.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE)
                    .getLong("cacheTime", 0) //获取上次的记录的时间
            return if (System.currentTimeMillis() - lastCacheTime < 2 * 60 * 1000)
                false
            else
                true
        }
    }

    val ips = ArrayList<IPEntity>()

    var index = 0

    val debugPrefix = "------request----"

    val requestTag = "Request_Tag"

    /**
     * Country, package name, device id and language are read once, when the loader is built, and
     * are sent with every request.
     */
    val country = ExceptionText.countryCode(App.appContext)

    var packageName = ""

    var deviceId = ""

    var language = ""

    init {
        packageName = App.appContext.packageName
        deviceId = Checks.deviceId(App.appContext)
        language = Locale.getDefault().language
    }

    //发起请求：发起请求,拿到结果
    fun connectToHost(ip: String) {
        val host = if (ip.startsWith("http")) ip else "https://$ip/fast_connect_v8.php"
        // Each request gets its own client with 5-second connect, read and write timeouts, handed
        // to the request through requestBuilder.client.
        val httpClient = OkHttpClient();
        val builder = httpClient.newBuilder()
        builder.connectTimeout(5,
            TimeUnit.SECONDS);
        builder.readTimeout(5,
            TimeUnit.SECONDS);
        builder.writeTimeout(5,
            TimeUnit.SECONDS);
        val build = builder.build()
        AppLog.debug("url $host")
        val requestBuilder = RequestBuilder(host)
        requestBuilder.addParam("imei", deviceId)
        requestBuilder.addParam("country", country)
        requestBuilder.addParam("pk", packageName)
        requestBuilder.addParam("version", "86")
        requestBuilder.addParam("mobile", "ap")
        requestBuilder.addParam("lang", language)
        requestBuilder.tag = requestTag
        requestBuilder.retryCount = 3
        requestBuilder.client= build
        val request: Request = Request(requestBuilder)
        request.priority = 1
        // The listener carries this loader, the built host and the raw ip back to
        // ServerListCallback.
        request.listener = ServerListCallback(this, host, ip)
        RequestQueue.getInstance().add(request)
    }

    fun tryNextServer(error: ErrorInfo?) {
        // The list is filled only while it is empty; if the cache fails the validity check, ips
        // stays empty and the call goes straight to the fallback branch.
        if (ips.isEmpty()) {
            var serverList: ServerData? = null
            val cacheHostString = Checks.getServerCache(App.appContext)
            if (ServerHolder.isValid(cacheHostString)) {
                var deString = ""
                deString = ExceptionText.decode(cacheHostString)
                serverList = Gson().fromJson(deString, ServerData::class.java);
                if (serverList.getIps() != null) {
                    ips.addAll(serverList.getIps())
                }
            }
            // gh_list hosts are appended after the ips entries, so they are tried last.
            if (serverList != null) {
                if (serverList!!.gh_list != null) {
                    for (host in serverList!!.gh_list!!) {
                        ips.add(IPEntity(host))
                    }
                }
            }
        }
        // Example: with three entries, the first three calls request ips[0], ips[1] and ips[2];
        // the fourth sees index 3 equal to size and falls back.
        if (index < ips.size) {
            val entity = ips[index]
            val host = entity.host
            connectToHost(host!!)
            index++
        } else {
            loadCachedServers()
            val callback = callback
            if (callback != null) {
                callback.pingServers()
            }
        }
    }

    /**
     * Measures every server of the list in ServerHolder (AppUtils.checkServers) and makes the
     * fastest one reached the Auto-Select server. Runs on the calling thread.
     */
    fun ping() {
        val servers = ServerHolder.serverData?.servers ?: return
        AppUtils.checkServers(App.appContext, 0, servers)
        // Only measured servers with delay >= 0 take part: delays -1, 120 and 80 pick the 80 one,
        // and if none qualify, selectedServer is left unchanged.
        val fastest = servers.filter { it.delay >= 0 }.minByOrNull { it.delay }
        if (fastest != null) {
            ServerHolder.selectedServer = fastest
        }
    }
}
