/*
 * Declares an open generic class with a private suspending helper that takes a key.
 */
package com.lt.data_structure.time

open class TimeCacheDataMap<K, V> {
    private suspend fun checkAndGetDataWithNoMutex(key: K, block: suspend (K) -> V?): V? {
        TODO()
    }
}
