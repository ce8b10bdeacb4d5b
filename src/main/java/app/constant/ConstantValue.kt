/*
 * Wraps a fixed value as a CachedValue: resolving or getting returns it, observe never calls back,
 * and observeValue delivers it once.
 */
package app.constant

import app.disposable.Disposable

open class ConstantValue(
    val value: Any,
) : CachedValue() {
    override fun resolve(resolver: Resolver): Any = value

    final override fun get(): Any = value

    final override fun observe(
        resolver: Resolver,
        callback: (Any) -> Unit,
    ): Disposable = Disposable.EMPTY

    /**
     * Calls back synchronously before returning; the empty disposable leaves nothing to release.
     */
    final override fun observeValue(
        resolver: Resolver,
        callback: (Any) -> Unit,
    ): Disposable {
        callback(value)
        return Disposable.EMPTY
    }
}
