package com.wz.platform.elrevan.bean

import java.io.Serializable

/**
 * One palace of the chart (the chart algorithm's ming_pan_kan): its name (bottomText) and the
 * stars in it (topText), each with its kind (0 the main stars).
 */
data class TwelveGong(
    val bottomText: BottomTextBean = BottomTextBean(),
    val topText: List<TopTextBean> = emptyList(),
) : Serializable {

    data class BottomTextBean(val bottomText_text: String = "") : Serializable

    data class TopTextBean(
        val topXingDiText_starname: String = "",
        val topXingDiText_xingtype: Int = 0,
    ) : Serializable
}

/** The chart at a glance (filter mingPanKan): the twelve palaces with their stars. */
data class ElreVanMingPanKanBean(
    val twelveGong: List<TwelveGong> = emptyList(),
) : Serializable
