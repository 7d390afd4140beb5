/*
 * Lists market channels, each with a fixed channelValue string; the empty companion object gives
 * MarketChannel.Companion as a target for extension functions.
 */
package com.wz.platform.base.util

enum class MarketChannel(val channelValue: String) {

    C_360("android_360_market"),

    QQ("android_qq_market"),

    VIVO("android_vivo_market"),

    GUIDE("android_guide_market"),

    OPPO("android_oppo_market"),

    HUAWEI("android_huawei_market"),

    HONOR("android_honor_market"),

    XIAOMI("android_xiaomi_market"),

    APP_TEST("android_app_test_market");

    companion object
}
