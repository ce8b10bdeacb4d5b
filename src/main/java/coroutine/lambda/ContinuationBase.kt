/*
 * Resuming drives the chain in resumeWith: each frame's invokeSuspend runs with the previous
 * result, and a loop climbs to the next ContinuationBase instead of calling it.
 */
package coroutine.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The state machine of a compiled suspend function. Resuming it runs invokeSuspend; unless that
 * suspends, its outcome (a value or a failure) resumes the completion, and so on up a chain of
 * such continuations without deepening the stack.
 */
abstract class ContinuationBase(
    @JvmField val completion: Continuation<Any?>?,
    private val _context: CoroutineContext?,
) : Continuation<Any?> {
    /**
     * The context is taken from the completion, so with a null completion it is null and reading
     * context throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            // Only a frame with a completion can be resumed; the outermost one must have one.
            val completion = checkNotNull(current.completion) { "Trying to resume a continuation without completion" }
            val outcome: Result<Any?> = try {
                val value = current.invokeSuspend(param)
                // A suspended step returns at once; a later resumeWith on this frame starts the
                // climb again from here.
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (exception: Throwable) {
                // A thrown exception becomes a failed result and goes up like a value, to be
                // handled by the next frame.
                Result.failure(exception)
            }
            // Climbing in a loop keeps the stack flat, however many compiled frames are chained.
            if (completion is ContinuationBase) {
                current = completion
                param = outcome
            } else {
                // The first completion that is not a ContinuationBase ends the climb and is
                // resumed once.
                completion.resumeWith(outcome)
                return
            }
        }
    }

    override fun toString(): String = "Continuation at ${javaClass.name}"
}
