// Stand-in backend (see BackendServer): the paths of the home part - the user's app settings on
// the order server (the prayer reminders of NotificationSettingActivity), kept in memory per user
// (access token, or the device when signed out).
package backend

import com.google.gson.JsonParser

object HomeRoutes : Routes {

    /** user -> setting type -> its JSON content as saved. */
    private val settings = HashMap<String, HashMap<String, String>>()

    private fun owner(req: BackendRequest): String =
        req.header("access-token").orEmpty().ifEmpty { "device" }

    override fun register(router: Router) {
        // NotificationSettingViewModel.fetchPrayInit: the saved settings; reminders are off until saved.
        router.get("/order_app/init_config") { req ->
            val saved = synchronized(settings) { settings[owner(req)]?.get("pray_notify") }
            val pray = saved?.let { JsonParser.parseString(it) }
                ?: JsonParser.parseString("""{"god_unlock":"close","god_incense":"close","god_treasure":"close"}""")
            BackendResponse.data(mapOf("version" to "1", "expire_date" to "", "pray_notify" to pray))
        }
        // NotificationSettingViewModel.updatePrayNotify: saves one setting (type, content JSON).
        router.post("/order_app/save_config") { req ->
            val type = req.param("type").orEmpty()
            val content = req.param("content").orEmpty()
            val valid = type.isNotEmpty() && runCatching { JsonParser.parseString(content).isJsonObject }.getOrDefault(false)
            if (!valid) return@post BackendResponse.error(400, "参数错误")
            synchronized(settings) { settings.getOrPut(owner(req)) { HashMap() }[type] = content }
            BackendResponse.data(null)
        }
    }
}
