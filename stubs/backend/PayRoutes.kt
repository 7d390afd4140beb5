// Stand-in backend (see BackendServer): the pay SDK's order server, a billing service that is not
// rebuilt here. It answers the price of a pay point (pay.PayHelper.requestPrice, and the checkout's
// TalvavanPayHandler through it) from a small table; it takes no payment, so every order stays unpaid.
package backend

object PayRoutes : Routes {
    /**
     * Pay point -> price in yuan: the fallback prices the app's own dialogs give where they give one
     * (packages of several points, joined by "-", are priced as a whole); the rest are set here.
     */
    private val prices = mapOf(
        "103580001" to 68f, "103580006" to 68f, // a month's fortune
        "103580003" to 69f, "103580005" to 69f, // a year's fortune
        "103580002" to 199f, "103580004" to 199f, // the BaZi and Zi Wei 命书
        "103580002-103580004" to 299f, "103580002-103580004-103580003-103580005" to 499f,
        "103580007" to 19.9f, // 择日
        "103580008" to 1f, // the one-yuan reading
        "103580012" to 499f,
        "103580069" to 6.6f, // 打赏开发者
        "103580070" to 288f, "103580071" to 488f, "103580074" to 288f,
        "103580075" to 488f, "103580080" to 288f, "103580081" to 488f, // the VIPs, 3 months and a year
        "kaiguang" to 9.9f, "jiachi" to 9.9f, // an amulet's 开光 and 加持
    )

    override fun register(router: Router) {
        // The price of point_id; several points joined by "-" cost their package price, else their sum.
        router.get("/v3/pay/price") { req ->
            val point = req.param("point_id").orEmpty()
            val price = prices[point] ?: point.split("-").map { prices[it] ?: return@get BackendResponse.error(404, "没有这个支付点：$it") }.sum()
            BackendResponse.data(mapOf("price" to price))
        }
    }
}
