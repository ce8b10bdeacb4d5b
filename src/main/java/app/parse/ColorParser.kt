/*
 * A thin wrapper over Color.parseColor, which throws IllegalArgumentException on unknown input.
 */
package app.parse

import android.graphics.Color

object ColorParser {
    /**
     * The ARGB int of a colour written as #RRGGBB or #AARRGGBB.
     */
    @JvmStatic
    fun parse(value: String): Int = Color.parseColor(value)
}
