package com.velviria.chatroom.code.ui.quickreply

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.code.viewModel.QuickReplyViewModel
import com.velviria.chatroom.databinding.ChatRoomActivityQuickReplyBinding
import com.velviria.chatroom.widget.CShortCutPanel.ShortCutModel
import com.velviria.chatroom.widget.CShortCutPanel.ShutCutPanelViewBinder

/**
 * A teacher's quick replies, opened by the edit button of the chat's quick-reply panel: a tap edits a
 * reply, a long press deletes it. After a change the result is RESULT_OK, so the panel reloads.
 */
@Route(path = "/chatroom/quick_reply")
class QuickReplyActivity : BaseCommunityActivity<ChatRoomActivityQuickReplyBinding>() {

    private val viewModel by viewModels<QuickReplyViewModel>()
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)

    override fun createBinding(): ChatRoomActivityQuickReplyBinding = ChatRoomActivityQuickReplyBinding.inflate(layoutInflater)

    override fun initView() {
        adapter.register(ShortCutModel::class.java, ShutCutPanelViewBinder(longClickCallback = { item ->
            DialogUtils.showConfirmDialog(this, getString(R.string.chat_room_quick_reply_delete_ask)) {
                viewModel.deleteQuickReply(item.id) { changed() }
            }
        }, clickCallback = { item ->
            DialogUtils.showInputDialog(this, getString(R.string.chat_room_quick_reply_edit), item.content, 50) {
                if (!it.isNullOrEmpty()) viewModel.editQuickReply(item.id, it) { changed() }
            }
        }))
        viewBinding.vQuickReplyRv.adapter = adapter
    }

    override fun onViewReady() {
        super.onViewReady()
        load()
    }

    private fun load() = viewModel.getQuickReplyList {
        items.clear()
        items.addAll(it)
        adapter.notifyDataSetChanged()
    }

    private fun changed() {
        setResult(RESULT_OK)
        load()
    }
}
