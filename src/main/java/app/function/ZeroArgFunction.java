/*
 * Extends the Kotlin function marker and declares no invoke method of its own.
 */
package app.function;

import kotlin.Function;

public interface ZeroArgFunction extends Function {


}
