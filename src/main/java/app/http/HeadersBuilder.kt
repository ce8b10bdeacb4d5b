/*
 * Keeps header lines as one flat list in which each name sits at an even index and its value
 * directly after it. add validates before storing, while addUnchecked and addLine store without
 * checks. removeAll and get match names ignoring case, and build copies the list into Headers.
 */
package app.http

import http.HeaderValidator

/**
 * Builds Headers: a mutable list of names and values, made into Headers by build.
 */
class HeadersBuilder {

    @JvmField
    val namesAndValues = ArrayList<String>(20)

    fun add(name: String, value: String) {
        HeaderValidator.checkName(name)
        HeaderValidator.checkValue(value, name)
        addUnchecked(name, value)
    }


    fun addUnchecked(name: String, value: String) {
        namesAndValues += name
        // Only the value is trimmed; the name is stored as given.
        namesAndValues += value.trim()
    }


    fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                namesAndValues.removeAt(i) // name
                namesAndValues.removeAt(i) // value
                // Stepping back by two cancels the following += 2, so the same index is checked
                // again; it now holds the next name.
                i -= 2
            }
            i += 2
        }
    }


    fun addLine(line: String) {
        // Searching from 1 keeps a leading colon in the name: ":path:/x" splits at 5 into ":path"
        // and "/x".
        val index = line.indexOf(':', startIndex = 1) // Skip a leading colon
        when {
            index != -1 -> {
                addUnchecked(line.substring(0, index), line.substring(index + 1))
            }
            line[0] == ':' -> {
                addUnchecked("", line.substring(1)) // Empty header name.
            }
            else -> {
                addUnchecked("", line) // No header name.
            }
        }
    }

    fun build(): Headers {
        return Headers(namesAndValues.toTypedArray())
    }

    operator fun get(name: String): String? {
        // The scan runs from the last pair backwards, so when a name repeats, the value added most
        // recently is returned.
        for (i in namesAndValues.size - 2 downTo 0 step 2) {
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                return namesAndValues[i + 1]
            }
        }
        return null
    }
}
