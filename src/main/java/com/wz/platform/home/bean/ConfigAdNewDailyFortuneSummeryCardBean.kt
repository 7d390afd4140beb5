/*
 * Serializable daily fortune summary card that combines a BaZiNewFortuneDayBean and a Calendar
 * with three optional question entries.
 */
package com.wz.platform.home.bean

import com.wz.platform.bazi.bean.BaZiNewFortuneDayBean
import java.io.Serializable
import java.util.Calendar

data class ConfigAdNewDailyFortuneSummeryCardBean(
    val dayInfo: BaZiNewFortuneDayBean,
    val calendar: Calendar,
    val scQuestion1: MelteRioScSingleQuestionInfo?,
    val scQuestion2: MelteRioScSingleQuestionInfo?,
    val scQuestion3: MelteRioScSingleQuestionInfo?
) : Serializable
