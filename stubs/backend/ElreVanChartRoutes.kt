// Stand-in backend (see BackendServer; registered by ZiweiRoutes): the Zi Wei chart algorithm, GET /algorithm/v1/elrevan/doushu
// (name, gender male/female, birthday yyyyMMddHHmm[ss], filter). It lays the natal chart out from
// the birth time with the app's own chart engine (MingGongFactory) and answers the chart summary
// (ming_gong, shen_gong, wu_xing_ju, gong_list: what MingPanLoader reads) and, as the filter asks,
// each palace's reading from its stars (ming_pan_detail) and the master's words (da_shi_zeng_yan).
package backend

import oms.mmc.fortunetelling.independent.ziwei.data.GongData
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan
import oms.mmc.fortunetelling.independent.ziwei.data.Star
import oms.mmc.numerology.LunarConverter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ElreVanChartRoutes : Routes {

    /** What each main star brings to a palace. */
    private val mainStarNotes = mapOf(
        "紫微" to "帝星坐守，自尊心强，有主见，宜担当领导之责。", "天机" to "机敏善谋，思虑周详，宜以智取胜。",
        "太阳" to "光明磊落，热心助人，付出多而回报在后。", "武曲" to "刚毅果决，重实际，善理财。",
        "天同" to "温和随缘，享福之星，宜守成不宜冒进。", "廉贞" to "个性鲜明，好胜心强，宜收敛锋芒。",
        "天府" to "稳重宽厚，善守财库，得贵人扶持。", "太阴" to "细腻温柔，重感情，财运多积累而来。",
        "贪狼" to "多才多艺，交游广阔，欲望亦强，宜知节制。", "巨门" to "口才犀利，善于分析，慎防口舌是非。",
        "天相" to "公正持重，乐于协调，得人信赖。", "天梁" to "老成持重，有荫庇之福，逢凶可化。",
        "七杀" to "勇于开创，独立果敢，起伏较大。", "破军" to "求新求变，敢破敢立，先破后成。",
    )

    private fun names(gong: GongData, vararg types: Int) = gong.stars.filter { it.type in types }.map { it.name }

    private fun mainStars(gong: GongData) = names(gong, Star.TYPE_MAIN)

    private fun palaceName(gong: GongData) = gong.gongName.let { if (it.endsWith("宫")) it else it + "宫" }

    /** The chart of a request, or null when its birthday can't be read. */
    private fun chart(req: BackendRequest): MingPan? {
        val birthday = req.param("birthday").orEmpty()
        val format = if (birthday.length >= 14) "yyyyMMddHHmmss" else "yyyyMMddHHmm"
        val date = runCatching { SimpleDateFormat(format, Locale.CHINA).parse(birthday) }.getOrNull() ?: return null
        val calendar = Calendar.getInstance().apply { time = date }
        return MingGongFactory.getInstance(null).createMingPan(LunarConverter.solarToLunar(calendar), if (req.param("gender") == "female") 0 else 1)
    }

    /** The palace [offset] places on from [gong] (against the branches, as the palaces are named). */
    private fun MingPan.gongFrom(gong: GongData, offset: Int) = getGongData(MingGongFactory.mod(gong.diZhi + offset, 12))

    private fun detail(pan: MingPan, gong: GongData): Map<String, Any?> {
        val main = mainStars(gong)
        val ji = names(gong, Star.TYPE_JI, Star.TYPE_LU_MA)
        val sha = names(gong, Star.TYPE_SHA)
        val name = palaceName(gong)
        // the palace, its opposite and its two triad palaces (三方四正)
        val tops = listOf(gong, pan.gongFrom(gong, 6), pan.gongFrom(gong, 4), pan.gongFrom(gong, 8)).map {
            mapOf("title" to palaceName(it), "content" to mainStars(it).joinToString(" ").ifEmpty { "无主星" })
        }
        val mood = when {
            ji.size > sha.size -> "吉星多于煞星，此宫较为顺遂。"
            ji.size < sha.size -> "煞星多于吉星，此宫多有波折，宜谨慎。"
            else -> "吉煞参半，顺逆在于自身把握。"
        }
        val analysis = mutableListOf<Map<String, Any?>>(
            mapOf("title" to "主星分析", "yin_dao" to "", "fen_xi" to main.map { mapOf("title" to it, "content" to listOf(mainStarNotes[it].orEmpty())) }
                .ifEmpty { listOf(mapOf("title" to "无主星", "content" to listOf("本宫无主星，借对宫${palaceName(pan.gongFrom(gong, 6))}的星曜论之。"))) }),
        )
        if (sha.isNotEmpty()) {
            analysis += mapOf("title" to "煞星", "yin_dao" to "", "fen_xi" to sha.map { mapOf("title" to it, "content" to listOf("${it}入${name}，此宫之事多有阻碍，宜稳扎稳打。")) })
        }
        return mapOf(
            "title" to name,
            "gong_wei" to name,
            "yun_cheng_title" to "${name}运程",
            // the 命宫's reading is open; the other palaces' readings are for the unlocked
            "need_pay" to (gong.gongIndex != 0),
            "part_tops" to tops,
            "part_midle" to mapOf(
                "gong_wei" to "${gong.ganZhi}  大限 ${gong.daXianStart}-${gong.daXianEnd}岁",
                "zhu_xing" to main.joinToString(" ").ifEmpty { "无主星" },
                "ji_xing" to "吉星：" + ji.joinToString(" ").ifEmpty { "无" },
                "xiong_xing" to "煞星：" + sha.joinToString(" ").ifEmpty { "无" },
                "gong_wei_ji_xiong" to mood,
                "yin_dao" to (main.firstOrNull()?.let { "${it}坐${name}：${mainStarNotes[it]}" } ?: "${name}无主星，") + mood,
            ),
            "ming_pan_fen_xi" to analysis,
        )
    }

    override fun register(router: Router) {
        router.get("/algorithm/v1/elrevan/doushu") { req ->
            val pan = chart(req) ?: return@get BackendResponse.error(400, "生辰有误")
            val filter = req.param("filter").orEmpty().split(',')
            // the palaces in order from the 命宫 (兄弟, 夫妻, ... 父母)
            val gongs = (0 until 12).map { pan.getGongData(MingGongFactory.mod(pan.mingGongIndex - it, 12)) }
            val shen = pan.getGongData(pan.shenGongIndex)
            val body = mutableMapOf<String, Any?>(
                "ming_gong" to "${gongs[0].ganZhi} " + mainStars(gongs[0]).joinToString(" ").ifEmpty { "无主星" },
                "shen_gong" to "${palaceName(shen)}（${shen.ganZhi}）",
                "wu_xing_ju" to pan.wuXingJuName,
                "gong_list" to gongs.map { mapOf("name" to palaceName(it), "main_stars" to mainStars(it)) },
            )
            if ("mingPanDetail" in filter) body["ming_pan_detail"] = gongs.map { detail(pan, it) }
            if ("daShiZengYan" in filter) {
                val name = req.param("name").orEmpty()
                fun words(title: String, gong: GongData) = mapOf("title" to title, "content" to listOf(
                    mainStars(gong).firstOrNull()?.let { "${palaceName(gong)}有${it}：${mainStarNotes[it]}" } ?: "${palaceName(gong)}无主星，宜借对宫之力。"))
                body["da_shi_zeng_yan"] = mapOf("title" to "大师赠言", "personInfo" to listOf(
                    mapOf("title" to "致$name", "content" to listOf("${pan.wuXingJuName}之人，命宫${mainStars(gongs[0]).joinToString("、").ifEmpty { "无主星" }}。")),
                    words("性格", gongs[0]), words("事业", gongs[8]), words("财运", gongs[4]),
                ))
            }
            BackendResponse.json(body)
        }
    }
}
