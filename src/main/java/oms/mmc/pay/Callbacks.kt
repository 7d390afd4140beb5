package oms.mmc.pay

/** The callbacks of the pay library's requests. */
object Callbacks {
    /** A request's result. */
    fun interface ResultCallback<T> {
        fun onResult(result: T)
    }
}
