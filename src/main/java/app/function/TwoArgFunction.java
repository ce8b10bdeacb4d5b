package app.function;

import app.core.Function;

/**
 * Two-argument function; ServerGroupLoader implements it as its (scope, continuation) entry point.
 */
public interface TwoArgFunction extends Function {

	Object invoke(Object p1, Object p2);
}
