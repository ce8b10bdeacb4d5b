/*
 * Has a single abstract method, so Kotlin callers can build one from a lambda; EMPTY closes with
 * no effect.
 */
package app.disposable

import java.io.Closeable

/**
 * A subscription; closing it ends the subscription.
 */
fun interface Disposable : Closeable {
    override fun close()

    companion object {
        /**
         * Nothing to end.
         */
        @JvmField
        val EMPTY: Disposable = Disposable { }
    }
}
