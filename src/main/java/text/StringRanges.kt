/*
 * A lazy sequence: no search runs until iteration, and every call to iterator builds a fresh
 * DelimitedRangesIterator over this object's fields.
 */
package text

/**
 * The ranges of input between the delimiters nextMatch finds (index and length of each match),
 * from startIndex on; a positive limit caps the number of ranges.
 */
class StringRanges(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val nextMatch: CharSequence.(Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = DelimitedRangesIterator(this)
}
