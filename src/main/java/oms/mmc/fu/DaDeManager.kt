package oms.mmc.fu

import config.api.AlgorithmBaseApi

/**
 * The amulet (灵符) module: holds its options and follows the user's sign-in, since the amulets a
 * user owns are kept per user on the amulet server.
 */
class DaDeManager private constructor() {
    private var options = DaDeBuilder()
    private var userId: String? = null

    companion object {
        private val INSTANCE by lazy { DaDeManager() }

        @JvmStatic
        fun getInstance(): DaDeManager = INSTANCE
    }

    fun init(builder: DaDeBuilder) {
        options = builder
    }

    /** Picks up the signed-in user at start. */
    fun init() {
        userId = FuContextHolder.getInstance().currentUserId()
    }

    fun getOptions(): DaDeBuilder = options

    fun onLogin() {
        userId = FuContextHolder.getInstance().currentUserId()
    }

    fun onLogout() {
        userId = null
    }

    /** The user the amulets are asked for: the signed-in one, else this device. */
    fun getUserId(): String = userId ?: FuContextHolder.getInstance().currentUserId()

    /** The amulet server's [path], on the app's backend. */
    fun apiUrl(path: String): String = AlgorithmBaseApi.baseUrl() + "/dade/amulet" + path
}
