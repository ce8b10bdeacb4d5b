/*
 * Implementers hold a nullable state and react to update calls.
 */
package app.callbacks

import app.state.ItemState

/**
 * What a ParamsCallback reports to: a changed variable, or a new state.
 */
interface Owner {
    var state: ItemState?

    fun update()
}
