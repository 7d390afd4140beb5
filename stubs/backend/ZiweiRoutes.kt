// Stand-in backend (see BackendServer): the paths of the Zi Wei part. The update check
// (oms.mmc.version.update, GET /app/version) compares the version the app sends with the latest
// version this server holds for the app and answers UpdateInfoModel's fields.
package backend

object ZiweiRoutes : Routes {
    /** The latest version of each app (by its appid, the product id of its AppConfig), with its release note. */
    private val latest = mapOf(
        "3" to Release("3.2.0", "紫微斗数", "1. 命盘排盘更准确\n2. 修复已知问题"),
    )

    class Release(val version: String, val title: String, val content: String)

    /** -1, 0 or 1 as version a is lower than, equal to or higher than b ("3.10.1" > "3.9"). */
    fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    override fun register(router: Router) {
        router.get("/app/version") { req ->
            val appId = req.param("appid").orEmpty()
            val release = latest[appId] ?: return@get BackendResponse.error(404, "未知应用：$appId")
            val current = req.param("version").orEmpty()
            val update = compareVersions(current, release.version) < 0
            BackendResponse.json(
                mapOf(
                    "isUpdate" to if (update) 1 else 0,
                    "isMyself" to 1,
                    "guideType" to 0,
                    "appVerion" to release.version,
                    "appTitle" to release.title,
                    "appContent" to release.content,
                    "appUrl" to "http://${BackendServer.host}/app/download/${release.version}.apk",
                    "appBundle" to appId,
                    "type" to 0,
                    "background_url" to "",
                    "width" to 0,
                    "height" to 0,
                    "appPackageHash" to "",
                )
            )
        }
    }
}
