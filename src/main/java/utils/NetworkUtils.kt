/*
 * Shared helpers for the V2Ray service: a lazily opened MMKV store, a check for literal IP
 * addresses, and the locale taken from the app's configuration.
 */
package utils

import android.content.Context
import com.tencent.mmkv.MMKV
import java.net.Inet6Address
import java.net.InetAddress
import java.util.Locale

/**
 * Helpers of the V2Ray service: the settings store, address checks and the app's locale.
 */
object NetworkUtils {
    /**
     * Opened from MMKV on first access and reused after that.
     */
    val mmkvDefault: MMKV? by lazy { MMKV.defaultMMKV() }

    /**
     * Each octet must be 0 to 255, so 256 and 001 fail, while a two-digit form such as 01 passes.
     */
    private val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$")

    /**
     * A dotted IPv4 address or an IPv6 literal; names are not looked up.
     */
    fun isValidIp(value: String): Boolean {
        val text = value.trim()
        // getByName is tried only on text that contains a colon, and any exception it throws
        // counts as false.
        return ipv4.matches(text) ||
            (text.contains(':') && runCatching { InetAddress.getByName(text) is Inet6Address }.getOrDefault(false))
    }

    /**
     * The locale the app shows itself in: the one its configuration names.
     */
    fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]
}
