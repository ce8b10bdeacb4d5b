/*
 * Formats byte counts for the stats lines.
 */
package text

/**
 * Text helper of the V2Ray stats lines.
 */
object StringUtils {
    /**
     * A byte count in B, KB, MB or GB (1024 steps), one decimal above bytes.
     */
    @JvmStatic
    fun formatTraffic(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        // Example: 1536 gives 1.5 KB, and 5242880 is divided twice to give 5.0 MB. Anything still
        // at or above 1024 MB leaves the loop and is shown as GB. String.format uses the default
        // locale, so some devices show 1,5 KB.
        var value = bytes / 1024.0
        for (unit in listOf("KB", "MB")) {
            if (value < 1024) return String.format("%.1f %s", value, unit)
            value /= 1024
        }
        return String.format("%.1f GB", value)
    }
}
