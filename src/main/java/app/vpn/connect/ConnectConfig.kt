/*
 * sendEvent returns at once. Each event runs as an EventReporter in a coroutine on an IO scope
 * that nothing here ever cancels. A null mode, host or port becomes the text null.
 */
package app.vpn.connect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Where the tunnel's connect events go (logging_server of the ConnectionBean) and the client that
 * sends them. atf1 to atf5 go with each "connect" event.
 */
object ConnectConfig {
    var serverUrl: String? = null
    var atf1 = ""
    var atf2 = ""
    var atf3 = ""
    var atf4 = ""
    var atf5 = ""
    val httpClient = OkHttpClient()
    private val scope = CoroutineScope(Dispatchers.IO)

    fun sendEvent(retry: Int, mode: String?, host: String?, port: String?, event: String) {
        scope.launch { EventReporter(retry, mode.toString(), host.toString(), port.toString(), event)() }
    }
}
