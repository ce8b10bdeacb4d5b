package app.check

/**
 * Turns a throwable into text that is never null.
 */
object ExceptionText {
    /**
     * A throwable's message, or its class name when it has none.
     */
    @JvmStatic
    fun describe(t: Throwable): String = t.message ?: t.javaClass.name
}
