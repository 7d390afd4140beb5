// Stand-in backend (see BackendServer): the order server's archives of a user (api.CouponApi) - the
// records a user saves (people, and pairs for 合盘), kept in memory per user (access token, or the
// device's unique id when signed out), with their groups, remarks and deletion; orders bound to a
// user; coupons (none are issued here); the region tree of the address and birthplace pickers
// (AddressRegionRepository). Registered by BaziRoutes.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.atomic.AtomicLong

object ArchiveRoutes {

    private val GROUPS = listOf("全部", "自己", "恋人", "伴侣", "孩子", "父母", "家人", "亲友", "朋友", "同事", "领导", "客户", "名人", "其他")

    /** user -> type -> records (newest first). */
    private val records = HashMap<String, HashMap<String, MutableList<JsonObject>>>()
    private val nextId = AtomicLong(100001)

    private fun owner(req: BackendRequest): String =
        req.param("access_token").orEmpty().ifEmpty { "device:" + req.param("unique_id").orEmpty() }

    private fun list(req: BackendRequest, type: String): MutableList<JsonObject> =
        records.getOrPut(owner(req)) { HashMap() }.getOrPut(type) { ArrayList() }

    /** The saved record of that id with its owner (the chat's record card is made from it). */
    fun record(id: String?): Pair<String, JsonObject>? = synchronized(records) {
        records.entries.firstNotNullOfOrNull { (owner, types) -> types.values.flatten().firstOrNull { it.get("id")?.asString == id }?.let { owner to it } }
    }

    /** A region with its children (province -> city -> district), as AddressRegionBean reads it. */
    private fun region(id: Int, code: String, name: String, lng: String = "", lat: String = "", vararg child: Map<String, Any>) =
        mapOf("id" to id.toString(), "code" to code, "name" to name, "longitude" to lng, "latitude" to lat, "child" to child.toList())

    private val REGIONS = listOf(
        region(1, "110000", "北京市", "116.41", "39.90", region(2, "110100", "北京市", "116.41", "39.90",
            region(3, "110101", "东城区", "116.42", "39.93"), region(4, "110105", "朝阳区", "116.44", "39.92"))),
        region(5, "310000", "上海市", "121.47", "31.23", region(6, "310100", "上海市", "121.47", "31.23",
            region(7, "310101", "黄浦区", "121.49", "31.23"), region(8, "310115", "浦东新区", "121.54", "31.22"))),
        region(9, "440000", "广东省", "113.27", "23.13",
            region(10, "440100", "广州市", "113.26", "23.13", region(11, "440106", "天河区", "113.36", "23.12"), region(12, "440104", "越秀区", "113.27", "23.13")),
            region(13, "440300", "深圳市", "114.06", "22.54", region(14, "440305", "南山区", "113.93", "22.53"), region(15, "440304", "福田区", "114.05", "22.54"))),
    )

    fun register(router: Router) {
        router.get("/app_component/regions") {
            BackendResponse.data(REGIONS)
        }
        router.get("/v3/records/groups") {
            BackendResponse.json(
                mapOf("code" to 200, "msg" to "Success",
                    "data" to GROUPS.mapIndexed { i, name -> mapOf("id" to (i + 1).toString(), "name" to name) })
            )
        }
        router.get("/v3/records") { req ->
            val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = req.param("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
            synchronized(records) {
                val all = list(req, req.param("type").orEmpty())
                val totalPage = maxOf(1, (all.size + size - 1) / size)
                val items = all.drop((page - 1) * size).take(size)
                BackendResponse(200, """{"code":200,"msg":"成功","data":{"list":$items,"meta":{"page":{"page":$page,"totalPage":$totalPage}}}}""")
            }
        }
        router.post("/v3/records") { req ->
            val record = runCatching { JsonParser.parseString(req.param("record")).asJsonObject }.getOrNull()
                ?: return@post BackendResponse.error(400, "档案参数错误")
            val type = req.param("type").orEmpty()
            if (type.isEmpty()) return@post BackendResponse.error(400, "档案类型错误")
            record.addProperty("id", nextId.getAndIncrement().toString())
            synchronized(records) { list(req, type).add(0, record) }
            BackendResponse(200, """{"code":200,"msg":"成功","data":$record}""")
        }
        router.post("/v3/records/delete") { req ->
            val ids = req.param("ids").orEmpty().split(",").filter { it.isNotEmpty() }.toSet()
            val deleted = synchronized(records) {
                records[owner(req)]?.values?.sumOf { all ->
                    val before = all.size
                    all.removeAll { it.get("id")?.asString in ids }
                    before - all.size
                } ?: 0
            }
            BackendResponse.json(mapOf("code" to 200, "msg" to "成功", "deleted" to deleted))
        }
        router.post("/v3/records/remark") { req ->
            val id = req.param("id").orEmpty()
            val record = synchronized(records) {
                records[owner(req)]?.values?.flatten()?.firstOrNull { it.get("id")?.asString == id }
            } ?: return@post BackendResponse.json(mapOf("code" to 404, "errorMsg" to "档案不存在"))
            val extension = record.getAsJsonObject("extension") ?: JsonObject().also { record.add("extension", it) }
            extension.addProperty("remarks", req.param("remarks").orEmpty())
            BackendResponse(200, """{"code":200,"msg":"成功","data":$record}""")
        }
        router.post("/v3/orders/bind") {
            BackendResponse.json(mapOf("code" to 200, "msg" to "成功"))
        }
        router.get("/v3/coupons") {
            BackendResponse.data(mapOf("list" to emptyList<Any>()))
        }
    }
}
