/*
 * Serializable holder for coupon, pay way and payment parameters that maps the pay-way string to a
 * payment enum.
 */
package com.wz.platform.base.pay

import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay

import java.io.Serializable

class H5PayParams : Serializable {

    var couponId: String? = null
    var payWay: String? = null
    var payParams: PayParams? = null

    /**
     * Only the exact string "aliPay" gives ALIPAY; null or any other value gives WEIXIN.
     */
    val payWayEnum: MMCV3Pay.PayWay
        get() = if (payWay == "aliPay") {
            MMCV3Pay.PayWay.ALIPAY
        } else {
            MMCV3Pay.PayWay.WEIXIN
        }
}
