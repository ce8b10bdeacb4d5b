/*
 * Wraps a colour int; of is a static factory for Java callers.
 */
package app.color

/**
 * A colour as an ARGB int.
 */
class ColorValue(val value: Int) {
    companion object {
        @JvmStatic
        fun of(value: Int): ColorValue = ColorValue(value)
    }
}
