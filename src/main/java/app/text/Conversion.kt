/*
 * Turns any non-null value into text through its toString.
 */
package app.text

object Conversion {
    /**
     * A value as text.
     */
    @JvmStatic
    fun toText(value: Any): CharSequence = value.toString()
}
