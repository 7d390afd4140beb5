// Stand-in backend (see BackendServer): the pay SDK's order server, a billing service that is not
// rebuilt here. It answers the price and the product's name of a pay point (pay.PayHelper.requestPrice,
// and the checkout's TalvavanPayHandler through PayHelper.requestPoint) from a small table; it takes no
// payment, so every order stays unpaid.
package backend

object PayRoutes : Routes {
    /**
     * Pay point -> price in yuan, for every pay point the app names: the prices the app's own screens
     * give where they give one (dialogs' fallback prices, the compass buy page's and the ruler set's
     * remote-config defaults, the yuanbao list's one yuan a yuanbao; packages of several points, joined
     * by "-", are priced as a whole); the rest, marked "set here", are plain prices set here.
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
        "103580011" to 1f, // a yuanbao (the top-up list's amounts cost as many yuan)
        "103580016" to 68f, "103580073" to 68f, // the 高级罗盘 for good (the buy page's 永久)
        "103580025" to 18.8f, "103580035" to 18.8f, "103580072" to 18.8f, // the 高级罗盘 a month (its 1个月)
        "103580021" to 68f, // the ruler set (lubanchi_set_meal_price)
        // set here:
        "103580079" to 488f, // the Zi Wei VIP's year card (年卡), at the Zi Wei year's price
        "103580014" to 288f, "103580027" to 68f, "103580077" to 68f, // the platform VIP's other terms, a BaZi VIP's
        "103580015" to 9.9f, "103580031" to 50f, // the community's pinned post, a paid consult (paid at its own amount)
        "103580017" to 9.9f, "103580019" to 9.9f, "103580024" to 9.9f, "103580026" to 9.9f, // compass and tool unlocks
        "103580018" to 99f, "103580020" to 19.9f, "103580022" to 19.9f,
        "103580023" to 29.9f, "103580028" to 29.9f, "103580034" to 29.9f, // 合婚 and 宅主 analyses
        "100390025" to 9.9f, "100390026" to 29.9f, // 解签 and 合盘
    )

    /** Pay point -> the product's name, as the app's screens call it (a package's name joins its points' names). */
    private val names = mapOf(
        "103580001" to "八字流月运势", "103580006" to "紫微流月运势", "103580003" to "八字流年运势", "103580005" to "紫微流年运势",
        "103580002" to "八字命书", "103580004" to "紫微命书", "103580007" to "择日", "103580008" to "紫微命盘解析",
        "103580011" to "元宝", "103580012" to "平台会员（年）", "103580014" to "平台会员", "103580027" to "平台会员（月）",
        "103580015" to "置顶帖", "103580031" to "付费咨询", "103580069" to "打赏开发者",
        "103580016" to "高级罗盘（永久）", "103580073" to "高级罗盘（永久）",
        "103580025" to "高级罗盘（1个月）", "103580035" to "高级罗盘（1个月）", "103580072" to "高级罗盘（1个月）",
        "103580017" to "迎财神", "103580018" to "罗盘课程", "103580019" to "麻将方位", "103580020" to "财位罗盘",
        "103580021" to "鲁班尺套餐", "103580022" to "智能读盘", "103580024" to "宜忌布局", "103580026" to "罗盘图解",
        "103580023" to "八字合婚分析", "103580028" to "紫微合婚分析", "103580034" to "宅主分析",
        "103580070" to "罗盘会员（3个月）", "103580071" to "罗盘会员（1年）", "103580074" to "八字会员（3个月）",
        "103580075" to "八字会员（1年）", "103580077" to "八字会员", "103580079" to "紫微会员年卡",
        "103580080" to "紫微会员（3个月）", "103580081" to "紫微会员（1年）",
        "100390025" to "解签", "100390026" to "合盘分析", "kaiguang" to "灵符开光", "jiachi" to "灵符加持",
    )

    override fun register(router: Router) {
        // The price and name of point_id; several points joined by "-" cost their package price, else their sum.
        router.get("/v3/pay/price") { req ->
            val point = req.param("point_id").orEmpty()
            val ids = point.split("-")
            val price = prices[point] ?: ids.map { prices[it] ?: return@get BackendResponse.error(404, "没有这个支付点：$it") }.sum()
            BackendResponse.data(mapOf("price" to price, "name" to ids.joinToString("+") { names.getValue(it) }))
        }
    }
}
