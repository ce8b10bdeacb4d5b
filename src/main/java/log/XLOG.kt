/*
 * Forwards debug text to AppLog; @JvmStatic gives Java callers a static XLOG.debug.
 */
package log

import log.AppLog

/**
 * The V2Ray status receiver's log: the app's logger.
 */
object XLOG {
    @JvmStatic
    fun debug(message: String) = AppLog.debug(message)
}
