package app.config

import android.content.Context
import android.provider.Settings
import appcontext.AppContextProvider
import com.wz.platform.base.util.ChannelHelper
import user.UserManager
import java.util.Locale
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
    fun getLanguage(): String
    fun getPackageName(): String
    fun getDisplayName(): String
    fun getLocale(): String
    fun getProductType(): String
    fun isPaidVersion(): Boolean
    fun getBuildTag(): String
    fun getSubProductId(): String

    /*
     * Members with a default taken from the device, the user or the members above; an app's config
     * overrides what it knows.
     */
    fun getDeviceId(): String = Settings.Secure.getString(
        AppContextProvider.instance.context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    fun getChannelName(): String = getChannelId()
    fun getAppVersion(): String = AppContextProvider.instance.context.let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
    }
    fun getUserId(): String = UserManager.getInstance().userId
    fun getSignKey(): String = getBuildTag()
    fun getServerHost(): String = ChannelHelper.getApiHost()
    fun getRegion(): String = Locale.getDefault().country
    fun getAppName(): String = AppContextProvider.instance.context.let {
        it.applicationInfo.loadLabel(it.packageManager).toString()
    }
    fun getPlatformName(): String = "wanzong_platform"
    fun getPlatform(): String = getPlatformName()
    fun getOrderPlatform(): String = getPlatformName()
    fun getPayAppKey(): String = getPayType()
    fun getPayAppId(): String = getPayAppKey()

    /** The app's id with the server (given by an app's platform tag). */
    fun getAppId(): String = getPlatformTag()
    fun getV3AppId(): String = getAppId()

    /** The app's secret with the server (given by an app's build tag). */
    fun getAppSecret(): String = getBuildTag()
    fun getProductSecret(): String = getAppSecret()
    fun getAppKey(): String = getProductKey()
    fun getServiceKey(): String = getProductKey()
    fun getProductCode(): String = getProductId()
    fun getChannel(): String = getChannelId()
    fun getAccountId(): String = getUserId()

    /** What the web pages are told about the app. */
    fun getSource(): String = getSubProductId()
    fun getServiceContent(): String = getDisplayName()
    fun getPayInfo(): String = ""

    /** VIP signs of the BaZi and platform memberships; none unless an app names them. */
    fun getBaziSign(): String = ""
    fun getWanZongSign(): String = ""

    fun isMiniProgramEnabled(): Boolean = false

    /** Hosts handed to the Flutter pages; all on the app's API host unless an app names others. */
    fun getBaseUrl(): String = "https://" + getServerHost()
    fun getFanciUrl(): String = getBaseUrl()
    fun getPayUrl(): String = getBaseUrl()
    fun getChatUrl(): String = getBaseUrl()
    fun getStatusUrl(): String = getBaseUrl()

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
