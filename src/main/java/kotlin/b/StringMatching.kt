package kotlin.b

internal open class l : k() {

    companion object {

        /**
         * Checks whether [receiver] ends with [suffix], optionally ignoring case.
         */
        @JvmStatic
        fun a(receiver: String, suffix: String, ignoreCase: Boolean = false): Boolean {
            if (!ignoreCase)
                // Case-sensitive matching goes straight to String.endsWith.
                return (receiver as java.lang.String).endsWith(suffix)
            else
                return d.a(receiver, receiver.length - suffix.length, suffix, 0, suffix.length, true)
        }

        /**
         * Compares a region of [receiver] with a region of [other], optionally ignoring case.
         */
        @JvmStatic
        fun a(receiver: String, thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
            if (!ignoreCase)
                // regionMatches returns false instead of throwing when an offset or length falls
                // out of range.
                return (receiver as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
            else
                return (receiver as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
        }
    }

}
