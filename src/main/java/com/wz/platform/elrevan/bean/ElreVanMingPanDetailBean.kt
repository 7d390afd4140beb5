package com.wz.platform.elrevan.bean

import java.io.Serializable

/**
 * 命书中一个宫位的解读（算法接口 elrevan/doushu 的 ming_pan_detail 项）：宫位、主星、吉凶星、
 * 三方四正的宫位（part_tops）与各项分析。need_pay 为真的宫位要解锁后才显示分析。
 */
data class ElreVanMingPanDetailBean(
    val title: String = "",
    val gong_wei: String? = null,
    val yun_cheng_title: String = "",
    val need_pay: Boolean = true,
    val part_tops: List<PartTopsBean> = emptyList(),
    val part_midle: PartMidleBean? = null,
    val ming_pan_fen_xi: List<MingPanFenXiBean> = emptyList(),
) : Serializable {

    /** 本宫与三方四正的一个宫位：宫名与其主星。 */
    data class PartTopsBean(val title: String = "", val content: String = "") : Serializable

    data class PartMidleBean(
        val gong_wei: String? = null,
        val zhu_xing: String? = null,
        val ji_xing: String? = null,
        val xiong_xing: String? = null,
        val gong_wei_ji_xiong: String? = null,
        val yin_dao: String? = null,
    ) : Serializable

    data class MingPanFenXiBean(
        val title: String? = null,
        val yin_dao: String = "",
        val fen_xi: List<FenXiBean> = emptyList(),
    ) : Serializable

    data class FenXiBean(val title: String = "", val content: List<String> = emptyList()) : Serializable
}
