/*
 * Startup entry that forwards every configuration value unchanged and in the same order to
 * AppRouter.init, with no checks or state of its own. Because most parameters are positional
 * Strings, swapping two of them would still compile, so callers must keep the order.
 */
package app.calratro

import android.app.Application
import app.router.AppRouter

object BountyCommunityInitializer {
    fun initSdk(
        context: Application,
        appId: String,
        appIdV3: String,
        hmacKey: String,
        hmacSecret: String,
        mmcChannel: String,
        appChannel: String,
        commonAppId: String,
        isDebug: Boolean,
        marketId: String,
        packageName: String,
        appVersion: String,
        isOnline: Boolean,
    ) {
        AppRouter.init(
            context,
            appId,
            appIdV3,
            hmacKey,
            hmacSecret,
            mmcChannel,
            appChannel,
            commonAppId,
            isDebug,
            marketId,
            packageName,
            appVersion,
            isOnline,
        )
    }
}
