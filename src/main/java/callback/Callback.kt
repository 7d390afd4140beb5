package callback

/**
 * A deferred action or value: invoked with no arguments, it runs and hands back its result.
 */
fun interface Callback<T> {
    operator fun invoke(): T
}
