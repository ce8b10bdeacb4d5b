package app.analytics

import a7.t_2
import k2.n_2
import app.http.b0_2
import app.http.e0_2
import r8.j_2
import app.remoteconfig.RemoteConfigManager
import java.io.IOException
import kotlin.math.pow

class LogUploadJob(
    private val retryCount: Int,
    private val info: String,
    private val url: String,
    private val owner: InfoReporter,
) {
    suspend fun upload() {
        val cacheConf = RemoteConfigManager.loadAllConfigPrefix()
        val logServersJson = cacheConf.api.reportv2

        var logSever: String? = null
        try {
            if (logServersJson != null && logServersJson.isNotEmpty()) {
                logSever = x4.f_2.T1(logServersJson)[0]
            }
        } catch (ignored: Exception) {
            logSever = null
        }
        // With no configured server, nothing is sent and no retry is scheduled.
        if (logSever == null || logSever.isEmpty()){
            return
        }

        // exponential backoff before a retry
        if (retryCount > 0) {
            // 1000 × 2^(retryCount−1), giving 1000, 2000 and 4000 for retries 1 to 3.
            val delaySeconds = 1000L*(2.0.pow((retryCount - 1).toDouble())).toInt()
            x4.f_2.o0(delaySeconds)
        }

        // The server receives msg, url and ev as one JSON object.
        val jsonBody = b7.r_2.i3(
            "msg" to info,
            "url" to url,
            "ev" to "e"
        )

        val requestJson = n_2().g(jsonBody)
        val body = t_2.m(t_2.K("application/json; charset=utf-8"), requestJson.toString())
        val requestLog = ("logRequestUrl log message requestBody "
                + body
                + " \n json "
                + requestJson)
        x7.a0_2.D(requestLog)

        val request: r1.b = b0_2()
            .d(logSever)
            .c("POST", body)
            .a()
        try {
            val response: e0_2 = j_2(owner.httpClient, request, false).e()
            response.use { response1 ->
                val status = response1.e
            }
        } catch (e: IOException) {
            val msg = "log message IOException  $e"
            x7.a0_2.D(msg)
            // The retry goes through owner.sendStatus with info only. url is not passed on.
            // Retries stop once retryCount reaches 3.
            if (retryCount < 3) {
                owner.sendStatus(retryCount + 1, info)
            }
        }
    }

}
