/*
 * Kotlin function type of two untyped arguments, implemented by ServerGroupLoader's coroutine
 * body.
 */
package app.function;

import kotlin.Function;

public interface TwoArgFunction extends Function<Object> {

	Object invoke(Object p1, Object p2);
}
