/*
 * Restricted suspension may only resume in the empty context.
 */
package coroutine.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A continuation of restricted suspension (a sequence builder's): it runs in the empty context,
 * unless one is given.
 */
abstract class RestrictedContinuationBase(context: CoroutineContext, completion: Continuation<Any?>?) :
    ContinuationBase(completion, context) {
    constructor(completion: Continuation<Any?>?) : this(EmptyCoroutineContext, completion) {
        // A null completion skips the check. The primary constructor takes any context without a
        // check.
        completion?.let {
            require(it.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }
}
