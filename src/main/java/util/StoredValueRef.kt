package util

import model.KeyedEntry
import kotlin.jvm.internal.Lambda
import model.JsonEntry

/**
 * Shared one-argument function over [value]: kind 0 checks an entry id against it,
 * kind 1 checks a [KeyedEntry]'s `key` against it, any other kind prefixes a line with it.
 */
class StoredValueRef(@JvmField val value: String, @JvmField val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Each kind casts o without checking first, so an argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val entry = o as JsonEntry
                entry.id == value
            }
            1 -> (o as KeyedEntry).key == value
            else -> {
                val line = o as String
                value + line
            }
        }
    }
}
