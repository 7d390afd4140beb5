// Stand-in backend (see BackendServer): the paths the core classes call.
package backend

object CoreRoutes : Routes {
    override fun register(router: Router) {
        // The host-forwarding table of the HTTP layer (MMCHostManage, refreshed at start-up):
        // every backend host (*.example) is to be reached here.
        router.get("/api/forward_domain") {
            BackendResponse.json(
                mapOf(
                    "status" to true,
                    "msg" to "",
                    "data" to mapOf("list" to listOf(mapOf("origin" to "*.example", "target" to "http://" + BackendServer.host)))
                )
            )
        }
    }
}
