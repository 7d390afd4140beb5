// Stand-in backend (see BackendServer): the paths the core classes call.
package backend

object CoreRoutes : Routes {
    override fun register(router: Router) {
        // The host-forwarding table of the HTTP layer (MMCHostManage, refreshed at start-up):
        // every backend host (*.example) is to be reached here, at the app's host setting.
        router.get("/api/forward_domain") {
            BackendResponse.json(
                mapOf(
                    "status" to true,
                    "msg" to "",
                    "data" to mapOf("list" to listOf(
                        // the consult chat's socket host: its own server (ChatSocketServer)
                        mapOf("origin" to "chat.chatroom.example", "target" to "http://ws.localhost:${ChatSocketServer.start()}"),
                        mapOf("origin" to "*.example", "target" to "http://api.localhost")
                    ))
                )
            )
        }

        // The online configuration (remoteconfig.RemoteConfig): the values the config server holds,
        // each a string (mostly JSON); keys it does not hold read as the caller's default.
        // The ad ("BC") pages (app.ad.AdUrls, BaseBCPageViewModel): a page's blocks, each a titled
        // group of entries that open a module of the app ({"modulename": ...}, FunctionJumpController).
        router.get("/cesuan-ad/ad") { req ->
            BackendResponse.json(mapOf("data" to adPage(req.param("page_id").orEmpty())))
        }

        router.get(remoteconfig.RemoteConfig.CONFIG_PATH) {
            BackendResponse.data(
                mapOf(
                    "zw_tools_mode_config" to """{"supportText":"喜欢这个排盘工具，就请支持一下开发者吧"}""",
                    "reward_dialog_config" to """{"title":"用得顺手，打赏支持一下"}"""
                )
            )
        }
    }
}
