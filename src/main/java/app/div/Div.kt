/*
 * Each element exposes its shared properties through value.
 */
package app.div

/**
 * An element of a layout; value gives its common part.
 */
abstract class Div {
    abstract fun value(): DivBase
}
