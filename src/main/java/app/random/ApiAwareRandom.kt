/*
 * Picks the default random source by Android API level. It uses SystemRandom on API 34 or newer,
 * or when the level can't be read, and the parent's default otherwise.
 */
package app.random

import kotlin.random.Random
import platform.RandomProvider
import random.SystemRandom

/**
 * SDK 34 及以上（或无法获取 SDK_INT）时使用 SystemRandom，否则使用父类的默认实现。
 */
open class ApiAwareRandom : RandomProvider() {

    /** 延迟初始化的 SDK_INT 缓存：只查一次反射，之后直接复用 */
    private object SdkIntHolder {
        /**
         * Evaluated once, on first access to the holder; a missing class, a non-Int value or a
         * value of zero or less all give null.
         */
        val sdkInt: Int? = run {
            try {
                val buildVersion = Class.forName("android.os.Build\$VERSION")
                val field = buildVersion.getField("SDK_INT")
                (field.get(null) as? Int)?.takeIf { it > 0 }
            } catch (e: Throwable) {
                null
            }
        }
    }

    private fun isApiLevelAtLeast(minLevel: Int): Boolean {
        val sdkInt = SdkIntHolder.sdkInt
        // 无法获取时按较新设备处理
        return sdkInt == null || sdkInt >= minLevel
    }

    override fun defaultRandom(): Random =
        if (isApiLevelAtLeast(34)) SystemRandom() else super.defaultRandom()
}
