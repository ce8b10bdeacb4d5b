/*
 * Subclasses supply both reads and both subscriptions. Each subscription returns a Disposable that
 * the caller owns and must close to stop the callbacks.
 */
package app.constant

import app.disposable.Disposable

/**
 * A value worked out through a Resolver, which can be watched for changes.
 */
abstract class CachedValue {
    abstract fun resolve(resolver: Resolver): Any

    abstract fun get(): Any

    /**
     * Calls back on each later change, until the returned Disposable is closed.
     */
    abstract fun observe(resolver: Resolver, callback: (Any) -> Unit): Disposable

    /**
     * As observe, and calls back with the current value at once.
     */
    abstract fun observeValue(resolver: Resolver, callback: (Any) -> Unit): Disposable
}
