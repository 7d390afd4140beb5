package com.wz.platform.archive.bean

/**
 * The four pillars' stems and branches chosen as an archive-list filter; an empty field places no
 * constraint on its position.
 */
class SiZhuSelectStatusBean(
    var yearGan: String = "",
    var yearZhi: String = "",
    var monthGan: String = "",
    var monthZhi: String = "",
    var dayGan: String = "",
    var dayZhi: String = "",
    var hourGan: String = "",
    var hourZhi: String = ""
) {
    fun isEmptyFilter(): Boolean =
        listOf(yearGan, yearZhi, monthGan, monthZhi, dayGan, dayZhi, hourGan, hourZhi).all { it.isEmpty() }
}
