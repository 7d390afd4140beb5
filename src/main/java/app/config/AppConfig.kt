package app.config

import android.content.Context
import com.wz.platform.base.pay.WzCommonPayActivity

interface AppConfig {
    fun getToken(): String = AppConfigDefaults.defaultToken(this)
    fun getProductKey(): String = AppConfigDefaults.defaultProductKey(this)
    fun getProductId(): String = AppConfigDefaults.defaultProductId(this)
    fun getPayType(): String = AppConfigDefaults.defaultPayType(this)
    fun getChannelId(): String = AppConfigDefaults.defaultChannelId(this)
    fun getVipProductId(): String = AppConfigDefaults.defaultVipProductId(this)
    fun getPayActivityClass(): Class<*> = AppConfigDefaults.defaultPayActivityClass(this)
    fun getPlatformTag(): String = AppConfigDefaults.defaultPlatformTag(this)
    fun getSecondaryProductId(): String = AppConfigDefaults.defaultSecondaryProductId(this)

    /**
     * Compares against getVipProductId(), so overriding that method also changes this check. With
     * the default, it matches product type "10035".
     */
    fun isVipProductType(): Boolean = AppConfigDefaults.isVipProductType(this)

    /**
     * From here on members have no default, and every implementation must provide them.
     */
    fun getDeviceId(): String
    fun getLanguage(): String
    fun getChannelName(): String
    fun getPackageName(): String
    fun getDisplayName(): String
    fun getAppVersion(): String
    fun getUserId(): String
    fun getSignKey(): String
    fun getLocale(): String
    fun getProductType(): String
    fun getServerHost(): String
    fun getRegion(): String
    fun isPaidVersion(): Boolean
    fun getBuildTag(): String
    fun getSubProductId(): String
    fun getAppName(): String

    object AppConfigDefaults {
        /**
         * These defaults ignore config and return fixed values. Only isVipProductType reads from
         * it.
         */
        @JvmStatic
        fun defaultToken(config: AppConfig): String = ""

        @JvmStatic
        fun defaultProductKey(config: AppConfig): String = "public_tianmingbazi"

        @JvmStatic
        fun defaultProductId(config: AppConfig): String = "10358"

        @JvmStatic
        fun defaultPayType(config: AppConfig): String = "4"

        @JvmStatic
        fun defaultChannelId(config: AppConfig): String = "10317"

        @JvmStatic
        fun defaultVipProductId(config: AppConfig): String = "10035"

        @JvmStatic
        fun defaultPayActivityClass(config: AppConfig): Class<*> = WzCommonPayActivity::class.java

        @JvmStatic
        fun defaultPlatformTag(config: AppConfig): String = "wanzong_platform"

        @JvmStatic
        fun defaultSecondaryProductId(config: AppConfig): String = "10332"

        /**
         * True when the product type equals the VIP product id, the display name
         * or the sub product id.
         */
        @JvmStatic
        fun isVipProductType(config: AppConfig): Boolean =
            config.getProductType() == config.getVipProductId() ||
                (config.getProductType() == config.getDisplayName() ||
                    config.getProductType() == config.getSubProductId())

        /**
         * Default does nothing; implementations that need a [Context] may override
         * [AppConfig.attachContext].
         */
        @JvmStatic
        fun attachDefaultContext(config: AppConfig, context: Context) {
            // no-op.
        }
    }

    /**
     * The default is a no-op, and the context is not kept anywhere.
     */
    fun attachContext(context: Context) = AppConfigDefaults.attachDefaultContext(this, context)
}
