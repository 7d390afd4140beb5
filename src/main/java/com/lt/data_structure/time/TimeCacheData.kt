/*
 * Caches one value for a fixed number of minutes and reloads it through a suspending loader
 * supplied by the caller when the value is missing or stale. The two public readers and clearData
 * all serialize on one Mutex. Both readers go through a single unlocked check-and-load helper, so
 * only one loader runs at a time.
 */
package com.lt.data_structure.time

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import util.TimeUtil

open class TimeCacheData<T>(private val expireMinutes: Int = 60) {
    private var cachedData: T? = null
    private var lastUpdateTime: Long = 0
    private val mutex = Mutex()

    /** 无锁的检查并获取数据逻辑 */
    @Suppress("UNCHECKED_CAST")
    private suspend fun checkAndGetDataWithNoMutex(block: suspend () -> T): T {
        // With the default of 60 minutes, the limit is 60*60*1000 = 3,600,000 ms. A null cached
        // value also forces a reload, so a loader that returns null runs again on every call.
        if (cachedData == null || (TimeUtil.currentTimeMillis() - lastUpdateTime) >= expireMinutes * 60 * 1000) {
            cachedData = block()
            lastUpdateTime = TimeUtil.currentTimeMillis()
        }
        return cachedData as T
    }

    /** 清除缓存 */
    suspend fun clearData(block: (suspend () -> Unit)?) {
        mutex.withLock {
            block?.invoke()
            cachedData = null
            lastUpdateTime = 0
        }
    }

    /**
     * 获取数据（自动带锁）
     * 如果缓存到期则重新获取数据，否则返回已缓存的数据。
     */
    suspend fun getData(block: suspend () -> T): T {
        return mutex.withLock { checkAndGetDataWithNoMutex(block) }
    }

    /**
     * 获取数据（外层加锁）
     *
     * 如果缓存过期，会调用 `block` 获取最新数据，然后执行 `handle` 处理数据，两者都在持有锁时执行。
     *
     * @param block 可挂起函数，用于获取新的数据。
     * @param handle 可挂起的回调函数，用于处理获取到的数据，在持有锁时执行。
     */
    suspend fun <U> getDataWithMutex(block: suspend () -> T, handle: suspend (T) -> U): U {
        return mutex.withLock {
            // Mutex is not reentrant: handle calling getData or clearData here would suspend
            // forever.
            handle(checkAndGetDataWithNoMutex(block))
        }
    }
}
