/*
 * Holds device-level values for analytics reports: the device model, the language of the first
 * configured locale, the package name, and a persistent install identifier kept in the imei field.
 * initialize fills these from the App context. It reads a UUID from the private file imei_uuid, or
 * creates and saves one when none can be read, so the same value survives restarts. getSimCountry
 * works on its own and derives a lowercase two-letter country code from telephony data.
 */
package app.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsApi
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import java.util.UUID

object DeviceInfo {
    val deviceModel: String = Build.MODEL
    var language: String? = null
    /**
     * Sentinel value: initialize compares imei against this exact string to decide whether to load
     * or create the stored identifier.
     */
    var imei = "IMEI_UNKNOWN"
    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var pk: String

    @JvmStatic
    fun getSimCountry(app: App?): String? {
        return try {
            val telephonyManager = app!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var countryCode: String? = telephonyManager.simCountryIso
            // A two-letter SIM country wins, so "US" becomes "us". Otherwise a non-CDMA phone
            // falls back to the network country, and a CDMA phone returns null.
            if (countryCode != null && countryCode.length == 2) {
                countryCode = countryCode.lowercase(Locale.ROOT)
            } else if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = telephonyManager.networkCountryIso
                if (countryCode != null && countryCode.length == 2) {
                    countryCode = countryCode.lowercase(Locale.ROOT)
                } else {
                    return null
                }
            } else {
                return null
            }
            countryCode
        } catch (e: Exception) {
            null
        }
    }

    fun initialize(app: App) {
        imei = "IMEI_UNKNOWN"

        // Blocks the calling thread for up to 800 ms on an interned string literal; an interrupt
        // is only logged and the method continues.
        synchronized("IMEI_GET_LOCK") {
            try {
                ("IMEI_GET_LOCK" as java.lang.Object).wait(800)
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }
        }

        if ("IMEI_UNKNOWN" == imei) {
            var stored: Any? = try {
                ObjectInputStream(app.openFileInput("imei_uuid")).use { it.readObject() }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
                null
            }

            // An unreadable result (missing file, I/O error, unknown class) leads to a fresh
            // random UUID that is then written. A failed write is only logged, so the next
            // initialize generates a different identifier.
            if (null == stored) {
                imei = UUID.randomUUID().toString()
                try {
                    val out = ObjectOutputStream(app.openFileOutput("imei_uuid", Context.MODE_PRIVATE))
                    out.writeObject(imei)
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // The file is opened and deserialized a second time; the cast below throws if this
                // read gives null or a non-String.
                stored = try {
                    ObjectInputStream(app.openFileInput("imei_uuid")).use { it.readObject() }
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                    null
                }

                imei = stored as String
            }
        }

        // Only the first locale in the configuration is consulted.
        val country = app.resources.configuration.locales.get(0).country
        language = app.resources.configuration.locales.get(0).language

        pk = app.packageName
        try {
            val versionName = app.packageManager.getPackageInfo(pk, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
