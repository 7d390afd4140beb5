// Stand-in backend (see BackendServer): the paths the compass, house, feng-shui and tool pages call.
package backend

import java.util.concurrent.ConcurrentHashMap

object CompassRoutes : Routes {

    /** Knock totals of the wooden fish ("1") and the prayer beads ("2"), per user and type. */
    private val knocks = ConcurrentHashMap<String, Long>()

    override fun register(router: Router) {
        // Tap counters: a GET reads the user's total for the type, a POST adds the knocks made
        // since the last upload.
        router.get("/v3/knock/count") { req ->
            BackendResponse.data(knocks[knockKey(req)] ?: 0L)
        }
        router.post("/v3/knock/count") { req ->
            val num = req.param("num")?.toLongOrNull() ?: return@post BackendResponse.error(400, "num 无效")
            knocks.merge(knockKey(req), num, Long::plus)
            BackendResponse.json(mapOf("data" to true))
        }
    }

    private fun knockKey(req: BackendRequest) = "${req.param("user_center_id")}:${req.param("type")}"
}
