package text

object CharSequences {
    /**
     * The index of the last character, -1 when empty.
     */
    fun lastIndex(text: CharSequence): Int = text.length - 1
}
