// Stand-in backend (see BackendServer): the paths of the Zi Wei part. The update check
// (oms.mmc.version.update, GET /app/version) compares the version the app sends with the latest
// version this server holds for the app and answers UpdateInfoModel's fields, and serves a stand-in
// file as the release's package (/app/download/<version>.apk). The amulet server
// (oms.mmc.fu, /dade/amulet/...) offers its amulets and keeps each user's copies of them with their
// state and wish; consecrating or blessing a copy needs a paid order, and so does submitting a 解疑
// answer's order (/jieyi/order/submit).
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object ZiweiRoutes : Routes {
    /** The latest version of each app (by its appid, the product id of its AppConfig), with its release note. */
    private val latest = mapOf(
        "3" to Release("1.1.3", "紫微斗数", "1. 命盘排盘更准确\n2. 修复已知问题"),
    )

    class Release(val version: String, val title: String, val content: String)

    /** An amulet on offer; [pack] names a package amulet's pieces (their pictures). */
    class Amulet(val id: String, val name: String, val effect: String, val effectShort: String, val pack: List<String>? = null,
                 val needNextPage: Boolean = false, val needFamily: Boolean = false) {
        val image get() = "http://${BackendServer.host}/dade/img/$id.png"
    }

    private val amulets = listOf(
        Amulet("1", "招财符", "招财进宝，助正财偏财，宜经商求财者请。", "招财进宝"),
        Amulet("2", "平安符", "出入平安，驱邪避凶，护佑家宅老少。", "出入平安", needFamily = true),
        Amulet("3", "姻缘符", "催旺桃花，和合姻缘，宜求偶或求婚姻和美者请。", "和合姻缘", needNextPage = true),
        Amulet("5", "五福符", "五福临门：寿、富、康宁、好德、善终。", "五福临门",
            pack = (1..5).map { "5-$it" }),
    )

    /** A user's copy of an amulet. */
    class Copy(val listId: String, val amuletId: String, val userId: String) {
        @Volatile var status = "qingfu"
        @Volatile var expireTime = 0L
        @Volatile var wish = mapOf<String, String>()
        fun json() = mapOf("list_id" to listId, "amulet_id" to amuletId, "status" to status, "expire_time" to expireTime) + wish
    }

    private val copies = ConcurrentHashMap<String, Copy>()
    private val nextCopy = AtomicInteger(1)

    /** Orders the pay server has seen paid. The pay stand-ins never complete a payment, so none are. */
    private val paidOrders: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private fun amuletJson(amulet: Amulet, userId: String): Map<String, Any?> = mapOf(
        "id" to amulet.id, "name" to amulet.name, "effect" to amulet.effect, "effect_short" to amulet.effectShort,
        "image" to amulet.image, "pack" to amulet.pack?.map { "http://${BackendServer.host}/dade/img/$it.png" }, "need_next_page" to amulet.needNextPage, "need_family" to amulet.needFamily,
        "buy_num" to 1000 + copies.values.count { it.amuletId == amulet.id },
        "users" to copies.values.filter { it.amuletId == amulet.id && it.userId == userId }.sortedBy { it.listId.toInt() }.map { it.json() },
    )

    private fun ownCopy(req: BackendRequest): Copy? =
        copies[req.param("list_id").orEmpty()]?.takeIf { it.userId == req.param("user_id") }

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
        ElreVanChartRoutes.register(router)
        router.get("/dade/amulet/list") { req ->
            val userId = req.param("user_id").orEmpty()
            val list = amulets.map { amuletJson(it, userId) }
            BackendResponse.json(if (req.param("mine") == "1") list.filter { (it["users"] as List<*>).isNotEmpty() } else list)
        }
        router.get("/dade/amulet/detail") { req ->
            val amulet = amulets.find { it.id == req.param("amulet_id") } ?: return@get BackendResponse.error(404, "没有这道符")
            BackendResponse.json(amuletJson(amulet, req.param("user_id").orEmpty()))
        }
        router.post("/dade/amulet/qingfu") { req ->
            val amulet = amulets.find { it.id == req.param("amulet_id") } ?: return@post BackendResponse.error(404, "没有这道符")
            val userId = req.param("user_id").orEmpty()
            if (userId.isEmpty()) return@post BackendResponse.error(400, "缺少用户")
            val copy = Copy(nextCopy.getAndIncrement().toString(), amulet.id, userId)
            copies[copy.listId] = copy
            BackendResponse.json(copy.json())
        }
        router.post("/dade/amulet/wish") { req ->
            val copy = ownCopy(req) ?: return@post BackendResponse.error(404, "没有这道符")
            copy.wish = listOf("wish_name", "wish_address", "wish_birthday", "wish_content", "wish_json")
                .associateWith { req.param(it).orEmpty() }
            BackendResponse.json(mapOf("code" to 200, "msg" to "成功"))
        }
        for (action in listOf("kaiguang", "jiachi")) {
            router.post("/dade/amulet/$action") { req ->
                val copy = ownCopy(req) ?: return@post BackendResponse.error(404, "没有这道符")
                if (req.param("order_id").orEmpty() !in paidOrders) return@post BackendResponse.error(402, "订单未支付")
                copy.status = action
                if (action == "jiachi") copy.expireTime = System.currentTimeMillis() / 1000 + 365L * 24 * 3600
                BackendResponse.json(copy.json())
            }
        }
        router.post("/dade/amulet/huafu") { req ->
            val copy = ownCopy(req) ?: return@post BackendResponse.error(404, "没有这道符")
            copies.remove(copy.listId)
            BackendResponse.json(mapOf("code" to 200, "msg" to "成功"))
        }
        // the 解疑 server (com.velviria.lib.jieyizhuanqu.ResultTabActivity): a bought answer's order is submitted with
        // its people; only a paid order is taken
        router.post("/jieyi/order/submit") { req ->
            if (req.param("order_id").orEmpty() !in paidOrders) BackendResponse.json(mapOf("code" to 402, "msg" to "订单未支付"))
            else BackendResponse.error(501, "解答尚未生成")
        }
        // the release's package: a stand-in file (the app saves it and hands it to the installer)
        for (release in latest.values) {
            router.get("/app/download/${release.version}.apk") {
                BackendResponse(200, "stand-in package ${release.title} ${release.version}", "application/vnd.android.package-archive")
            }
        }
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
