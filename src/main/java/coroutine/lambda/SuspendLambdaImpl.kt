/*
 * Base for suspend lambdas, pairing the continuation base with a function arity.
 */
package coroutine.lambda

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class SuspendLambdaImpl(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationBase(completion), FunctionBase<Any?> {

    override fun toString(): String {
        // Without a completion, prints via Kotlin's lambda rendering; otherwise uses the
        // continuation's own text.
        return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
    }
}
