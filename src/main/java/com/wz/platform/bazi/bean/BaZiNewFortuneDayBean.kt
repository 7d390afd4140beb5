/*
 * Holds one day's fortune reading as immutable, Serializable data that combines label, tip and
 * energy lists with titled good and bad sections.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

/**
 * Java serialization of this bean succeeds only if the nested bean types are Serializable too.
 */
data class BaZiNewFortuneDayBean(
    val labels: List<WeekFortuneLabelBean>,
    val tag: String,
    val positiveEnergy: List<String>,
    val positiveType: String,
    val negativeEnergy: List<String>,
    val negativeType: String,
    val generalComment: String,
    val tips: List<WeekFortuneTipsBean>,
    val guideContent: WeekFortuneTitleDecBean,
    val good: WeekFortuneTitleDecBean,
    val bad: WeekFortuneTitleDecBean,
    val worst: WeekFortuneTitleDecBean
) : Serializable {

}
