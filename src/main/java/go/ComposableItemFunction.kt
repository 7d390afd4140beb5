package go

/**
 * A three-argument function handed around as a listener, factory or request.
 */
fun interface ComposableItemFunction<A, B, C, R> {
    operator fun invoke(a: A, b: B, c: C): R
}
