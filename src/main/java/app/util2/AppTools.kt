/*
 * Static entry points that pass straight through to AppUtils and AppLog, callable from Java.
 */
package app.util2

import com.blankj.utilcode.util.AppUtils
import log.AppLog

/**
 * The app's version name and its debug log, for the remote config client.
 */
object AppTools {
    @JvmStatic
    fun getAppVersionName(): String = AppUtils.getAppVersionName()

    @JvmStatic
    fun logD(message: String) = AppLog.log(message)
}
