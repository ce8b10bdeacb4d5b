/*
 * Sends one report as an HTTP GET whose query string carries device fields from the owner and the
 * URL-encoded info text. send first refreshes owner.reportUrl from the first entry of a server
 * list saved in SharedPreferences under KEY_LOG_URL_SERVER. It keeps the previous URL when that
 * list is absent, empty or unparsable. Retries follow LogUploadJob: an exponential delay, and on
 * an IOException owner.sendStatus with the next count while retryCount is below 3.
 */
package app.analytics

import android.net.Uri
import com.blankj.utilcode.util.SPUtils
import okhttp3.Request
import okhttp3.Response
import log.AppLog
import app.remoteconfig.RemoteConfigManager
import java.io.IOException
import kotlin.math.pow
import kotlinx.coroutines.delay

class ReportSendJob(
    private val owner: InfoReporter,
    private val retryCount: Int,
    private val info: String
) {

    suspend fun send() {
        val logServersJson = SPUtils.getInstance().getString("KEY_LOG_URL_SERVER")
        AppLog.log("!logServersJson $logServersJson")
        var jsonArray: List<String>? = null
        try {
            if (logServersJson != null && logServersJson.isNotEmpty()) {
                // Unchecked cast. A parse error, or an empty list making [0] throw, lands in the
                // empty catch and leaves owner.reportUrl unchanged.
                jsonArray = InfoReporter.parseList(logServersJson) as List<String>
                owner.reportUrl = jsonArray.toList()[0]
            }
        } catch (ignored: Exception) {
        }

        // exponential backoff before a retry
        if (retryCount > 0) {
            // Same schedule as uploads: 1 s, 2 s and 4 s for retries 1 to 3.
            val delayMillis = 1000L*(2.0.pow((retryCount - 1).toDouble())).toInt()
            delay(delayMillis)
        }

        // Only info is percent-encoded, with commas kept literal. The other values, including the
        // key from RemoteConfigManager.getKey(), are appended unencoded, and a null value is
        // written as the text null.
        val logRequestUrl = StringBuilder(owner.reportUrl)
            .append("?").append("imei").append("=").append(RemoteConfigManager.getKey())
            .append("&").append("country").append("=").append(owner.simCountry)
            .append("&").append("lang").append("=").append(owner.language)
            .append("&").append("mobile").append("=").append(owner.deviceModel)
            .append("&").append("pk").append("=").append(owner.packageName)
            .append("&").append("version").append("=").append(owner.versionName)
            .append("&").append("info").append("=").append(Uri.encode(info, ","))
            .toString()

        val request: Request = Request.Builder().url(logRequestUrl)
            .build()
        // Runs synchronously; non-IOException failures propagate, and HTTP error codes do not
        // trigger a retry.
        try {
            val response: Response = owner.httpClient.newCall(request).execute()
            response.use { response1 ->
                var status = response1.code
            }
        } catch (e: IOException) {
            val msg = "log message IOException  $e"
            AppLog.log(msg)
            // retryCount 3 is the last attempt; it requests no further retry.
            if (retryCount < 3) {
                owner.sendStatus(retryCount + 1, info)
            }
        }
    }

}
