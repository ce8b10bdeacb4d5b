/*
 * A continuation step that lets Checks.throwOnFailure raise when the result is a failure, and
 * otherwise returns the result unchanged.
 */
package app.coroutines;

import coroutine.lambda.ContinuationBase;

import kotlin.coroutines.Continuation;

import util.Checks;

public final class IdentityContinuation extends ContinuationBase {
    public IdentityContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Checks.throwOnFailure(result);
        return result;
    }
}
