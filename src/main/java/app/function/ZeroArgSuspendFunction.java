/*
 * Extends the Kotlin function marker and adds no members at all.
 */
package app.function;

import kotlin.Function;

public interface ZeroArgSuspendFunction extends Function {
}
