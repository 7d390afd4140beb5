/*
 * Renders tip messages as a TextView in which each #...# pair in the content becomes clickable
 * text, matched in order with the tip's link list. onBindViewHolder strips the # marks while
 * building a SpannableStringBuilder and attaches one UrlSpan per pair. It then enables
 * LinkMovementMethod so taps reach the spans, and a tap opens that span's URL through
 * MelteRioSdk.openUrl.
 */
package com.melterio.sdk.code.item.msg

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.socket.type.MsgType

class WarnTipViewBinder : ItemViewBinder<TipMsgModel, WarnTipViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val tipView = getView(R.id.tip) as TextView
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_im_warn_tip_item, parent, false))
    }

    private fun createUrlSpan(url: String, color: Int, msgType: Int, model: TipMsgModel): Any {
        return UrlSpan(url, color, msgType, model)
    }

    override fun onBindViewHolder(holder: ViewHolder, tip: TipMsgModel) {
        var content = tip.content
        // Page-jump tips get a one-entry link list, so at most their first #...# pair becomes
        // clickable; this overwrites the model's own link field.
        if (tip.msgType == MsgType.PAGE_JUMP_TIP.code) {
            tip.link = listOf("http")
        }
        val builder = SpannableStringBuilder(content)
        var spanCount = 0
        var startIndex = 0
        // 将内容中每一对 #...# 替换为对应链接的可点击文本
        while (true) {
            // Example: "Tap #here# now" with one link gives urlIndex 4 and endIndex 9, leaving
            // "Tap here now" with a span over 4..8; startIndex then becomes 8 and no further # is
            // found.
            val urlIndex = content!!.indexOf("#", startIndex)
            if (urlIndex == -1) {
                break
            }
            // A lone # at the very end of the text ends the scan.
            if (content.length <= urlIndex + 1) {
                break
            }
            val endIndex = content.indexOf("#", urlIndex + 1)
            if (endIndex == -1) {
                break
            }
            // Pairs beyond the number of links are left as literal # text.
            if (spanCount >= (tip.link?.size ?: 0)) {
                break
            }
            val spanText = content.substring(urlIndex + 1, endIndex)
            // Replacing drops both # marks and shifts later text left by two, so content is
            // rebuilt from the builder before the next search.
            builder.replace(urlIndex, endIndex + 1, spanText)
            builder.setSpan(
                createUrlSpan(
                    tip.link!![spanCount],
                    holder.getColor(R.color.c_orange2),
                    tip.msgType,
                    tip
                ),
                urlIndex,
                urlIndex + spanText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanCount++
            content = builder.toString()
            startIndex = urlIndex + spanText.length
        }
        holder.tipView.text = builder
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // objects.
        holder.tipView.movementMethod = LinkMovementMethod.getInstance()
    }

    private class UrlSpan(
        private val mUrl: String,
        private val color: Int, private val msgType: Int, private val mItemModel: TipMsgModel
    ) : ClickableSpan() {

        /**
         * The TextView's context must be an Activity, otherwise this cast throws.
         */
        override fun onClick(widget: View) {
            MelteRioSdk.openUrl(widget.context as Activity, mUrl)
        }

        /**
         * Link text is drawn in the given colour and without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    companion object
}
