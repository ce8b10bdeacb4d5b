package app.analytics

import app.http.b0_2
import app.http.e0_2
import r8.j_2
import app.remoteconfig.RemoteConfigManager
import java.io.IOException
import kotlin.math.pow

class ReportSendJob(
    private val owner: InfoReporter,
    private val retryCount: Int,
    private val info: String
) {

    suspend fun send() {
        val logServersJson = com.blankj.utilcode.util.e.a().c("KEY_LOG_URL_SERVER")
        x7.a0_2.D("!logServersJson $logServersJson")
        var jsonArray: List<String>? = null
        try {
            if (logServersJson != null && logServersJson.isNotEmpty()) {
                jsonArray = InfoReporter.parseList(logServersJson)
                // The first entry of the stored server list replaces reportUrl. An empty list or a
                // parse failure keeps the previous reportUrl.
                owner.reportUrl = x4.f_2.T1(jsonArray)[0]
            }
        } catch (ignored: Exception) {
        }

        // exponential backoff before a retry
        if (retryCount > 0) {
            // 1000 × 2^(retryCount−1), giving 1000, 2000 and 4000 for retries 1 to 3.
            val delaySeconds = 1000L*(2.0.pow((retryCount - 1).toDouble())).toInt()
            x4.f_2.o0(delaySeconds)
        }

        val logRequestUrl = StringBuilder(owner.reportUrl)
            .append("?").append("imei").append("=").append(RemoteConfigManager.getKey())
            .append("&").append("country").append("=").append(owner.appId)
            .append("&").append("lang").append("=").append(owner.language)
            .append("&").append("mobile").append("=").append(owner.region)
            .append("&").append("pk").append("=").append(owner.packageName)
            .append("&").append("version").append("=").append(owner.versionName)
            .append("&").append("info").append("=").append(info)
            .toString()

        val request: r1.b = b0_2().d(logRequestUrl)
            .a()
        try {
            val response: e0_2 = j_2(owner.httpClient, request, false).e()
            response.use { response1 ->
                var status = response1.e
            }
        } catch (e: IOException) {
            val msg = "log message IOException  $e"
            x7.a0_2.D(msg)
            // Only an IOException leads to a retry, and only while retryCount is below 3, so there
            // are at most four attempts. Other exceptions propagate.
            if (retryCount < 3) {
                owner.sendStatus(retryCount + 1, info)
            }
        }
    }

}
