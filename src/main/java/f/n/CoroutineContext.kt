package f.n

interface CoroutineContext {

    /**
     * Key of a context element.
     * Used by [get] and [minusKey] to find
     * the element of the given key in the context
     */

    interface Key<E : Element>

    /**
     * A single element of the context.
     * An element is itself a context that holds only this element
     */

    interface Element: CoroutineContext{
        /** A key of this context element */
        val key: Key<*>

        /**
         * The cast is unchecked; it relies on an element's key being typed for that element.
         */
        override operator fun <E : Element> get(key: Key<E>): E? =
            if (this.key == key) this as E else null


        /**
         * An element folds as a one-element context, so operation runs once, on the element
         * itself.
         */
        override fun <R> fold(initial: R, operation: (R, Element) -> R) : R =
            operation(initial, this)


        /**
         * Removing its own key leaves the empty context EmptyCoroutineContext.INSTANCE.
         */
        override fun minusKey(key: Key<*>):CoroutineContext =
            if (this.key == key) EmptyCoroutineContext.INSTANCE else this

    }

    /** Returns the element with the given [key] from this context or `null` */
    operator fun <E : Element> get(key: Key<E>): E?

    /**
     * Returns a context with the elements of this context and of [context].
     * Elements of [context] replace elements of this context with the same key,
     * and the element with the key `ContinuationInterceptor.Key` is always kept last.
     * @param context the context to add
     */
    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext.INSTANCE) {
            // Adding the empty context returns this unchanged.
            this
        } else {
            // The fold starts from this context and adds each element of context in turn, so added
            // elements replace older ones.
            context.fold(this) { acc, element ->
                // drop the element with the same key from the accumulated context
                val removed = acc.minusKey(element.key)
                // If the replaced element was the only one, the result is the new element alone.
                if (removed === EmptyCoroutineContext.INSTANCE) {
                    // A lone element is a context in itself, so it needs no CombinedContext.
                    element
                } else {
                    // keep the element with the key `ContinuationInterceptor.Key` at the end
                    val lastElement = removed[ContinuationInterceptor.Key]
                    // With no interceptor present, the new element goes outermost, as the last one
                    // added.
                    if (lastElement == null) {
                        CombinedContext(removed, element)
                    } else {
                        // The interceptor is taken out and put back outermost, after the new
                        // element, so get finds it first.
                        val left = removed.minusKey(ContinuationInterceptor.Key)
                        if (left === EmptyCoroutineContext.INSTANCE)
                            // With removed = {L}, element X gives CombinedContext(X, L); with removed =
                            // {A, L}, it gives CombinedContext(CombinedContext(A, X), L).
                            CombinedContext(element, lastElement)
                        else
                            CombinedContext(CombinedContext(left, element), lastElement)
                    }
                }
            }
        }

    /**
     * Accumulates entries of this context starting with the given
     * [initial] value and applying [operation] to the current
     * accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

     /** Returns this context without the element with the given [key] */
    fun minusKey(key: Key<*>): CoroutineContext
}
