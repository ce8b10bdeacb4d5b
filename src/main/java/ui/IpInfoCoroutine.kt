/*
 * A suspend function object for the IP screen. It builds the lookup URL from the stored base, runs
 * the request on the IO dispatcher, parses the JSON with Gson, and then switches to Main to run
 * IpLocationCoroutine with the parsed data.
 */
package ui

import app.ui.IpLocationCoroutine
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpInfoData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import http.Request
import http.RequestBuilder

/**
 * The IP screen outside server mode 0: ip-api's answer for this device's own address (at the
 * "ip_api_url" setting) is fetched off the main thread, then IpLocationCoroutine shows it. A failed
 * request leaves the screen as it was. The continuation argument is unused.
 */
class IpInfoCoroutine(private val activity: IPLocActivity, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // A default base is used when the setting is missing, and /json/ is always appended to
        // whichever base is read.
        val url = SPUtils.getInstance().getString("ip_api_url", "http://127.0.0.1") + "/json/"
        // Any result that is not a String, null included, returns at once, so nothing is parsed
        // and nothing runs on Main.
        val response = withContext(Dispatchers.IO) { Request(RequestBuilder(url)).execute() } as? String ?: return
        val data = Gson().fromJson(response, IpInfoData::class.java)
        // The cast lets the coroutine object serve as the withContext block, so it runs in the
        // Main scope.
        withContext(Dispatchers.Main, IpLocationCoroutine(activity, data, null) as suspend CoroutineScope.() -> Unit)
    }
}
