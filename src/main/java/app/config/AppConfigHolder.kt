package app.config

/**
 * 应用级 holder for the host-provided [AppConfig].
 */
class AppConfigHolder private constructor() {
    /**
     * Must be set before any isProduct* call or appConfig read, which otherwise throw
     * UninitializedPropertyAccessException.
     */
    lateinit var appConfig: AppConfig

    fun isProductGroupA(): Boolean =
        appConfig.getProductType() == "10020" || appConfig.getProductType() == "10354"

    /**
     * These three ids equal the channel, VIP and secondary product defaults in AppConfig.
     */
    fun isProductGroupB(): Boolean =
        appConfig.getProductType() in listOf("10317", "10035", "10332")

    fun isProduct10317(): Boolean   = appConfig.getProductType() == "10317"
    fun isProduct10035(): Boolean   = appConfig.getProductType() == "10035"
    fun isProduct10332(): Boolean   = appConfig.getProductType() == "10332"
    fun isProduct10039(): Boolean   = appConfig.getProductType() == "10039"

    /** Which app the user came from, by its product. */
    fun isElrevanChannel(): Boolean = isProduct10039()
    fun isBaziChannel(): Boolean = isProductGroupA()
    fun isCompassChannel(): Boolean = isProductGroupB()

    /** The tools switch (tool status) applies to the tools product only. */
    fun isToolEnabled(): Boolean = isProduct10317()

    /** Whether screens may show promotions; off unless an app's config turns it on. */
    fun isPromotionEnabled(): Boolean = false

    /** Whether the third-party SDKs start later than the app's own modules. */
    val shouldDelayInit: Boolean get() = false

    /** The key of the phone-number sign-in service. */
    fun getApiKey(): String = appConfig.getAppKey()

    /** The app by name, told apart from the two compass apps that have their own settings page. */
    val currentAppName: String get() = appConfig.getSubProductId()
    val xunLongAppName: String get() = "xunlongluopan"
    val fengShuiAppName: String get() = "fengshuiluopan"

    companion object {
        @JvmStatic
        val instance: AppConfigHolder by lazy { AppConfigHolder() }

        val appConfig: AppConfig
            get() = instance.appConfig
    }
}
