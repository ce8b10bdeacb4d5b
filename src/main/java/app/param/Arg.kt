package app.param

/**
 * A function argument: its type, and whether it takes any number of values.
 */
class Arg(val type: Enum<*>, val isVararg: Boolean)
