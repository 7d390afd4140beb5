package app.config

/**
 * 应用级 holder for the host-provided [AppConfig].
 */
class AppConfigHolder private constructor() {
    /**
     * Must be set before any isProduct* call or appConfig read, which otherwise throw
     * UninitializedPropertyAccessException.
     */
    lateinit var currentAppConfig: AppConfig

    fun isProductGroupA(): Boolean =
        currentAppConfig.getProductType() == "10020" || currentAppConfig.getProductType() == "10354"

    /**
     * These three ids equal the channel, VIP and secondary product defaults in AppConfig.
     */
    fun isProductGroupB(): Boolean =
        currentAppConfig.getProductType() in listOf("10317", "10035", "10332")

    fun isProduct10317(): Boolean   = currentAppConfig.getProductType() == "10317"
    fun isProduct10035(): Boolean   = currentAppConfig.getProductType() == "10035"
    fun isProduct10332(): Boolean   = currentAppConfig.getProductType() == "10332"
    fun isProduct10039(): Boolean   = currentAppConfig.getProductType() == "10039"

    companion object {
        @JvmStatic
        val instance: AppConfigHolder by lazy { AppConfigHolder() }

        val appConfig: AppConfig
            get() = instance.currentAppConfig
    }
}
