/*
 * Kotlin function marker type whose invoke takes five untyped arguments.
 */
package app.function;

import kotlin.Function;

public interface FiveArgFunction extends Function {
    
    Object invoke(Object p1,Object p2,Object p3,Object p4,Object p5);
}
