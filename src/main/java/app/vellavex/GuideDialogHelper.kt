/*
 * Decides from remote config whether to show the guide tip dialog before running a confirm
 * callback, and picks the image and text resources for each guide type. Either way the callback is
 * invoked through runConfirmJump: at once when the dialog is switched off, otherwise from the
 * lambda given to the dialog.
 */
package app.vellavex

import android.content.Context
import remoteconfig.RemoteConfig
import callback.Callback
import com.wz.platform.bazi.R
import com.wz.platform.bazi.ui.dialog.BaZiGuideWechatTipDialog
import org.json.JSONObject

object GuideDialogHelper {
    fun showGuideDialog(context: Context, type: Int, dialogConfirmJumpCallback: Callback<Unit>) {
        // The default JSON, used when the key has no remote value, turns the dialog on.
        val configValue = RemoteConfig.getInstance()
                .getString("bazi_guide_wechat_config",
                    "{\"isShowDialog\":true,\"confirmBtnFlag\":\"\u9650\u4eca\u65e5\u9886\u53d6\u6709\u6548\"}")
        var isShowDialog = true
        var confirmBtnFlag : String = ""

        // Malformed JSON is swallowed, which leaves the dialog shown and the button flag at its
        // initial value.
        try {
            val jsonObject = JSONObject(configValue)
            isShowDialog = jsonObject.optBoolean("isShowDialog", true)
            confirmBtnFlag = jsonObject.optString("confirmBtnFlag", "")
        } catch (e: Exception) {

        }
        // With the dialog disabled, the jump runs immediately and nothing is displayed.
        if (!isShowDialog) {
            runConfirmJump(dialogConfirmJumpCallback)
            return
        }
        BaZiGuideWechatTipDialog(context, type, confirmBtnFlag) {
            runConfirmJump(dialogConfirmJumpCallback)
        }.show()
    }
    private fun runConfirmJump(dialogConfirmJumpCallback: Callback<Unit>) {
        dialogConfirmJumpCallback.invoke()
    }

    fun getGuideResources(type: Int): Triple<Int, Int, Int> {
        var topImageRes = R.drawable.guide_wechat_tip_dialog_top_jiedu
        var bottomImageRes = R.drawable.guide_wechat_tip_dialog_content_jiedu
        var bottomTextRes = R.string.guide_wechat_cancel_tips_jiedu
        // Types 1, 2 and 3 pick the huajie, name and wuxing sets, and any other type, 0 included,
        // keeps the jiedu set. The Triple holds the top image, the content image and the cancel
        // text, in that order.
        when (type) {
            1 -> {
                topImageRes = R.drawable.guide_wechat_tip_dialog_top_huajie
                bottomImageRes = R.drawable.guide_wechat_tip_dialog_content_huajie
                bottomTextRes = R.string.guide_wechat_cancel_tips_huajie
            }
            2 -> {
                topImageRes = R.drawable.guide_wechat_tip_dialog_top_name
                bottomImageRes = R.drawable.guide_wechat_tip_dialog_content_name
                bottomTextRes = R.string.guide_wechat_cancel_tips_name
            }
            3 -> {
                topImageRes = R.drawable.guide_wechat_tip_dialog_top_wuxing
                bottomImageRes = R.drawable.guide_wechat_tip_dialog_content_wuxing
                bottomTextRes = R.string.guide_wechat_cancel_tips_wuxing
            }
        }
        return Triple(topImageRes, bottomImageRes, bottomTextRes)
    }
}
