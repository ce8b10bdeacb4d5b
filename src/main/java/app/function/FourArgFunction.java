/*
 * Kotlin function marker type whose invoke takes four untyped arguments.
 */
package app.function;

import kotlin.Function;

public interface FourArgFunction extends Function {

	Object invoke(Object p1, Object p2, Object p3, Object p4);
}
