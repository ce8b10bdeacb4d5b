/*
 * Wraps a one-argument function so that it can be called with each value.
 */
package androidx.activity.result;

import kotlin.jvm.functions.Function1;

/**
 * A stream action that runs a function on each value.
 */
public final class FunctionAction {
    private final Function1 function;
    public final int kind;

    public FunctionAction(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    public void call(Object value) {
        // The function's return value is discarded, and kind plays no part in the call.
        function.invoke(value);
    }
}
