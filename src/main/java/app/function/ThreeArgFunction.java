/*
 * Kotlin function marker type whose invoke takes three untyped arguments.
 */
package app.function;

import kotlin.Function;

public interface ThreeArgFunction extends Function {

	Object invoke(Object p1, Object p2, Object p3);

}
