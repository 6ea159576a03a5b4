/*
 * Removes characters for which a.a returns true from both ends of a character sequence. It scans
 * inward from the start, then inward from the end, and returns the middle subsequence.
 */
package kotlin.b

internal open class m : l() {

    companion object {

        /**
         * Returns a subsequence of [receiver] with leading and trailing characters matching [a.a] removed.
         */
        @JvmStatic
        fun a(receiver: CharSequence): CharSequence {
            var startIndex = 0
            var endIndex = receiver.length - 1
            var startFound = false

            while (startIndex <= endIndex) {
                val index = if (startFound) endIndex else startIndex
                val match = a.a(receiver[index])

                if (!startFound) {
                    if (!match)
                        startFound = true
                    else
                        startIndex += 1
                }
                else {
                    if (!match)
                        break
                    else
                        endIndex -= 1
                }
            }

            // If a.a matches only positions 0, 1 and 4 of a five-character input, start stops at 2
            // and end at 3, giving characters 2 to 3. If every character matches, start passes end
            // and the result is empty, as it is for empty input.
            return receiver.subSequence(startIndex, endIndex + 1)
        }
    }

}
