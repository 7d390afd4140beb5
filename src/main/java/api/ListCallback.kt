package api

/** The answer of a request for a list: the list, an empty one, a failure, or that the sign-in expired. */
interface ListCallback<T> {
    fun onSuccess(list: T)

    fun onEmpty()

    fun onError()

    fun onLoginExpired()
}
