/*
 * Bridges LiveData to a Kotlin Function1: each onChanged passes the new value straight to function
 * and discards what it returns. kind is only stored, and onChanged behaves the same whatever its
 * value.
 */
package ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * A LiveData observer that hands each value to a function; kind 1 is the only form in use.
 */
public final class FunctionObserver implements Observer<Object> {
    public final Function1<Object, ?> function;
    public final int kind;

    public FunctionObserver(Function1<Object, ?> function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }
}
