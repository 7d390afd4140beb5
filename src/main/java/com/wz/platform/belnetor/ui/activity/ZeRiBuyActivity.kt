package com.wz.platform.belnetor.ui.activity

import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.ui.activity.BaseWzFastActivity
import com.wz.platform.belnetor.databinding.ActivityZeriBuyBinding
import com.wz.platform.pay.user.SettlementManager
import settlement.UnlockCallback
import navigation.HuangLiNavigator
import app.resources.setOnClick
import initializer.ActivityInitializer

/**
 * 择日购买页
 */
class ZeRiBuyActivity : BaseWzFastActivity<ActivityZeriBuyBinding>() {

    override fun createBinding(): ActivityZeriBuyBinding {
        return ActivityZeriBuyBinding.inflate(layoutInflater)
    }

    override fun initView() {
        ActivityInitializer.initialize(this)
        viewBinding.belnetorZeriBuy.setOnClick {
            startPurchase()
        }
    }
    
    /**
     * 开始购买流程
     * 使用 SettlementManager 统一处理购买逻辑
     */
    private fun startPurchase() {
        // The key "belnetor_zeri" must match the canUnlock check in onViewReady.
        SettlementManager.getInstance().unlock(
            this,
            "belnetor_zeri",
            object : UnlockCallback {
                // Only success is handled, so a cancelled or failed payment leaves this page open.
                override fun onPaySuccess(order: PayOrderModel?, msg: String?) {
                    // 支付成功
                    finishPage()
                }
            }
        )
    }

    /**
     * 打开主页面并结束当前页面
     */
    private fun finishPage() {
        // Both the success and already-unlocked paths end here, and main opens before this page
        // closes.
        HuangLiNavigator.openMain(this)
        finish()
    }

    override fun onViewReady() {
        super.onViewReady()

        // 已可解锁时直接结束当前页面
        if (SettlementManager.getInstance().canUnlock("belnetor_zeri")) {
            // Already unlockable for "belnetor_zeri", so the buy page is skipped and main opens
            // instead.
            finishPage()
        }
    }
}
