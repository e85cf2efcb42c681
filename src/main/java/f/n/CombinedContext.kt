package f.n

/**
 * A context of two parts: the context [left] and one [element] after it.
 * Longer contexts nest on the left, so the last element added is the outermost.
 */
class b_2(private val left: d_2, private val element: d_2.b_2) : d_2 {

    /** The element is checked first, then the left part. */
    override fun <E : d_2.b_2> get(key: d_2.c_2<E>): E? =
        element[key] ?: left[key]

    /** Visits the left part first, so elements come in the order they were added. */
    override fun <R> fold(initial: R, operation: (R, d_2.b_2) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Removing the element leaves the left part; an unchanged left part returns this, and a left
     * part that became empty leaves the element alone.
     */
    override fun minusKey(key: d_2.c_2<*>): d_2 {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === e_2.e -> element
            else -> b_2(newLeft, element)
        }
    }
}
