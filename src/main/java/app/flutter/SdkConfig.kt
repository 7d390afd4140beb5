/*
 * Holds the SDK settings in a process-wide singleton. buildParams copies every argument into the
 * private fields and returns them as a map keyed by setting name. Each call replaces every stored
 * value, so any optional argument left out is reset to its default, not kept from an earlier call.
 */
package app.flutter

/**
 * 记录sdk需要的信息
 */
object SdkConfig {
    private var appId: String = ""
    private var appV3Id: String = ""
    private var hmacKey: String = ""
    private var hmacSecret: String = ""
    private var appChannel: String = ""
    private var umengChannel: String = ""
    private var hmacKeyDebug: String? = null
    private var hmacSecretDebug: String? = null
    private var accessToken: String? = null
    private var isTest: Boolean = false
    private var ignoreGlobalParameters: Boolean = false
    private var ignoreRequestParametersHost: String? = null
    private var addDioLog: Boolean = false
    private var showLog: Boolean = false
    private var developerModeIsLowPrice: Boolean = false

    fun buildParams(
        appId: String,
        appV3Id: String,
        hmacKey: String,
        hmacSecret: String,
        appChannel: String,
        umengChannel: String,
        hmacKeyDebug: String? = null,
        hmacSecretDebug: String? = null,
        accessToken: String? = null,
        isTest: Boolean = false,
        ignoreGlobalParameters: Boolean = false,
        ignoreRequestParametersHost: String? = null,
        addDioLog: Boolean = false,
        showLog: Boolean = false,
        developerModeIsLowPrice: Boolean = false
    ): HashMap<String, *> {
        this.appId = appId
        this.appV3Id = appV3Id
        this.hmacKey = hmacKey
        this.hmacSecret = hmacSecret
        this.appChannel = appChannel
        this.umengChannel = umengChannel
        this.hmacKeyDebug = hmacKeyDebug
        this.hmacSecretDebug = hmacSecretDebug
        this.accessToken = accessToken
        this.isTest = isTest
        this.ignoreGlobalParameters = ignoreGlobalParameters
        this.ignoreRequestParametersHost = ignoreRequestParametersHost
        this.addDioLog = addDioLog
        this.showLog = showLog
        this.developerModeIsLowPrice = developerModeIsLowPrice

        // The map uses the same names as the parameters, except that hmacSecret is stored under
        // "hmacSecretRelease".
        return hashMapOf<String, Any?>().apply {
            put("appId", appId)
            put("appV3Id", appV3Id)
            put("hmacKey", hmacKey)
            put("hmacSecretRelease", hmacSecret)
            put("appChannel", appChannel)
            put("umengChannel", umengChannel)
            put("isTest", isTest)
            put("ignoreGlobalParameters", ignoreGlobalParameters)
            put("addDioLog", addDioLog)
            put("showLog", showLog)
            put("developerModeIsLowPrice", developerModeIsLowPrice)

            // The nullable settings are added only when they are not null, so a reader sees a
            // missing key rather than a null value.
            if (hmacKeyDebug != null) {
                put("hmacKeyDebug", hmacKeyDebug)
            }

            if (hmacSecretDebug != null) {
                put("hmacSecretDebug", hmacSecretDebug)
            }

            if (accessToken != null) {
                put("accessToken", accessToken)
            }

            if (ignoreRequestParametersHost != null) {
                put("ignoreRequestParametersHost", ignoreRequestParametersHost)
            }
        }
    }

}
