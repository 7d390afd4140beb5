package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The questions the unused-coupon dialog's flipper turns through (remote config melterio_coupon_flipper_text). */
data class MelteRioCouponFlipperTextBean(val data: List<FlipperTextBean>) : Serializable {

    /** One page: the question's type, its title and colours, and the question. */
    data class FlipperTextBean(
        val type: Int,
        @SerializedName("start_color") val startColor: String,
        @SerializedName("end_color") val endColor: String,
        @SerializedName("type_title") val typeTitle: String,
        val question: String,
    ) : Serializable
}
