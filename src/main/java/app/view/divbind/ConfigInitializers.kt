/*
 * Each field is a function, so nothing runs until RemoteConfigManager calls it. PARAMS reads
 * RemoteConfigManager's values afresh at each call, and a null value stays null in the map.
 */
package app.view.divbind

import app.remoteconfig.RemoteConfigManager
import com.blankj.utilcode.util.DeviceUtils

/**
 * The lazy initialisers of RemoteConfigManager: KEY, this device's stable id (the uid/imei of every
 * request); PARAMS, the query every config request carries.
 */
object ConfigInitializers {
    @JvmField
    val KEY: () -> String = { DeviceUtils.getUniqueDeviceId() }

    @JvmField
    val PARAMS: () -> Map<String, String?> = {
        mapOf(
            "uid" to RemoteConfigManager.getKey(),
            "country" to RemoteConfigManager.simCountry,
            "language" to RemoteConfigManager.language,
            "package" to RemoteConfigManager.packageName,
            "version" to RemoteConfigManager.versionName
        )
    }
}
