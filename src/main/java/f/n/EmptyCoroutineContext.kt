package f.n

/**
 * The empty context: it holds no element. [e] is its only instance.
 */
class e_2 private constructor() : d_2 {

    override fun <E : d_2.b_2> get(key: d_2.c_2<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, d_2.b_2) -> R): R = initial

    override fun minusKey(key: d_2.c_2<*>): d_2 = this

    companion object {
        /** The empty context */
        @JvmField
        val e: d_2 = e_2()
    }
}
