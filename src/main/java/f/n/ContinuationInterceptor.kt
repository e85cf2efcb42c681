package f.n

/**
 * The interceptor element. Its key [Key] is the one that CoroutineContext.plus keeps last.
 */
interface ContinuationInterceptor : CoroutineContext.Element {

    /** The key of the interceptor element */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Every interceptor shares this one key, so a context holds at most one interceptor.
     */
    override val key: CoroutineContext.Key<*>
        get() = Key
}
