package f.n

/**
 * The interceptor element. Its key [b] is the one that d_2.plus keeps last.
 */
interface c_2 : d_2.b_2 {

    /** The key of the interceptor element */
    companion object b : d_2.c_2<c_2>

    override val key: d_2.c_2<*>
        get() = b
}
