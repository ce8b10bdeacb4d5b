/*
 * Holds a coroutine body with two arguments that carries a time window, attempt count, message and
 * reporter. create copies those fields into a new instance bound to the given continuation. invoke
 * builds such a copy and runs its body at once, and the body finishes with Unit.
 */
package app.analytics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.remoteconfig.RemoteConfigManager;

public final class SendReportLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long startMillis;
    public final long endMillis;
    public final int attempt;
    public final String message;
    public final InfoReporter reporter;

    public SendReportLambda(long startMillis, long endMillis, int attempt, String message, InfoReporter reporter, Continuation completion) {
        super(2, completion);
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.attempt = attempt;
        this.message = message;
        this.reporter = reporter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SendReportLambda(startMillis, endMillis, attempt, message, reporter, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A fresh instance per call ties each run to its own continuation; the result of
        // invokeSuspend is discarded and Unit is returned.
        SendReportLambda lambda = (SendReportLambda) create(value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Only reads the remote config instance; the stored values are not used here.
        RemoteConfigManager manager = RemoteConfigManager.INSTANCE;
        return Unit.INSTANCE;
    }
}
