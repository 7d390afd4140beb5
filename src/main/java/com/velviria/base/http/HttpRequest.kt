package com.velviria.base.http

/**
 * A request description: its URL and how it is retried (timeout in milliseconds, retries, and the
 * factor each retry's timeout grows by).
 */
class HttpRequest {

    class Builder(val url: String) {
        var timeoutMs = 10_000
            private set
        var maxRetries = 1
            private set
        var backoffMultiplier = 1.0f
            private set

        fun setRetryPolicy(timeoutMs: Int, maxRetries: Int, backoffMultiplier: Float): Builder {
            this.timeoutMs = timeoutMs
            this.maxRetries = maxRetries
            this.backoffMultiplier = backoffMultiplier
            return this
        }
    }
}
