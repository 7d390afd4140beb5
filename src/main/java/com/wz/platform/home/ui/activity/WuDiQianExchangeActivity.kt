/*
 * Always shows the wudiqian goods and asks CouponRepository for the user's usable coupons. With
 * none, the form and confirm button are replaced by a tip. Otherwise the first coupon's id is used
 * for the order.
 */
package com.wz.platform.home.ui.activity

import android.view.View
import app.account.CouponRepository

/**
 * 五帝钱兑换。
 * 启动时查询用户可用优惠券，无券则隐藏地址表单和确认按钮并显示提示。
 */
class WuDiQianExchangeActivity : VipGoodsFetchActivity() {

    override fun onViewReady() {
        super.onViewReady()
        applyGoodsConfig("wudiqian")

        showLoading()
        CouponRepository.fetchEffectiveCoupons { coupons ->
            hideLoading()
            if (coupons.isEmpty()) {
                viewBinding.VipGoodsFetchLlNoCouponTip.visibility = View.VISIBLE
                viewBinding.VipGoodsFetchClUserAddressInfo.visibility = View.GONE
                viewBinding.VipGoodsFetchTvConfirm.visibility = View.GONE
            } else {
                setCouponId(coupons.first().id)
            }
        }
    }
}
