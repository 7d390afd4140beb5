/*
 * Shows a self-closing tip popup anchored under a caller-supplied view. showAt configures the
 * popup with this instance as its content, and the library then calls onCreate, which colours part
 * of a string resource and schedules the dismissal.
 */
package com.velviria.bountycommunity.question.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.resources.getResString
import popup.DialogBuilder
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.velviria.bountycommunity.R

class BountyPublishPayTipDialog(context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_bounty_publish_pay_tip

    override fun onCreate() {
        super.onCreate()
        val tvDialogTip = findViewById<TextView>(R.id.tvDialogTip)
        val span = SpannableString(getResString(R.string.community_open_privacy_btn_desc))
        // End index 23 is exclusive, so characters 7 to 22 are coloured, and the resource text
        // must be at least 23 characters long or setSpan throws.
        span.setSpan(ForegroundColorSpan(Color.parseColor("")), 7, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvDialogTip.text = span
        // Closes the popup 3000 ms after its content is built, with no user action needed.
        postDelayed({ dismiss() }, 3000)
    }

    fun showAt(atView: View) {
        DialogBuilder.AlertDialogBuilder(context)
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .atView(atView)
            .popupPosition(PopupPosition.Bottom)
            .hasShadowBg(false)
            .asCustom(this)
            .show()
    }
}
