package f.n

/**
 * A context of two parts: the context [left] and one [element] after it.
 * Longer contexts nest on the left, so the last element added is the outermost.
 */
class CombinedContext(private val left: CoroutineContext, private val element: CoroutineContext.Element) : CoroutineContext {

    /** The element is checked first, then the left part. */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        element[key] ?: left[key]

    /** Visits the left part first, so elements come in the order they were added. */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Removing the element leaves the left part; an unchanged left part returns this, and a left
     * part that became empty leaves the element alone.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // plus never leaves two elements with one key, so the left part need not be searched once
        // the element matches.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // Returning the same object lets callers compare with === and avoids a new allocation.
            newLeft === left -> this
            // Avoids wrapping a lone element around the empty context.
            newLeft === EmptyCoroutineContext.INSTANCE -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
