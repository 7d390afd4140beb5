package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * 运程 of a year: the year's reading (流年运程) or its twelve months (流月运程), whichever the
 * request's filter asked for; the other list is empty.
 */
data class VellaVexBean(
    val liu_nian_yun_cheng: List<LiuNianYunChengBean>,
    val liu_yue_yun_cheng: List<LiuYueYunChengBean>,
) : Serializable {

    data class LiuNianYunChengBean(
        val nian_fen: Int,
        val gan_zhi: String,
        val yun_cheng: List<YunChengBean>,
    ) : Serializable

    /** One heading of the year's reading with its paragraphs. */
    data class YunChengBean(
        val biao_ti: String,
        val fen_xi: List<String>,
    ) : Serializable

    /** The months of a year; liu_yue_index is the month the reading opens on. */
    data class LiuYueYunChengBean(
        val nian_fen: Int,
        val liu_yue_index: Int,
        val yun_cheng: List<YueYunChengBean>,
    ) : Serializable

    data class YueYunChengBean(
        val yue_fen: String,
        val gan_zhi: String,
        val zhong_ti_yun_cheng: List<String>,
        val gan_qing_hun_yin_qing_kuang: List<String>,
        val cai_yun_fen_xi: List<String>,
        val zhang_bei_shang_si_guan_xi: List<String>,
        val zi_nv_xia_shu_guan_xi: List<String>,
    ) : Serializable
}
