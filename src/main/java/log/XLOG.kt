package log

import parser.IntParser

/**
 * The V2Ray status receiver's log: the app's logger.
 */
object XLOG {
    @JvmStatic
    fun debug(message: String) = IntParser.debug(message)
}
