package com.wz.platform.compass.modules.lubanruler.constant

/** The rulers of the Luban ruler page: feng-shui, fortune, house-guarding, Ding Lan and the two Luban rulers. */
enum class LuBanRulerEnum {
    FENGSHUICHI, FUDECHI, ZHENZHAICHI, DINGLANCHI, LUBANCHI, MODERNLUBANCHI
}
