/*
 * Binds a chat item showing a bounty question: a Compose card built from the model's record, plus
 * the question text, inside a background chosen per subclass. Subclasses decide how the content
 * view is inflated. Tapping anywhere on the item hides the soft keyboard, clears focus and opens
 * the question detail page using the ask id.
 */
package com.velviria.chatroom.code.item.msg

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.user.componment.UserQuestionCardArchiveView
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMBountyQuestionModel
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.util.keyboard.KeyboardUtil

abstract class BountyQuestionCommonViewBinder(private val actionCallBack: BaseViewBinder.ItemActionListener) : BaseViewBinder<TIMChatModel, BountyQuestionCommonViewBinder.BaseViewHolder>(actionCallBack) {

    abstract fun createContentView(inflater: LayoutInflater, contentLayoutId: Int, parent: ViewGroup): View

    private fun openAskDetail(holder: BaseViewHolder, model: TIMBountyQuestionModel, view: View) {
        val context = holder.context
        // Keyboard hiding needs the Activity's current focus, so it runs only when the holder's
        // context is an Activity; otherwise navigation proceeds directly.
        if (context is Activity) {
            KeyboardUtil.hideKeyboard(context.currentFocus)
            context.currentFocus?.clearFocus()
        }
        CommunityIntentHelper.goQuestionDetail(holder.context, model.ask.id.toString(), false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        super.bindBaseViewHolder(holder, item)

        val model = item.customModel?.realData as? TIMBountyQuestionModel ?: return

        // The card entity is "ask_relation_contact" only when record.name is null or empty and
        // nameA is not. For example, name "" with nameA "x" picks it, while a non-empty name picks
        // "contact" regardless of nameA.
        val entityName = if (model.record.name.isNullOrEmpty() && !model.record.nameA.isNullOrEmpty()) {
            "ask_relation_contact"
        } else {
            "contact"
        }
        holder.composeView.setContent { UserQuestionCardArchiveView(Modifier, entityName, model.record) }

        holder.contentText.text = model.ask.content
        holder.itemView.setOnClickListener { view ->
            openAskDetail(holder, model, view)
        }

        // The secondary subclass gets the sender background; every other subclass gets the
        // receiver one.
        if (this is BountyQuestionSecondaryViewBinder) {
            holder.contentLayout.setBackgroundResource(R.drawable.chat_contact_bottom_sender_bg)
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.chat_contact_bottom_receiver_bg)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = BaseViewHolder(createContentView(inflater, R.layout.chat_room_im_bounty_question_item, parent))

    class BaseViewHolder constructor(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val contentLayout = findView<View>(R.id.content_layout)
        val composeView = findView<ComposeView>(R.id.BountyQuestionItemComposeView)
        val contentText = findView<TextView>(R.id.BountyQuestionItemTvContent)
    }
}
