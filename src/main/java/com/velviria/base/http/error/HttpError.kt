package com.velviria.base.http.error

/** Why a request failed: the HTTP status (0 when no answer came) and the message. */
class HttpError(val status: Int, message: String?) : Exception(message)
