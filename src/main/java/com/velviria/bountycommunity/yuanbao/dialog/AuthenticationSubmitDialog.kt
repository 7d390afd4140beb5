/*
 * Shows a centered popup with the user's entered authentication details and, from the submit view,
 * sends them through YuanBaoRepository.submitAuthentication. The five constructor values fill the
 * text views in onCreate and are also joined into one labeled message. Only non-null repository
 * data counts as success: the message is copied to the clipboard and handed to
 * CommunityLibManager's authListener, then callBack gets true. Null data or a failure gives false,
 * and every outcome dismisses the popup.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import toast.ToastUtils
import app.resources.getResString as getString
import app.resources.setOnClick

/**
 * 身份认证提交按钮弹窗
 */
class AuthenticationSubmitDialog(
    private val context: FragmentActivity,
    private val name: String,
    private val phone: String,
    private val work: String,
    private val goodAt: String,
    private val experience: String,
    private var callBack: (Boolean) -> Unit
) : CenterPopupView(context) {


    /**
     * Receives the hosting activity and the same labeled message that was copied to the clipboard;
     * it is reached through CommunityLibManager's authListener and skipped when that is null.
     */
    fun interface AuthenticationSubmitListener {

        fun onSubmitted(activity: FragmentActivity, msg: String)
    }

    private fun copyToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Rebuilt on each read: every label string is followed by its value and a newline, except the
     * experience line, which ends the text. For example, name A and phone 1 start the text with
     * the name label, A, a newline, the phone label, then 1.
     */
    private val msgStringBuilder: String
        get() {
            val builder = StringBuilder()
            builder.append(getString(R.string.user_authentication_input_name)).append(name).append("\n")
                .append(getString(R.string.user_authentication_phone_number)).append(phone).append("\n")
                .append(getString(R.string.user_authentication_work_status)).append(work).append("\n")
                .append(getString(R.string.user_authentication_good_at)).append(goodAt).append("\n")
                .append(getString(R.string.user_authentication_experience)).append(experience)
            return builder.toString()
        }


    override fun onCreate() {
        super.onCreate()

        findViewById<AppCompatTextView>(R.id.vMsgNameTv).text = name
        findViewById<AppCompatTextView>(R.id.vMsgPhoneTv).text = phone
        findViewById<AppCompatTextView>(R.id.vMsgWorkTv).text = work
        findViewById<AppCompatTextView>(R.id.vMsgGoodAtTv).text = goodAt
        findViewById<AppCompatTextView>(R.id.vMsgExperienceTv).text = experience

        // Read once here, so the clipboard and the listener receive the text built when the popup
        // was created.
        val msg = msgStringBuilder
        findViewById<View>(R.id.vSubmitAndAddTeacher).setOnClick {
            YuanBaoRepository.submitAuthentication(name,
                phone,
                work,
                goodAt,
                experience,
                dataCallback = {
                    if (it != null) {
                        copyToClipboard(msg)
                        CommunityLibManager.getInstance().authListener?.onSubmitted(context, msg)
                        ToastUtils.show(context, "提交成功，请等待审核")
                        callBack.invoke(true)
                    } else {
                        // Null data is treated as a failed submit but, unlike failCallback, shows
                        // no toast.
                        callBack.invoke(false)
                    }
                    dismiss()
                },
                failCallback = {
                    ToastUtils.show(context, "$it，提交失败")
                    callBack.invoke(false)
                    dismiss()
                })
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_authentication_submit
    }
}
