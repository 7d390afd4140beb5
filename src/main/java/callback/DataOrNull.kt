package callback

import response.HttpResponse

/** A callback for a {"data": ...} answer that hands on the data read as T, or null when the request failed. */
inline fun <reified T> dataOrNull(crossinline callback: (T?) -> Unit): DataCallback<T> =
    object : DataCallback<T>() {
        override fun onSuccess(response: HttpResponse<T>?) {
            callback(response?.body())
        }

        override fun onError(response: HttpResponse<T>?) {
            super.onError(response)
            callback(null)
        }
    }
