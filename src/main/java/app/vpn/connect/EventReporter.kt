/*
 * Sends one event report as a GET request to ConnectConfig.serverUrl, carrying the app key,
 * package, a fixed version string, mode, host, port and the event name. If the call fails with an
 * IOException, it asks ConnectConfig.sendEvent to send the same event again with retryCount raised
 * by one. Each retry waits first, with the wait doubling per retry.
 */
package app.vpn.connect

import log.AppLog
import app.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.delay
import okhttp3.Request
import java.io.IOException
import kotlin.math.pow

class EventReporter(
    private val retryCount: Int,
    private val mode: String,
    private val host: String,
    private val port: String,
    private val event: String
) {

    suspend operator fun invoke() {
        // The first attempt, with retryCount 0, is sent without any delay.
        if (retryCount > 0) {
            // exponential backoff before a retry: 1s, 2s, 4s, ...
            val delayMillis = 2.0.pow((retryCount - 1).toDouble()).toInt() * 1000L
            delay(delayMillis)
        }

        var url: String

        // Only the connect event appends the atf1 to atf5 values from ConnectConfig; every other
        // event sends just the shared parameters.
        if (event == "connect") {
            url = buildString {
                append(ConnectConfig.serverUrl)
                append("?uid=")
                append(RemoteConfigManager.getKey())
                append("&package=")
                append(RemoteConfigManager.packageName)
                append("&version=")
                append("6.8.9")
                append("&mode=")
                append(mode)
                append("&host=")
                append(host)
                append("&port=")
                append(port)
                append("&event=")
                append(event)
                append("&atf1=")
                append(ConnectConfig.atf1)
                append("&atf2=")
                append(ConnectConfig.atf2)
                append("&atf3=")
                append(ConnectConfig.atf3)
                append("&atf4=")
                append(ConnectConfig.atf4)
                append("&atf5=")
                append(ConnectConfig.atf5)
            }
        } else {
            url = buildString {
                append(ConnectConfig.serverUrl)
                append("?uid=")
                append(RemoteConfigManager.getKey())
                append("&package=")
                append(RemoteConfigManager.packageName)
                append("&version=")
                append("6.8.9")
                append("&mode=")
                append(mode)
                append("&host=")
                append(host)
                append("&port=")
                append(port)
                append("&event=")
                append(event)
            }
        }

        val request = Request.Builder().apply { url(url) }.build()
        try {
            // The status code is read and discarded, and use closes the response. An HTTP error
            // status does not cause a retry; only an IOException does.
            ConnectConfig.httpClient.newCall(request).execute().use { it.code }
        } catch (e: IOException) {
            AppLog.log("log message IOException  $e")
            // A failure at retryCount 3 is logged, and no further send is requested.
            if (retryCount < 3) {
                ConnectConfig.sendEvent(retryCount + 1, mode, host, port, event)
            }
        }
    }
}
