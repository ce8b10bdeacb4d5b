package logging

import parser.IntParser

/**
 * Logs this text through the app's logger.
 */
fun String.logD() = IntParser.log(this)
