/*
 * Builds and shows unlock-payment dialogs. Both public entry points delegate to createPayDialog.
 * It picks a dialog class from the remote guide_pay_dialog_config style and the isAnalysis flag,
 * wires the dialog's pay-type and VIP callbacks to the caller's goPayByType, and returns the
 * dialog for showing. A VIP purchase goes through the VipService from ServiceLocator. On success a
 * BaZiVipOpenSuccessDialog is shown, whose callback reports pay type 3 with the index the pay
 * dialog supplied.
 */
package app.account

import androidx.fragment.app.FragmentActivity
import go.ComposableItemFunction
import remoteconfig.RemoteConfig
import locator.ServiceLocator
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.common.ui.dialog.AnalysisUnlockPayDialog
import com.wz.platform.common.ui.dialog.AnalysisUnlockPayDialogStyle2
import com.wz.platform.common.ui.dialog.BaZiVipOpenSuccessDialog
import com.wz.platform.common.ui.dialog.GuidePayDialogCommonInfo
import com.wz.platform.common.ui.dialog.YearFortuneUnlockPayDialogStyle2
import com.wz.platform.common.ui.dialog.YearOrMonthUnlockPayDialog

/**
 * 支付弹窗聚合类：创建支付 Dialog + 通过 ServiceLocator 拿 VipService 发起会员支付 +
 * 开通成功弹窗。调用方通过 [showYearUnlockPayDialog] / [showUnlockPayDialog]
 * 启动，传入 goPayByType 回调处理所选的支付类型。
 */
object PayDialogLauncher {

    /**
     * Builds the dialog and wires its callbacks but does not show it; the public entry points call
     * showDialog() on the result.
     */
    private fun createPayDialog(
        activity: FragmentActivity,
        name: String?,
        isVip: Boolean,
        type: Int,
        isAnalysis: Boolean,
        goPayByType: (Int, String) -> Unit
    ): CCenterPopupView {
        // Converts the dialog's integer value into the String that the caller's callback expects.
        fun invokePayType(payType: Int, value: Int) = goPayByType(payType, value.toString())

        // If ServiceLocator returns no VipService, the ?. call skips the purchase and no success
        // dialog or callback follows.
        fun requestVipPay(payPoint: String, priceProductId: String, i: Int) {
            fun showVipOpenSuccess() {
                fun invokeVipSuccessCallback() = goPayByType(3, i.toString())

                // The second argument is true only when payPoint is one of the three listed IDs.
                // The dialog's callback then calls goPayByType(3, i).
                BaZiVipOpenSuccessDialog(
                    activity,
                    payPoint in listOf("103580075", "103580081", "103580071")
                ) { invokeVipSuccessCallback() }.showDialog()
            }

            ServiceLocator.getInstance().getVipService()?.directPayVip(
                activity, payPoint, priceProductId
            ) { showVipOpenSuccess() }
        }

        val payVipCallback = ComposableItemFunction<String, String, Int, Unit> { payPoint, priceProductId, i ->
            requestVipPay(payPoint, priceProductId, i)
        }

        // The default JSON yields style 0. The !! throws if getString still returns null.
        val yearFortuneUnlockDialogText = RemoteConfig.getInstance().getString(
            "guide_pay_dialog_config", "{\"style\":0}"
        )!!
        val style =
            yearFortuneUnlockDialogText.getJsonInt("style", 0)
        // Example: style 0 with isAnalysis true gives AnalysisUnlockPayDialogStyle2, and with
        // isAnalysis false gives YearFortuneUnlockPayDialogStyle2(type); both ignore name. Any
        // other style, such as 1, picks AnalysisUnlockPayDialog or YearOrMonthUnlockPayDialog. A
        // null name becomes an empty string, and the latter receives !isVip.
        val payDialog: CCenterPopupView = when (style) {
            0 -> {
                if (isAnalysis) AnalysisUnlockPayDialogStyle2(
                    activity, isVip
                ) else YearFortuneUnlockPayDialogStyle2(activity, isVip, type)
            }

            else -> {
                if (isAnalysis) AnalysisUnlockPayDialog(
                    activity, name ?: ""
                ) else YearOrMonthUnlockPayDialog(
                    activity, name ?: "", !isVip, false, type
                )
            }
        }

        // A dialog that is none of these three types is returned without callbacks. If a class
        // matched more than one branch, only the first would apply.
        when (payDialog) {
            is GuidePayDialogCommonInfo -> payDialog.run {
                clickPayTypeCallback = { payType: Int, value: Int -> invokePayType(payType, value) }
                clickPayVipCallback = { payPoint: String, priceProductId: String, i: Int ->
                    payVipCallback.invoke(
                        payPoint,
                        priceProductId,
                        i
                    )
                }
            }

            is YearOrMonthUnlockPayDialog -> payDialog.run {
                clickPayTypeCallback = { payType: Int, value: Int -> invokePayType(payType, value) }
                clickPayVipCallback = { payPoint: String, priceProductId: String, i: Int ->
                    payVipCallback.invoke(
                        payPoint,
                        priceProductId,
                        i
                    )
                }
            }

            is AnalysisUnlockPayDialog -> payDialog.run {
                // Calls goPayByType directly, which does the same conversion as invokePayType.
                clickPayTypeCallback = { payType: Int, value: Int ->
                    goPayByType(payType, value.toString())
                }
                clickPayVipCallback = { payPoint: String, priceProductId: String, i: Int ->
                    payVipCallback.invoke(
                        payPoint,
                        priceProductId,
                        i
                    )
                }
            }
        }
        return payDialog
    }

    fun showUnlockPayDialog(
        activity: FragmentActivity,
        isVip: Boolean,
        name: String?,
        goPayByType: (Int, String) -> Unit
    ) {
        // Analysis mode fixes type at 0, and the analysis dialogs never receive it.
        createPayDialog(
            activity, name, isVip, 0, true, goPayByType
        ).showDialog()
    }


    fun showYearUnlockPayDialog(
        activity: FragmentActivity,
        isVip: Boolean,
        type: Int,
        name: String?,
        goPayByType: (Int, String) -> Unit
    ) {
        // Year/month mode passes type through to the non-analysis dialog classes.
        createPayDialog(
            activity, name, isVip, type, false, goPayByType
        ).showDialog()
    }

}
