/*
 * Fetches and caches the app's remote configuration over HTTP by trying a list of API host
 * prefixes in turn. loadAllConfigPrefix supplies that host list. It reads the cached prefix JSON
 * from SPUtils, or on first run decrypts the bundled raw default config and caches the result.
 * requestFromUrls walks the hosts, and if every host fails it refreshes the list through
 * updateConfigUrl and walks the hosts once more. getConfig, getGroupList, getAds and
 * getAnnouncements each call requestFromUrls with a path and the lazily built params, parse the
 * JSON with Gson, and store the results in SPUtils or in fields of this object.
 */
package app.remoteconfig

import android.text.TextUtils
import app.analytics.DeviceInfo
import app.analytics.InfoReporter
import ads2.AdConfigManager
import app.common.QueryParamFormatter
import app.util2.AppUtils.decryptGcm
import app.locale.LocaleHolder
import app.util2.AppTools
import app.view.divbind.ConfigInitializers
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean.AdConfigDto
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean.AdMixedDto
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean.MiscConfigDto
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.AdsData
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.NotifyBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.AllConfigPrefixBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.CommonInfoBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object RemoteConfigManager : CoroutineScope {
    /**
     * Set by getConfig from commonConf.detectionConfig. It stays null until a config fetch
     * succeeds and is set back to null if a later response lacks that nested path.
     */
    var detectionServers: List<String>? = null
    val job = SupervisorJob()
    val language: String
    val packageName: String
    val versionName: String
    val connectivityUrls: ArrayList<String>
    val httpClient: OkHttpClient
    /**
     * latestClientVersion and forceUpdate are replaced on every parsed getConfig response.
     * forceUpdate starts as false but becomes null when commonConf or its field is absent.
     */
    var latestClientVersion: String? = null
    var forceUpdate: Boolean? = false
    /**
     * Starts from the value persisted under KEY_BV, so it survives restarts. getConfig overwrites
     * it in memory even with null or empty, but persists only non-empty values, so the stored copy
     * keeps the last non-empty one.
     */
    var bvCode: String? =
        SPUtils.getInstance().getString("KEY_BV")
    /**
     * Both holders resolve on the first getParams or getKey call, not when the object is
     * initialised.
     */
    val paramsHolder = lazy(ConfigInitializers.PARAMS)
    val simCountry: String?
    val keyHolder = lazy(ConfigInitializers.KEY)

    // Preference entry that holds the decryption key
    val keyName = "key"

    /**
     * The unchecked cast throws ClassCastException if the PARAMS initializer produces something
     * other than a Map.
     */
    fun getParams(): Map<*, *> = paramsHolder.value as Map<*, *>

    fun getKey(): String = keyHolder.value as String

    /**
     * An empty map returns url unchanged, with no trailing "?". Otherwise "?" is appended,
     * followed by each entry formatted by QueryParamFormatter.ENTRY and joined with "&". The
     * method does not check whether url already contains a query string.
     */
    fun buildUrl(url: String, params: Map<*, *>): String =
        if (params.isNotEmpty()) {
            "$url?${params.entries.joinToString("&", transform = QueryParamFormatter.ENTRY)}"
        } else {
            url
        }

    /**
     * Runs once, on first access to the object, so App.getInstance() must already return the
     * application at that point.
     */
    init {
        simCountry = DeviceInfo.getSimCountry(App.getInstance())
        language = LocaleHolder.locale.language
        packageName = App.getInstance().packageName
        versionName = AppTools.getAppVersionName()
        connectivityUrls = arrayListOf(
            "http://cp.cloudflare.com/generate_204",
            "http://www.google.com/generate_204"
        )
        // Timeouts apply per attempt, so an unreachable host can hold requestFromUrls for up to
        // the 30-second connect timeout before the next prefix is tried.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(10L, TimeUnit.SECONDS)
        builder.writeTimeout(1L, TimeUnit.SECONDS)
        httpClient = builder.build()
    }

    /**
     * Returns the first non-empty body, or null. isAds is passed to requestJson as its decrypt
     * switch, so true sends each body through decryptGcm. Any exception escaping requestJson, such
     * as a decryption failure, ends the whole search and yields null.
     */
    fun requestFromUrls(urlName: String, isAds: Boolean, params: Map<*, *>): String? {
        try {
            val bean = loadAllConfigPrefix()

            // Example: with hosts [A, B] and urlName "/getconf", A + "/getconf" plus the query is
            // tried first. B is tried only if A returns null or an empty string.
            bean.api.host.forEachIndexed { index, prefix ->
                val url = buildUrl(prefix + urlName, params)
                AppTools.logD("url--- $url")
                val json = requestJson(url, isAds)
                if (!(json == null || json.length == 0)) {
                    AppTools.logD("!requestJson url $url \n index $index  \n Json $json")
                    return json
                }
            }

            // All hosts failed: refresh the host list from the git mirrors and retry
            val gitUrls = bean.api.git
            // Stops at the first git URL whose response parsed, because updateConfigUrl has
            // already cached the new prefix JSON by then. If every git URL fails, the cache is
            // left unchanged.
            for (gitUrl in gitUrls) {
                AppTools.logD("---------- request git url $gitUrl")
                if (updateConfigUrl(gitUrl) != null) break
            }
            // Re-reads the cache so that a refreshed list is used. If no git URL succeeded, this
            // is the same host list, and every host is tried a second time.
            val api = loadAllConfigPrefix().api
            val host = api?.host

            if (host != null) {
                host.forEachIndexed { index, prefix ->
                    val url = buildUrl(prefix + urlName, params)
                    AppTools.logD("prefix $prefix  urlName $urlName")
                    AppTools.logD("!url $url")
                    val json = requestJson(url, isAds)
                    if (!(json == null || json.length == 0)) {
                        AppTools.logD("!requestJson Json after from  git url $url \n index $index \n json $json")
                        return json
                    }
                }
            }
            return null
        } catch (ex: Exception) {
            AppTools.logD("!request error $ex")
        }
        return null
    }

    /**
     * Any status whose code string starts with "2" counts as success. Non-2xx responses and
     * IOExceptions are reported through InfoReporter and give null. use closes the response on
     * every path.
     */
    fun requestJson(url: String, decrypt: Boolean): String? {
        try {
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            return httpClient.newCall(requestBuilder.build()).execute().use { response ->
                if (response.code.toString().startsWith("2")) {
                    val body = response.body
                    body?.string()?.let { result ->
                        AppTools.logD("result result $result")
                        // The value stored under keyName must encode to at least 32 bytes. A
                        // shorter value makes copyOfRange throw IllegalArgumentException, which is
                        // not an IOException, so it reaches the catch in requestFromUrls.
                        if (decrypt) {
                            // The first 32 bytes of the stored key decrypt the payload
                            decryptGcm(
                                result,
                                SPUtils.getInstance().getString(keyName, "f92mUj0K1uBnMlXGFQKrYP07Emgc4yFmWYS8WRgy4IY")
                                    .toByteArray()
                                    .copyOfRange(0, 32)
                            )
                        } else {
                            result
                        }
                    }
                } else {
                    // InfoReporter is created lazily from the App on first use. The same check
                    // appears in the IOException branch below.
                    if (InfoReporter.instance == null) {
                        InfoReporter.instance = InfoReporter(App.getInstance())
                    }
                    InfoReporter.reportFailure(InfoReporter.instance!!, url, response.message)
                    null
                }
            }
        } catch (ex: IOException) {
            AppTools.logD("request raw error $ex")
            if (InfoReporter.instance == null) {
                InfoReporter.instance = InfoReporter(App.getInstance())
            }
            InfoReporter.reportFailure(InfoReporter.instance!!, url, ex.message.toString())
            ex.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun loadAllConfigPrefix(): AllConfigPrefixBean {
        var allPrefix = SPUtils.getInstance().getString("key_all_config_prefix")
        if (allPrefix == null || allPrefix.length == 0) {
            // Nothing cached yet: fall back to the bundled encrypted default config
            val stringBuilder = StringBuilder()
            val openRawResource = App.getInstance().resources.openRawResource(R.raw.default_config)
            try {
                // Lines are joined without separators, so any line breaks in the raw resource are
                // dropped before decryption.
                val bufferedReader =
                    BufferedReader(InputStreamReader(openRawResource, "UTF-8"))
                var readLine = bufferedReader.readLine()
                while (readLine != null) {
                    stringBuilder.append(readLine)
                    readLine = bufferedReader.readLine()
                }
                bufferedReader.close()
                openRawResource.close()
            } catch (notFound: FileNotFoundException) {
                notFound.printStackTrace()
            } catch (ioError: IOException) {
                ioError.printStackTrace()
            }

            val decrypted = decryptGcm(
                stringBuilder.toString(),
                SPUtils.getInstance().getString(keyName, "UXbGtP98MNqJwUUM5kG6plmx4Xdd8ItL")
                    .toByteArray()
                    .copyOfRange(0, 32)
            )
            // The !! throws if decryption returns null, and that exception propagates to the
            // caller. On success, the decrypted JSON is cached so later calls skip both the
            // resource read and the decryption.
            allPrefix = decrypted!!
            SPUtils.getInstance().put("key_all_config_prefix", allPrefix)

        }
        // The !! throws if the cached string parses to null, for example the text "null".
        return Gson().fromJson(
            allPrefix,
            AllConfigPrefixBean::class.java
        )!!

    }

    /**
     * Resolves a country from the group list that getGroupList cached. If groupId matches a group,
     * that group's country is returned. Otherwise the first nonvipPriority entry is used as a
     * fallback id, and "None" is returned when no group has that id. Example: groups {id 3,
     * country X} with groupId 5 and nonvipPriority starting with 3 gives X. An empty string comes
     * back when nothing is cached, when nonvipPriority is null or empty, or when anything throws,
     * including toInt on a non-numeric entry.
     */
    fun getCountryForGroup(groupId: Int): String {
        try {
            val string = SPUtils.getInstance().getString("key_config_group_json_2")
            if (string != null) {
                if (string.length != 0) {
                    val servicesUrlBean = Gson().fromJson(
                        string,
                        ServicesUrlBean::class.java
                    )
                    val serviceGroups = servicesUrlBean.serviceGroups
                    var matchedGroup: ServiceGroup? = null
                    for (serviceGroup: ServiceGroup in serviceGroups
                    ) {
                        if (groupId == serviceGroup.id) {
                            matchedGroup = serviceGroup
                            break
                        }
                    }

                    if (matchedGroup != null) {
                        return matchedGroup.country
                    }

                    val nonvipPriority = servicesUrlBean.nonvipPriority
                    if (nonvipPriority != null) {
                        if (nonvipPriority.isNotEmpty()) {
                            var fallbackGroup: ServiceGroup? = null
                            for (group in servicesUrlBean.serviceGroups) {
                                if (nonvipPriority[0].toInt() == group.id) {
                                    fallbackGroup = group
                                    break
                                }
                            }

                            return if (fallbackGroup == null) "None" else fallbackGroup.country
                        }

                    }
                    return ""
                }
            }
        } catch (ex: Exception) {
        }
        return ""
    }


    /** The splash's config fetch: the app config, then the ad config, off the main thread. */
    fun fetch() = launch {
        // getAds starts only after getConfig returns. Both swallow their own failures, so the ad
        // fetch is still attempted when the config fetch got nothing.
        getConfig()
        getAds()
    }

    /**
     * Leaves all state untouched when no host returns a body. Once a response parses, each field
     * below is overwritten, with null where commonConf lacks the value.
     */
    suspend fun getConfig() {

        val jsonConfig = requestFromUrls("/getconf", false, getParams())
        if (jsonConfig == null || TextUtils.isEmpty(jsonConfig)) {
            return
        }

        try {
            val commonInfoBean = Gson().fromJson(
                jsonConfig,
                CommonInfoBean::class.java
            )
            detectionServers = commonInfoBean.commonConf?.detectionConfig?.detectionServers
            // The upgrade value is stored under key_mode only when commonConf itself is present.
            commonInfoBean.commonConf?.let { commonConf ->
                SPUtils.getInstance().put("key_mode", commonConf.upgrade)
            }
            latestClientVersion = commonInfoBean.commonConf?.latestClientVersion
            forceUpdate = commonInfoBean.commonConf?.forceUpdate
            bvCode = commonInfoBean.commonConf?.bv
            if (bvCode != null) {
                if (bvCode!!.length != 0) {
                    SPUtils.getInstance().put("KEY_BV", bvCode)
                }
            }
            val urls = commonInfoBean.commonConf?.logURL
            // Gson serialises a null logURL as the text "null". That text is non-empty, so it is
            // stored as well.
            val json = Gson().toJson(urls)
            if (json != null) {
                if (json.length != 0) {
                    SPUtils.getInstance().put("KEY_LOG_URL_SERVER", json)
                }
            }

        } catch (ex: Exception) {
            AppTools.logD("getConfServers ${ex.message}")
        }

    }

    /**
     * The raw JSON is cached before parsing, so getCountryForGroup sees it even if parsing here
     * fails and null is returned.
     */
    suspend fun getGroupList(): ServicesUrlBean? {
        val json: String? = requestFromUrls("/getGroupList", false, getParams())
        return try {
            if (json != null) {
                if (json.length != 0) {
                    SPUtils.getInstance().put("key_config_group_json_2", json)
                    return Gson().fromJson(
                        json,
                        ServicesUrlBean::class.java
                    )
                }
            }
            null
        } catch (ex: Exception) {
            null
        }
    }

    suspend fun getAds() {
        // isAds is false here, so the ad config body is used as plain JSON without decryption.
        val json = requestFromUrls("/getAds", false, getParams())
        if (json == null || json.length == 0) {
            return
        }
        try {
            val adConfigDto = Gson().fromJson(
                json,
                AdConfigDto::class.java
            )
            // Every successful fetch rebuilds the ad data from scratch, so ids missing from the
            // response disappear from ad_data. All four lists and c_code are assigned fresh
            // instances, which keeps the add calls below from hitting null.
            val adDataBean = AdsData()
            val bannerArray = ArrayList<String>()
            val nativeCardArray = ArrayList<String>()
            val nativeFullArray = ArrayList<String>()
            val interArray = ArrayList<String>()
            adDataBean.banner = bannerArray
            adDataBean.native_card = nativeCardArray
            adDataBean.native_full = nativeFullArray
            adDataBean.inter = interArray
            adDataBean.c_code = ArrayList<String?>()
            val adConfig = adConfigDto.adConfig
            if (adConfig != null) {
                val adMixed = adConfig.adMixed
                if (adMixed != null) {

                    // Each entry is routed by its name. The banner, native card, native full and
                    // interstitial types accumulate every non-empty key in response order. The
                    // three single-valued fields keep only the last matching non-empty key.
                    // Entries with unknown or null names are skipped.
                    for (adMixedDto in adMixed) {
                        if (AdMixedDto.NAME_TYPE_BANNER == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.banner.add(key)
                            }
                        } else if (AdMixedDto.NAME_TYPE_NATIVE_CARD == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.native_card.add(key)
                            }
                        } else if (AdMixedDto.NAME_TYPE_NATIVE_FULL == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.native_full.add(key)
                            }
                        } else if (AdMixedDto.NAME_TYPE_INTER == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.inter.add(key)
                            }
                        } else if (AdMixedDto.NAME_TYPE_BANNER_YANDEX == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.yandexBanner = key
                            }
                        } else if (AdMixedDto.NAME_TYPE_NATIVE_CARD_YANDEX == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.yandexNative = key
                            }
                        } else if (AdMixedDto.NAME_TYPE_INTER_YANDEX == adMixedDto?.name) {
                            val key = adMixedDto?.key
                            if (key != null && !TextUtils.isEmpty(key)) {
                                adDataBean.yandexInt = key
                            }
                        }

                        AppTools.logD("getAdData getAdDatagetAdDatagetAdData  getAdData updateKey ")
                    }
                }
            }
            // native_max_click, native_full_rate and skip_sec are assigned only when miscConfig
            // exists. Otherwise they keep the values AdsData starts with.
            val adConfigForMisc = adConfigDto.adConfig
            if (adConfigForMisc != null) {
                val miscConfig: MiscConfigDto? = adConfigForMisc.miscConfig
                if (miscConfig != null) {
                    val cCodeStr = miscConfig.cCode
                    if (cCodeStr != null) {
                        adDataBean.c_code.addAll(cCodeStr)
                    }
                    adDataBean.native_max_click = miscConfig.nativeMaxClick
                    adDataBean.native_full_rate = miscConfig.nativeFullRate
                    adDataBean.skip_sec = miscConfig.skipSec
                }
            }
            val adsBeanStr = Gson().toJson(adDataBean)
            AppTools.logD("toJson toJson $adsBeanStr")
            // refreshAds is called only after the new ad_data is persisted. An exception anywhere
            // earlier skips both steps silently.
            SPUtils.getInstance().put("ad_data", adsBeanStr)
            AdConfigManager.instance.refreshAds()
        } catch (ex: Exception) {
        }
    }

    /**
     * Unlike requestJson, the body is parsed as plain JSON without decryption, and failures are
     * only logged, not reported. A 2xx body is cached under key_all_config_prefix only if Gson
     * parses it without throwing, so the next loadAllConfigPrefix returns the new host list. The
     * finally block closes the body on every path.
     */
    fun updateConfigUrl(url: String): AllConfigPrefixBean? {
        var response: Response? = null
        try {

            val httpRequest = Request.Builder()

            httpRequest.url(url)
            response = httpClient.newCall(httpRequest.build()).execute()
            val responseBody = response.body
            return if (response.code.toString().startsWith("2")) {
                AppTools.logD("updateConfigUrl requestJson url \n$url")
                val json = responseBody?.string()
                Gson().fromJson(
                    json,
                    AllConfigPrefixBean::class.java
                ).also { SPUtils.getInstance().put("key_all_config_prefix", json) }
            } else null
        } catch (ex: Exception) {
            AppTools.logD("update error $ex")
            ex.printStackTrace()
        } finally {
            response?.body?.close()
        }
        return null
    }



    /**
     * Returns null when no host answers, when the body is empty, or when Gson fails to parse it.
     */
    suspend fun getAnnouncements(): NotifyBean? {
        return try {
            val announcements = requestFromUrls("/getAnnouncements", false, getParams())
            AppTools.logD("!config json $announcements")
            if (announcements != null) {
                if (announcements.length != 0) {
                    return Gson().fromJson(
                        announcements,
                        NotifyBean::class.java
                    )
                } else return null
            } else return null
        } catch (ex: Exception) {
            null
        }
    }


    /**
     * Uses the caller's client rather than httpClient, so the caller controls timeouts and
     * routing. Returns the raw body for statuses 200–299. Other statuses and any throwable give
     * null, and a throwable is printed.
     */
    fun fetchIpInfo(client: OkHttpClient): String? {
        val requestBuilder = Request.Builder()
        requestBuilder.url("http://ip-api.com/json/")
        val request = requestBuilder.build()
        val result = runCatching {
            client.newCall(request).execute().use { response ->
                if (response.code in 200..299) {
                    response.body?.string()
                } else {
                    null
                }
            }
        }
        result.exceptionOrNull()?.printStackTrace()
        return result.getOrNull()
    }



    /**
     * Every coroutine launched from this object runs on Dispatchers.IO. The SupervisorJob keeps
     * one failed child from cancelling job or its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
}
