package api

/** The answer of a request for one item: the item (null when the server gave none), or that the sign-in expired. */
interface ItemCallback<T> {
    fun onResult(item: T?)

    fun onLoginExpired()
}
