/*
 * Kotlin function marker type whose invoke takes one untyped argument.
 */
package app.function;

import kotlin.Function;

public interface OneArgFunction extends Function {

	Object invoke(Object p);
}
