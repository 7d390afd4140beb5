package com.velviria.base.http

/**
 * A request description: its URL, method ([METHOD_GET] or [METHOD_POST]), parameters (in the query
 * of a GET, the form of a POST) and how it is retried (timeout in milliseconds, retries, and the
 * factor each retry's timeout grows by).
 */
class HttpRequest private constructor(builder: Builder) {
    val url: String = builder.url
    val method: Int = builder.method
    val params: Map<String, String> = LinkedHashMap(builder.params)
    val timeoutMs: Int = builder.timeoutMs
    val maxRetries: Int = builder.maxRetries
    val backoffMultiplier: Float = builder.backoffMultiplier

    class Builder(val url: String) {
        var timeoutMs = 10_000
            private set
        var maxRetries = 1
            private set
        var backoffMultiplier = 1.0f
            private set
        var method = METHOD_GET
            private set
        internal val params = LinkedHashMap<String, String>()

        fun setRetryPolicy(timeoutMs: Int, maxRetries: Int, backoffMultiplier: Float): Builder {
            this.timeoutMs = timeoutMs
            this.maxRetries = maxRetries
            this.backoffMultiplier = backoffMultiplier
            return this
        }

        fun setMethod(method: Int): Builder {
            this.method = method
            return this
        }

        /** A parameter, sent as its text; a null value is left out. */
        fun addParam(key: String, value: Any?): Builder {
            if (value != null) params[key] = value.toString()
            return this
        }

        fun build(): HttpRequest = HttpRequest(this)
    }

    companion object {
        const val METHOD_GET = 0
        const val METHOD_POST = 1
    }
}
