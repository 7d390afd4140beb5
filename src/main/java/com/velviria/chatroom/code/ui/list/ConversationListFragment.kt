package com.velviria.chatroom.code.ui.list

import android.view.View
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.question.dialog.TeacherRecommendDialog
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.ConversationListBinder
import com.velviria.chatroom.code.viewModel.ConversationViewModel
import com.velviria.chatroom.tim.code.TIMConversationManager
import com.tencent.imsdk.v2.V2TIMConversation
import analytics.EventTracker
import config.AdConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getResString
import com.velviria.bountycommunity.R as CommunityR

class ConversationListFragment : BaseCommunityListFragment() {

    private val viewModelLazy by viewModels<ConversationViewModel>()
    private val conversationViewModel get() = viewModelLazy

    override fun createViewModel(): BaseFastViewModel {
        conversationViewModel.context = _mActivity
        return conversationViewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        val vTopBarView = getListView()?.vTopBarView
        // The top bar is shown only when this fragment is hosted by ConversationListActivity. Any
        // other host hides it.
        if (_mActivity is ConversationListActivity) {
            vTopBarView?.visibility = View.VISIBLE
            vTopBarView?.applyDefaultStyle()
        } else {
            vTopBarView?.visibility = View.GONE
        }
        getListView()?.vRecyclerView?.addItemDecoration(
            ItemDecoration(
                15.dipToPxInt(),
                15.dipToPxInt(),
                15.dipToPxInt(),
                15.dipToPxInt(),
                "linear_vertical_type",
                15.dipToPxInt(),
            )
        )
        getListView()?.setBackgroundColor(getColor(R.color.community_page_background_color))
        this.conversationViewModel.observeConversations(_mActivity) {
            // A null listener also keeps the AI analysis conversation. It is filtered out only
            // when a listener exists and is not blocked.
            val taskListener = CommunityLibManager.getInstance().taskListener
            // The AI analysis conversation is only listed when the task listener blocks it
            val conversationList = if (taskListener == null || taskListener.isBlocked) it else it.filter { it.userID != "wanzong_ai_psychology_analysis" }
            (getListView()?.vRecyclerView?.adapter as? RAdapter)?.swapData(conversationList)
            // The view model receives the unfiltered list, so its state may include the
            // conversation that the adapter hides.
            this.conversationViewModel.updateStatus(it)
        }
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setLayoutId(R.layout.chat_room_conversation_list_fragment)
        config.setLoadingStatusLayoutId(CommunityR.layout.community_fast_list_loading_status_view)
    }

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(
            V2TIMConversation::class.java,
            ConversationListBinder({
                // The clear call is skipped when nothing is unread.
                if (it.unreadCount > 0) TIMConversationManager.clearUnreadCount(it.conversationID)
                EventTracker.onEvent("V114_chat_click|用户点击私聊", "老师列表")
                val interceptChat = CommunityLibManager.getInstance().taskListener?.interceptChat(requireActivity(), it.userID)
                // The chat opens when there is no listener or interceptChat returns false. Only an
                // explicit true stops it.
                if (interceptChat != true) CommunityIntentHelper.goChat(requireActivity(), it.userID)
            }, {
                val title =
                    getResString(R.string.chat_confirm_delect_conversation)
                DialogUtils.showConfirmDialog(_mActivity, title) {
                    conversationViewModel.conversationManager.deleteConversation(it.conversationID)
                }

            })
        )
    }

    override fun setData() {
        super.setData()
        val isNeedShowRecommendDialog =
            arguments?.getBoolean("isNeedShowRecommendDialog", true) ?: true
        hideEmptyButton()
        conversationViewModel.loadCallback = { _ ->
            hideEmptyButton()
            getListView()?.vStatusView?.let { statusView ->
                statusView.setActionButton(getString(R.string.chat_go_chat_with_teacher)) {
                    activity?.let {
                        // A logged-in user goes to the praise list. Otherwise the user goes to the
                        // bounty question screen.
                        if (CommunityLibManager.getInstance().loginChecked) {
                            CommunityIntentHelper.goPraiseList(it)
                        } else {
                            CommunityIntentHelper.goBountyQuestion(it)
                        }
                    }
                }
            }
            // The flag is set before the dialog is shown, so a later load-finished callback on the
            // same view model won't show it again.
            if (isNeedShowRecommendDialog && !conversationViewModel.isLoaded) {
                conversationViewModel.isLoaded = true
                TeacherRecommendDialog(_mActivity).showFullScreen()
            }
        }
    }


    /**
     * The empty-state button is hidden only when "isShowEmptyBtn" is explicitly false. Missing
     * arguments keep it visible.
     */
    private fun hideEmptyButton() {
        val bundle = arguments
        if (bundle != null) {
            val isShowEmptyBtn = bundle.getBoolean("isShowEmptyBtn", true)
            if (!isShowEmptyBtn) {
                getListView()?.vStatusView?.findViewById<View>(CommunityR.id.vStatusViewBtn)?.visibility =
                    View.GONE
            }
        }
    }

    fun getListView(): FastListView? {
        return getFastListView()
    }

    /**
     * A fragment that is not added or is detached is left alone, so the refresh never runs without
     * a host.
     */
    fun refreshIfAttached() {
        if (!isAdded) {
            return
        }
        if (isDetached) {
            return
        }
        conversationViewModel.reload()
    }
}
