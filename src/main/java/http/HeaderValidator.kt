/*
 * Each check throws IllegalArgumentException at the first bad character; the message gives the
 * character code, its index and the whole string.
 */
package http

/**
 * Checks of HTTP header names and values: printable ASCII only (values may also hold tabs).
 */
object HeaderValidator {
    @JvmStatic
    fun checkName(name: String) {
        require(name.isNotEmpty()) { "name is empty" }
        for (i in name.indices) {
            val c = name[i]
            // The range 0x21 to 0x7e leaves out space and control characters, so "Content Type"
            // fails at index 7.
            require(c in '\u0021'..'\u007e') {
                "Unexpected char %#04x at %d in header name: %s".format(c.code, i, name)
            }
        }
    }

    @JvmStatic
    fun checkValue(value: String, name: String) {
        // An empty value passes. Space and tab are allowed, so "a b" passes, while a value holding
        // a newline fails.
        for (i in value.indices) {
            val c = value[i]
            require(c == '\t' || c in '\u0020'..'\u007e') {
                "Unexpected char %#04x at %d in %s value: %s".format(c.code, i, name, value)
            }
        }
    }
}
