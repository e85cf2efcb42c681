package f.n

/**
 * The empty context: it holds no element. [INSTANCE] is its only instance.
 */
class EmptyCoroutineContext private constructor() : CoroutineContext {

    /**
     * Every lookup misses, so get returns null for any key.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    /**
     * With no elements, operation is never called and initial comes back unchanged.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    companion object {
        /** The empty context */
        @JvmField
        val INSTANCE: CoroutineContext = EmptyCoroutineContext()
    }
}
