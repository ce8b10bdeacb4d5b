/*
 * Builds a ConnectionBean in two stages. A bootstrap bean is decrypted from shared preferences or
 * from built-in defaults, and its references supply mirror URLs from which a newer configuration
 * is fetched. Each fetched page carries an encrypted payload between KEY markers, which is cut out
 * by regex and decrypted with cipherKey. When decryption succeeds, the encrypted form is cached
 * under DEFAULT_EN_DATA_KEY, so the next call bootstraps from it. loadConnectionBean is the entry
 * point and also sets ConnectConfig.serverUrl; every fetch is blocking network I/O.
 */
package app.vpn.connect

import app.common.ConfigDefaults
import com.google.gson.Gson
import log.AppLog
import app.remoteconfig.RemoteConfigManager
import app.util2.AppUtils
import com.blankj.utilcode.util.SPUtils
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object ConnectionConfigLoader {

    /**
     * Used for the url_link and git_file requests: a connect may wait up to 30 s, and reads and
     * writes up to 10 s each.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(10L, TimeUnit.SECONDS)
            writeTimeout(10L, TimeUnit.SECONDS)
        }.build()

    /**
     * Default-configured client, used only by fetchKeyFromGitWeb.
     */
    private val plainHttpClient: OkHttpClient = OkHttpClient()

    private val queryParams: String

    private val cipherKey: String = "YJtqmsV0aVUVy1AY"

    /**
     * Built once, when the object is first touched, so later changes in RemoteConfigManager are
     * not picked up; the values are inserted as they are, with no URL encoding.
     */
    init {
        queryParams = "?uid=${RemoteConfigManager.getKey()}" +
            "&country=${RemoteConfigManager.simCountry}" +
            "&language=${RemoteConfigManager.language}" +
            "&package=${RemoteConfigManager.packageName}" +
            "&version=${RemoteConfigManager.versionName}"
    }

    /**
     * Returns the decrypted payload, or null on a non-200 status, a page without markers, any
     * exception, or a failed decryption.
     */
    fun fetchKeyFromUrl(url: String): String? {
        val request = Request.Builder().apply { url(url) }.build()
        var response: Response? = null
        val encrypted: String? = try {
            response = httpClient.newCall(request).execute()
            val code = response.code
            val body = response.body
            if (code == 200) {
                val text = body?.string()
                // The body text is read fully before closing; the finally block closes it again on
                // every path.
                body?.close()
                // the payload sits between the KEY markers of the fetched page
                val pattern = Pattern.compile(
                    "----------KEY----------(.*?)---------KEYEND--------",
                    Pattern.DOTALL
                )
                // A null body makes matcher() throw, which the catch turns into a null result. The
                // reluctant group with DOTALL spans line breaks and takes the first marker pair,
                // so "a----------KEY----------xyz---------KEYEND--------" yields "xyz".
                val matcher = pattern.matcher(text)
                if (matcher.find()) {
                    val found = matcher.group(1)
                    AppLog.log("getServerConfigFromUrl git url \n" + found)
                    found
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            AppLog.log("Exception " + e.message)
            null
        } finally {
            response?.body?.close()
        }

        var decrypted: String? = null
        if (encrypted != null) {
            decrypted = AppUtils.decrypt(cipherKey, encrypted)
            // Only a payload that decrypts to non-empty text is cached, so the bootstrap read in
            // loadConnectionBean gets a usable value.
            if (decrypted != null && decrypted.isNotEmpty()) {
                SPUtils.getInstance().put("DEFAULT_EN_DATA_KEY", encrypted)
            }
        }
        return decrypted
    }

    /**
     * Unlike fetchKeyFromUrl, returns the raw marker content without decrypting or caching it;
     * fetchConfigString does both for this source.
     */
    fun fetchKeyFromGitWeb(url: String): String? {
        val request = Request.Builder().apply { url(url) }.build()
        var response: Response? = null
        var keyData: String? = null
        try {
            response = plainHttpClient.newCall(request).execute()
            val code = response.code
            val body = response.body
            if (code == 200) {
                val text = body?.string()
                body?.close()
                val pattern = Pattern.compile(
                    "----------KEY----------(.*?)---------KEYEND--------",
                    Pattern.DOTALL
                )
                val matcher = pattern.matcher(text)
                if (matcher.find()) {
                    val found = matcher.group(1)
                    AppLog.log("!from git web $found")
                    keyData = found
                }
            }
        } catch (e: Exception) {
            AppLog.log("Exception " + e.message)
        } finally {
            response?.body?.close()
        }
        return keyData
    }

    /**
     * Tries the sources in a fixed order: url_link_1 and url_link_2 with queryParams, git_file
     * without it, git_web, and then url_link_1 and url_link_2 a second time. The first non-empty
     * result wins.
     */
    fun fetchConfigString(defaultBean: ConnectionBean): String? {
        try {
            val query = queryParams
            var dataString: String? = null

            val url1: String? = defaultBean.references?.url_link_1
            if (url1 != null) {
                dataString = fetchKeyFromUrl("$url1$query")
                if (dataString.isNullOrEmpty().not()) {
                    return dataString
                }
            }

            val url2: String? = defaultBean.references?.url_link_2
            if (url2 != null) {
                dataString = fetchKeyFromUrl("$url2$query")
                if (dataString.isNullOrEmpty().not()) {
                    return dataString
                }
            }

            val gitFile: String? = defaultBean.references?.git_file
            if (gitFile != null) {
                // The git_file URL is used exactly as stored, with no query string.
                dataString = fetchKeyFromUrl(gitFile)
                if (dataString.isNullOrEmpty().not()) {
                    return dataString
                }
            }

            val gitWeb: String? = defaultBean.references?.git_web
            if (gitWeb != null) {
                val gwList: String? = fetchKeyFromGitWeb(gitWeb)
                AppLog.log("encodeData gw_list $gwList")
                // If gwList is null, dataString still holds the earlier null or empty result, so
                // the check below fails and the next source is tried.
                if (gwList != null) {
                    dataString = AppUtils.decrypt(cipherKey, gwList)
                    AppLog.log("encodeData data $dataString")
                }
                if (dataString.isNullOrEmpty().not()) {
                    // The cache write mirrors fetchKeyFromUrl and happens only after a non-empty
                    // decryption.
                    SPUtils.getInstance().put("DEFAULT_EN_DATA_KEY", gwList)
                    return dataString
                }
            }

            val retryUrl1: String? = defaultBean.references?.url_link_1
            if (retryUrl1 != null) {
                dataString = fetchKeyFromUrl("$retryUrl1$query")
                if (dataString.isNullOrEmpty().not()) {
                    return dataString
                }
            }

            val retryUrl2: String? = defaultBean.references?.url_link_2
            if (retryUrl2 != null) {
                // The last attempt is returned as it is, even when null or empty;
                // loadConnectionBean treats both as no result.
                return fetchKeyFromUrl("$retryUrl2$query")
            }

            // Reached only when url_link_2 is null, and holds the result of the last attempt made.
            return dataString
        } catch (e: Exception) {
            AppLog.log("!request error $e")
            return null
        }
    }

    suspend fun loadConnectionBean(): ConnectionBean? {
        var defaultBean: ConnectionBean? = null
        try {
            // The second argument is the built-in encrypted configuration, used until a fetched
            // payload has been cached.
            val stored = SPUtils.getInstance().getString(
                "DEFAULT_EN_DATA_KEY",
                "HPWZ3LyWCB6RAmQ0qSExZeujpms8MulCGLP2deUzJ8W2rYlj2yG6jQp8mPejD8G/k0S9IbAZLpzRw7yeGKSzfhcAs0XqUw/e59iWygVdZfzGZYZtIH7A4I+y8K3rKRd8iIeZHJZom00U2AXWSRXY7JDinp5o8LOeP40lQe8tQcj0hj7s8lyLukYnKpM3xDnxpwv1HMcQLf4XQL9nuwJ8bilj8Q6mAtyO0Hb0Zn39o5Eov1z+nHNFK9mZKj4qaP65ME1H4usl2rSK3N2RnpqFwHS2gX5OsovCP6Lsib3r4hQwMWW1HO2nBMIpRH7XSgCMgW+auo6qcGB5CZf2TcAxiDBZfmIsKQ6PhYV1JI+LlEzW0BGcLVfHnZaLqQzlRfYBwavu6MjCvZ8lDutr4DrQOPk+ZuZGPYlxGLvoezp6KeC7xZvOdLGqnY7ARenqsIRHW6K/xfPv2s2jEnHQyCSbVbhg6GAXY5/YvlZHfD5ExPrcPkl3pJVwrk24mw4lBvUBIZGqM/qRN7RlQWlnT4x9o+0dRL3TiIlVNbJF2CjdtOAF5nJMEOIMVqNbE/a5yz8g+omSBF8iFd3q9D1BZj19A6Bu1+W4j7FMb/eYhU6XlrZEF78qAUNz8TiZfNm/Ocvk76xibwW8XKP26ya1iysmGcVWD82mnOW14nVf4AczLzptyMp1xruaRIDLDjIYyw2veKmM0JNYzK0YpYQLusaKwtMVqao7/yl+9JO4FrsrGdg="
            )!!
            val decrypted = AppUtils.decrypt(cipherKey, stored)
            AppLog.log("getDefaultBean $decrypted")
            defaultBean = Gson().fromJson(decrypted, ConnectionBean::class.java)
        } catch (e: Exception) {
            AppLog.log("Exception " + e.message)
        }

        // Covers a stored value that fails to decrypt or parse, or that Gson maps to null, for
        // example empty input.
        if (defaultBean == null) {
            try {
                defaultBean = Gson().fromJson(
                    AppUtils.decrypt(cipherKey, ConfigDefaults.defaultConfig()),
                    ConnectionBean::class.java
                )
            } catch (e: Exception) {
                AppLog.log("Exception " + e.message)
            }
        }

        // Without any bootstrap bean there are no mirror URLs to try, and ConnectConfig.serverUrl
        // is left unchanged.
        if (defaultBean == null) {
            return null
        }

        var connectionBean: ConnectionBean? = null
        try {
            val jsonString = fetchConfigString(defaultBean)
            if (jsonString.isNullOrEmpty().not()) {
                // A fetched configuration replaces the bootstrap bean entirely; it is not merged
                // field by field.
                connectionBean = Gson().fromJson(jsonString, ConnectionBean::class.java)
                AppLog.log("connectionBean request json $jsonString")
            } else {
                connectionBean = defaultBean
                AppLog.log("connectionBean defaultBean")
            }
        } catch (e: Exception) {
            AppLog.log("Exception " + e.message)
        }

        // If parsing the fetched JSON throws or returns null, the bootstrap bean is used instead.
        val result = connectionBean ?: defaultBean
        // Sets the report endpoint that EventReporter reads as ConnectConfig.serverUrl.
        ConnectConfig.serverUrl = result.logging_server
        return result
    }
}
