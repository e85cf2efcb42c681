package f.n

interface d_2 {

    /**
     * Key of a context element.
     * Used by [get] and [minusKey] to find
     * the element of the given key in the context
     */

    interface c_2<E : b_2>

    /**
     * A single element of the context.
     * An element is itself a context that holds only this element
     */

    interface b_2: d_2{
        /** A key of this context element */
        val key: c_2<*>

        /**
         * The cast is unchecked; it relies on an element's key being typed for that element.
         */
        override operator fun <E : b_2> get(key: c_2<E>): E? =
            if (this.key == key) this as E else null


        override fun <R> fold(initial: R, operation: (R, b_2) -> R) : R =
            operation(initial, this)


        /**
         * Removing its own key leaves the empty context e_2.e.
         */
        override fun minusKey(key: c_2<*>):d_2 =
            if (this.key == key) e_2.e else this

    }

    /** Returns the element with the given [key] from this context or `null` */
    operator fun <E : b_2> get(key: c_2<E>): E?

    /**
     * Returns a context with the elements of this context and of [context].
     * Elements of [context] replace elements of this context with the same key,
     * and the element with the key `f.n.c_2.b` is always kept last.
     * @param context the context to add
     */
    operator fun plus(context: d_2): d_2 =
        if (context === e_2.e) {
            // Adding the empty context returns this unchanged.
            this
        } else {
            // The fold starts from this context and adds each element of context in turn, so added
            // elements replace older ones.
            context.fold(this) { acc, element ->
                // drop the element with the same key from the accumulated context
                val removed = acc.minusKey(element.key)
                // If the replaced element was the only one, the result is the new element alone.
                if (removed === e_2.e) {
                    element
                } else {
                    // keep the element with the key `f.n.c_2.b` at the end
                    val lastElement = removed[f.n.c_2.b]
                    if (lastElement == null) {
                        f.n.b_2(removed, element)
                    } else {
                        val left = removed.minusKey(f.n.c_2.b)
                        if (left === e_2.e)
                            // With removed = {L}, element X gives b_2(X, L); with removed = {A,
                            // L}, it gives b_2(b_2(A, X), L).
                            f.n.b_2(element, lastElement)
                        else
                            f.n.b_2(f.n.b_2(left, element), lastElement)
                    }
                }
            }
        }

    /**
     * Accumulates entries of this context starting with the given
     * [initial] value and applying [operation] to the current
     * accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, b_2) -> R): R

     /** Returns this context without the element with the given [key] */
    fun minusKey(key: c_2<*>): d_2
}
