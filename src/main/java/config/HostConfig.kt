package config

/**
 * The gateway and content hosts the app is configured with at start (each with a staging twin);
 * baseUrl() is the gateway's.
 */
object HostConfig {

    private var apiHost = ""
    private var apiHostStaging = ""
    private var contentHost = ""
    private var contentHostStaging = ""

    @JvmStatic
    fun setApiHosts(host: String, stagingHost: String) {
        apiHost = host
        apiHostStaging = stagingHost
    }

    @JvmStatic
    fun setContentHosts(host: String, stagingHost: String) {
        contentHost = host
        contentHostStaging = stagingHost
    }

    @JvmStatic
    fun baseUrl(): String = "https://$apiHost"
}
