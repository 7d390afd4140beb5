/*
 * A privacy-consent popup built from an XML layout. onCreate fills the title and body from string
 * templates using the app name and company read through ChannelHelper. It also turns the 《…》
 * segments of the checkbox text into links that open PrivacyWebActivity, and shows the app icon.
 * showDialog disables both outside-touch and back-press dismissal, so the user must press a
 * button. The caller only learns the choice through callback, which runs after dismiss().
 */
package com.wz.platform.home.ui.dialog

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.home.R
import com.wz.platform.home.ui.activity.PrivacyWebActivity
import oms.mmc.util.AppInfo
import popup.DialogBuilder
import app.resources.getColor
import app.resources.getFormattedString
import app.resources.getResString as getString
import toast.ToastUtils
import com.wz.platform.base.R as BaseR

class PrivacyContentDialog(
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : CenterPopupView(activity), View.OnClickListener {

    /**
     * Assigned in onCreate. onClick treats a null box as agreement.
     */
    private var cbAgree: CheckBox? = null

    /**
     * PrivacyWebActivity is told which page to show by the "index" extra: 1 here, 2 in
     * toPrivacyPage.
     */
    private fun toAgreementPage() {
        val intent = Intent(activity, PrivacyWebActivity::class.java)
        intent.putExtra("index", 1)
        activity.startActivity(intent)
    }

    private fun toPrivacyPage() {
        val intent = Intent(activity, PrivacyWebActivity::class.java)
        intent.putExtra("index", 2)
        activity.startActivity(intent)
    }

    /**
     * The first 《 and first 》 bound the agreement link; the last 《 and last 》 bound the privacy
     * link. For example, in "我已阅读《A》和《B》" the agreement span covers 4 up to 7 and the privacy span
     * covers 8 up to 11. Each end is one past the 》 because setSpan ends are exclusive, so each
     * bracket is included. If the text holds only one pair, both spans cover the same text.
     */
    private fun getSingleCheckBoxLink(content: String): SpannableString {
        val spannableString = SpannableString(content)

        // 协议字符截取
        val xyKey1 = "《"
        val xyKey2 = "》"
        val start1 = content.indexOf(xyKey1)
        val end1 = content.indexOf(xyKey2)
        val start2 = content.lastIndexOf(xyKey1)
        val end2 = content.lastIndexOf(xyKey2)
        // 协议点击事件
        if (start1 != -1 && end1 != -1 && end1 > start1) {
            spannableString.setSpan(ClickCallbackSpan {
                toAgreementPage()
            }, start1, end1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start2 != -1 && end2 != -1 && end2 > start2) {
            spannableString.setSpan(ClickCallbackSpan {
                toPrivacyPage()
            }, start2, end2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    override fun onCreate() {
        val ivLogo = findViewById<ImageView>(R.id.PrivacyDialogIvLogo)
        val tvTitle = findViewById<TextView>(R.id.PrivacyDialog_tvTitle)
        val tvContent = findViewById<TextView>(R.id.PrivacyDialog_tvContent)
        val tvCbContent = findViewById<TextView>(R.id.PrivacyDialogTvCbAgreeContent)
        cbAgree = findViewById(R.id.PrivacyDialog_cbAgree)
        findViewById<TextView>(R.id.PrivacyDialog_tvAgree).setOnClickListener(this)
        findViewById<TextView>(R.id.PrivacyDialog_tvReject).setOnClickListener(this)
        // appName is passed twice to the content template because that format takes three
        // arguments.
        val appName = ChannelHelper.getMetaString("APP_NAME")
        val company = ChannelHelper.getMetaString("COMPANY")
        val title = getFormattedString(R.string.privacy_dialog_title, appName)
        val content = getFormattedString(R.string.privacy_dialog_content, appName, company, appName)
        tvTitle.text = title
        tvContent.text = content

        val cbContent = getString(R.string.privacy_dialog_checkbox_agree)
        tvCbContent.text = getSingleCheckBoxLink(cbContent)
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // the links would do nothing.
        tvCbContent.movementMethod = LinkMovementMethod.getInstance()

        ivLogo.setImageDrawable(AppInfo.getAppIcon(activity))
    }

    /**
     * Outside taps and the back key are both ignored, so the dialog only closes through the Agree
     * or Reject handlers in onClick.
     */
    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }

    /**
     * This layout must contain every id looked up in onCreate; most of those lookups are used
     * without a null check.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.home_privacy_content_dialog
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.PrivacyDialog_tvAgree -> {
                // Agree needs the box ticked; otherwise only a toast is shown and the dialog stays.
                if (cbAgree == null || cbAgree!!.isChecked) {
                    dismiss()
                    callback(true)
                } else {
                    ToastUtils.show(activity, R.string.privacy_not_agree_tip)
                }
            }
            R.id.PrivacyDialog_tvReject -> {
                dismiss()
                // Reject does not look at the checkbox; it always reports false.
                callback(false)
            }
        }
    }

    /** 用于隐私政策弹窗中 处理超链接点击事件 */
    inner class ClickCallbackSpan(private val clickCallback: () -> Unit) : ClickableSpan() {

        override fun onClick(widget: View) {
            clickCallback()
        }

        /**
         * super runs first to apply the link defaults, which the underline and color settings then
         * override.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = getColor(BaseR.color.base_theme_color)
        }
    }
}
