package com.velviria.base.http

import com.velviria.base.http.error.HttpError

/** Hears a request's answer on the main thread: its body, or its failure, then its end. */
abstract class HttpCallback<T> {
    abstract fun onSuccess(result: T)

    open fun onError(error: HttpError) {}

    open fun onFinish() {}
}
