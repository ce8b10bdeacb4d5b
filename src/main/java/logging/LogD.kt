package logging

import log.AppLog

/**
 * Logs this text through the app's logger.
 */
fun String.logD() = AppLog.log(this)
