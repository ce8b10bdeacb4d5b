package v7

/**
 * Text helpers of the V2Ray stats lines.
 */
object StringUtils {
    /**
     * A byte count in B, KB, MB or GB (1024 steps), one decimal above bytes.
     */
    @JvmStatic
    fun formatTraffic(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        for (unit in listOf("KB", "MB")) {
            if (value < 1024) return String.format("%.1f %s", value, unit)
            value /= 1024
        }
        return String.format("%.1f GB", value)
    }

    /**
     * value kept within min..max.
     */
    @JvmStatic
    fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /**
     * The range from start up to, not including, end.
     */
    @JvmStatic
    fun until(start: Int, end: Int): IntRange = start until end
}
