package com.wz.platform.base.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared executors for work that must leave the main thread.
 */
class AppExecutors private constructor() {

    companion object {
        private val INSTANCE by lazy { AppExecutors() }

        @JvmStatic
        fun getInstance(): AppExecutors = INSTANCE
    }

    private val background: ExecutorService = Executors.newCachedThreadPool()

    fun backgroundExecutor(): ExecutorService = background
}
