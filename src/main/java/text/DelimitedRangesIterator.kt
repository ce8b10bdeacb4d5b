/*
 * Lazily yields the index ranges between the delimiter matches that ranges.nextMatch finds.
 * hasNext computes one range through advance and caches it, and next hands it out and clears the
 * cache. A positive limit caps the number of ranges: when it is reached, everything from the last
 * boundary to the end becomes the final range.
 */
package text

import java.util.NoSuchElementException

class DelimitedRangesIterator(
    private val ranges: StringRanges
) : Iterator<IntRange> {
    private var state = -1 // -1 = not computed, 0 = end, 1 = has next
    private var rangeStart: Int // next start index
    private var searchIndex: Int // next search index (-1 if done)
    private var nextRange: IntRange? = null
    private var count = 0

    init {
        // initialize rangeStart and searchIndex from the start index and input length
        searchIndex = ranges.startIndex.coerceIn(0, ranges.input.length)
        rangeStart = searchIndex
    }

    private fun advance() {
        if (searchIndex < 0) {
            state = 0
            nextRange = null
        } else {
            // limit check
            if ((ranges.limit > 0 && ++count >= ranges.limit) || searchIndex > ranges.input.length) {
                nextRange = IntRange(rangeStart, ranges.input.lastIndex)
                searchIndex = -1
            } else {

                val match = ranges.nextMatch(ranges.input, searchIndex)

                if (match == null) {
                    nextRange = IntRange(rangeStart, ranges.input.lastIndex)
                    searchIndex = -1
                } else {
                    val index = match.first
                    val length = match.second
                    // For "a,b" with a match (1, 1), this gives 0 until 1 ("a") and moves
                    // rangeStart to 2. The next call finds no match and returns 2..2 ("b").
                    nextRange = rangeStart until index
                    rangeStart = index + length
                    // After a zero-length match the search moves one position ahead, so the same
                    // empty match is not found forever. rangeStart stays at the match.
                    searchIndex = rangeStart + (if (length == 0) 1 else 0)
                }
            }
            state = 1
        }
    }


    override fun hasNext(): Boolean {
        if (state == -1) advance()
        return state == 1
    }


    override fun next(): IntRange {
        if (state == -1) advance()
        if (state == 0) throw NoSuchElementException()
        val res = nextRange as IntRange
        nextRange = null
        // Resetting to -1 makes the following hasNext or next compute a fresh range.
        state = -1
        return res
    }
}
