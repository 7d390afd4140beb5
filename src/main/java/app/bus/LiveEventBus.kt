package app.bus

import androidx.lifecycle.MutableLiveData

/**
 * Events by key, across screens: each key holds one LiveData that posters set and observers watch.
 */
class LiveEventBus private constructor() {

    private val channels = HashMap<String, MutableLiveData<Any>>()

    /** The channel of key, carrying values of type. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    companion object {
        private val INSTANCE = LiveEventBus()

        fun get(): LiveEventBus = INSTANCE
    }
}
