/*
 * Posts one log message as JSON to the first report server listed in the cached remote config.
 * upload returns silently when no server is present, waits an exponential delay on retries, then
 * sends msg, url and a fixed ev of "e". On an IOException it calls owner.sendStatus with
 * retryCount + 1 and the same info, but only while retryCount is below 3.
 */
package app.analytics

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import log.AppLog
import app.remoteconfig.RemoteConfigManager
import java.io.IOException
import kotlin.math.pow
import kotlinx.coroutines.delay

class LogUploadJob(
    private val retryCount: Int,
    private val info: String,
    private val url: String,
    private val owner: InfoReporter,
) {
    suspend fun upload() {
        val cacheConf = RemoteConfigManager.loadAllConfigPrefix()
        val logServersJson = cacheConf.api.reportv2

        var logServer: String? = null
        try {
            if (logServersJson != null && logServersJson.isNotEmpty()) {
                // Only the first listed server is used; any exception here leaves logServer null,
                // which ends the upload.
                logServer = logServersJson.toList()[0]
            }
        } catch (ignored: Exception) {
            logServer = null
        }
        if (logServer == null || logServer.isEmpty()){
            return
        }

        // exponential backoff before a retry
        if (retryCount > 0) {
            // 1000 ms times 2^(retryCount-1): retry 1 waits 1 s, retry 2 waits 2 s, retry 3 waits
            // 4 s.
            val delayMillis = 1000L*(2.0.pow((retryCount - 1).toDouble())).toInt()
            delay(delayMillis)
        }

        val jsonBody = mapOf(
            "msg" to info,
            "url" to url,
            "ev" to "e"
        )

        val requestJson = Gson().toJson(jsonBody)
        val body = requestJson.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val requestLog = ("logRequestUrl log message requestBody "
                + body
                + " \n json "
                + requestJson)
        AppLog.log(requestLog)

        val request: Request = Request.Builder()
            .url(logServer)
            .method("POST", body)
            .build()
        // The call runs synchronously inside the coroutine. Only IOException is caught, so HTTP
        // error statuses are not retried.
        try {
            val response: Response = owner.httpClient.newCall(request).execute()
            response.use { response1 ->
                val status = response1.code
            }
        } catch (e: IOException) {
            val msg = "log message IOException  $e"
            AppLog.log(msg)
            // A job at retryCount 3 does not request another attempt, so the counter stops at 3.
            if (retryCount < 3) {
                owner.sendStatus(retryCount + 1, info)
            }
        }
    }

}
