/*
 * A pass-through coroutine step built on RestrictedContinuationBase with an explicit context.
 * invokeSuspend lets Checks.throwOnFailure raise on a failure result and otherwise returns the
 * result unchanged.
 */
package app.coroutines;

import coroutine.lambda.RestrictedContinuationBase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import util.Checks;

/**
 * Same pass-through step as IdentityContinuation, but created with an explicit CoroutineContext.
 */
public final class IdentitySuspendLambda extends RestrictedContinuationBase {
    public IdentitySuspendLambda(CoroutineContext context, Continuation completion) {
        super(context, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Checks.throwOnFailure(result);
        return result;
    }
}
