/*
 * Holds the inputs for a home-screen VIP card and derives what the card shows from three states:
 * not VIP, VIP with more than 25 remaining days, and VIP with 25 or fewer days, which is the renew
 * window. Each derived property chooses among the constructor's paired backgrounds, colors and
 * texts by isVip, and some also compare vipEndRemainDays against needShowRenewDay. The properties
 * marked @Composable read string and color resources, so they can only be read during composition.
 */
package com.wz.platform.home.bean

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.wz.platform.base.ext.formatMillis
import com.wz.platform.home.R
import java.io.Serializable

data class HomeVipCardInfoBean(
    val isVip: Boolean,
    val vipEndTime: Long,
    val vipEndRemainDays: Int,
    @DrawableRes val cardBgNormal: Int,
    @DrawableRes val cardBgOpened: Int,
    @DrawableRes val cardBgNeedRenew: Int,

    val middleTipsOpened: String,
    val middleTipsNormal: String,
    val middleTipsExpiredTip: String,

    val middleTipsColorVip: Color,
    val middleTipsColorNormal: Color,

    val bottomLeftTips: String,
    val bottomLeftTipsColorNormal: Color,
    val bottomLeftTipsColorOpened: Color,

    val bottomOpenBtnBgColorNormal: List<Color>,
    val bottomOpenBtnBgColorOpened: List<Color>,

    val bottomOpenBtnTextColorNormal: Color,
    val bottomOpenBtnTextColorOpened: Color
) : Serializable {
    /**
     * Inclusive threshold in days: with vipEndRemainDays of 25 a VIP is in the renew window, while
     * with 26 a VIP is not.
     */
    private val needShowRenewDay = 25

    /**
     * The renew background replaces the opened one only for VIPs; non-VIPs always get
     * cardBgNormal, whatever vipEndRemainDays holds.
     */
    val cardBg: Int
        @DrawableRes get() {
        return if (isVip) {
            if (vipEndRemainDays <= needShowRenewDay) {
                cardBgNeedRenew
            } else {
                cardBgOpened
            }
        } else {
            cardBgNormal
        }
    }

    val middleTipsColor: Color
        get() = if (isVip) {
            middleTipsColorVip
        } else {
            middleTipsColorNormal
        }

    /**
     * In the renew window the text is built from three parts; with 10 days, for example, it is the
     * first reminder string, then "10" followed by the second reminder string in the highlighted
     * style, then middleTipsExpiredTip.
     */
    val middleTipsStr: AnnotatedString
        @Composable
        get() {
            return if (isVip) {
                if (vipEndRemainDays > needShowRenewDay) {
                    buildAnnotatedString { append(middleTipsOpened) }
                } else {
                    buildAnnotatedString {
                        append(stringResource(id = R.string.home_compass_vip_opened_expire_remind_1))
                        // Remaining days are highlighted in bold red
                        withStyle(
                            SpanStyle(
                                color = colorResource(id = R.color.color_F24A3E),
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("${vipEndRemainDays}${stringResource(id = R.string.home_compass_vip_opened_expire_remind_2)}")
                        }
                        append(middleTipsExpiredTip)
                    }
                }
            } else {
                buildAnnotatedString { append(middleTipsNormal) }
            }
        }

    /**
     * Yields 0 rather than a drawable id outside the renew window, which is the same condition
     * that isNeedShowRenew tests.
     */
    @get:DrawableRes
    val bottomArrow: Int
        get() = if (isVip && vipEndRemainDays <= needShowRenewDay) {
            R.drawable.home_compass_vip_arrow
        } else {
            0
        }

    /**
     * Outside the renew window a VIP sees vipEndTime, in milliseconds, formatted as yyyy-MM-dd and
     * placed into the expiry tip string; inside the window the go-to-my-VIP text appears here
     * instead.
     */
    val bottomTipsStr
        @Composable
        get() = if (isVip) {
            if (vipEndRemainDays > needShowRenewDay) {
                stringResource(
                    id = R.string.home_compass_vip_opened_expired_tip,
                    formatMillis(vipEndTime, "yyyy-MM-dd")
                )
            } else {
                stringResource(id = R.string.home_compass_vip_opened_go_my_vip)
            }
        } else {
            bottomLeftTips
        }

    val isNeedShowRenew: Boolean
        get() = isVip && vipEndRemainDays <= needShowRenewDay

    val bottomTipsColor: Color
        get() = if (isVip) {
            bottomLeftTipsColorOpened
        } else {
            bottomLeftTipsColorNormal
        }

    /**
     * The three labels follow the three states: go to my VIP, renew now, or open now for non-VIPs.
     */
    val bottomRightBtnStr: String
        @Composable
        get() = if (isVip) {
            if (vipEndRemainDays > needShowRenewDay) {
                stringResource(id = R.string.home_compass_vip_opened_go_my_vip)
            } else {
                stringResource(id = R.string.home_compass_vip_opened_renew_now)
            }
        } else {
            stringResource(id = R.string.home_compass_vip_guide_pay_open_now)
        }

    /**
     * Button colors switch on isVip alone, so the renew window keeps the opened colors.
     */
    val bottomOpenBtnBgColor: List<Color>
        get() = if (isVip) {
            bottomOpenBtnBgColorOpened
        } else {
            bottomOpenBtnBgColorNormal
        }

    val bottomOpenBtnTextColor: Color
        get() = if (isVip) {
            bottomOpenBtnTextColorOpened
        } else {
            bottomOpenBtnTextColorNormal
        }
}
