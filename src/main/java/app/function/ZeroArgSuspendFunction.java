package app.function;

import app.core.Function;

/**
 * Marker type for a suspend function of no arguments; declares no members.
 */
public interface ZeroArgSuspendFunction extends Function {
}
