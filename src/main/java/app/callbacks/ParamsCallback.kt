package app.callbacks

import app.state.ItemState
import app.variable.Variable
import kotlin.jvm.internal.Lambda

// Kind 0 ignores its argument and notifies the owner; every other kind stores the new state on the owner.
class ParamsCallback(private val kind: Int, private val owner: Owner) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the argument's type; a non-Variable throws
                // ClassCastException before update runs.
                value as Variable
                owner.update()
            }
            else -> {
                owner.state = value as ItemState
            }
        }
    }
}
