package com.wz.platform.compass.modules.smart.entity

import com.wz.platform.compass.bean.CompassBackgroundImageBean
import com.wz.platform.compass.bean.CompassBean

/** A section title of the dial and background picker. */
data class CompassChooseTitleBean(val title: String)

/** The picker's HD dials (unlocked by the HD compass purchase). */
data class CompassChooseHdBean(val list: List<CompassBean>)

/** The picker's ordinary dials. */
data class CompassChooseNormalBean(val list: List<CompassBean>)

/** The picker's page backgrounds. */
data class CompassChooseBackgroundBean(val list: List<CompassBackgroundImageBean>)
