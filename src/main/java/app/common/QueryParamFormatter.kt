/*
 * Formats one map entry; for example, key a with value 1 gives a=1.
 */
package app.common

/**
 * Writes one query parameter of a config request as key=value.
 */
object QueryParamFormatter {
    @JvmField
    val ENTRY: (Map.Entry<*, *>) -> CharSequence = { "${it.key}=${it.value}" }
}
