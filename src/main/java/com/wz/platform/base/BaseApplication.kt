package com.wz.platform.base

import android.app.Application

/**
 * The platform's Application base: keeps the running instance and the process-wide switches that
 * start-up code sets.
 */
open class BaseApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var instance: BaseApplication
            private set

        /** Debug switch for 1-cent payments; off unless the developer panel turns it on. */
        @JvmStatic
        var isOneYuanEnabled = false

        private var testEnv = false

        @JvmStatic
        fun isTestEnv(): Boolean = testEnv

        @JvmStatic
        fun setTestEnv(testEnv: Boolean) {
            this.testEnv = testEnv
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
