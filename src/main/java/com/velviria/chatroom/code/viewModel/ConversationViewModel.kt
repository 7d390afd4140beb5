/*
 * Loads pages of IM conversations through a TIMConversationManager, optionally drops one fixed
 * conversation, and hands the result to the attached fast list. It also settles that list's
 * refresh, load-more and status views. observeConversations registers a listener and keeps the
 * first context it sees, which onCleared later uses to remove that listener.
 */
package com.velviria.chatroom.code.viewModel

import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.chatroom.tim.code.TIMConversationManager
import com.tencent.imsdk.v2.V2TIMConversation
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem

/**
 * Pages are loaded through conversationManager into the list view this view model is attached to.
 */
class ConversationViewModel : BaseFastViewModel() {
    /**
     * This view model owns the manager; the same instance carries both the listener registration
     * and the paging.
     */
    val conversationManager = TIMConversationManager()
    var pageSize = 10
        private set
    var loadCallback: ((Boolean) -> Unit)? = null
    var isLoaded = false

    /**
     * The list gets status 1 when empty and status 2 otherwise, the same mapping onLoadData
     * applies after each page.
     */
    fun updateStatus(dataList: List<V2TIMConversation>) {
        val listView = getFastListView()
        if (dataList.isEmpty()) {
            listView?.vStatusView?.changeStatus(1)
        } else {
            listView?.vStatusView?.changeStatus(2)
        }
    }

    fun observeConversations(owner: FragmentActivity, caller: (list: List<V2TIMConversation>) -> Unit) {
        // Only the first owner is stored, so onCleared removes the listener with that context even
        // if later calls pass another activity.
        if (context == null) {
            context = owner
        }
        conversationManager.addConversationListener(owner, caller)
    }

    override fun onCleared() {
        super.onCleared()
        conversationManager.removeConversationListener(context)
    }

    override fun onLoadData(recyclerView: FeastItem, loadType: Int) {
        // A loadType of 1 means refresh; any other value loads the next page.
        val isRefresh = loadType == 1
        // With no task listener the entry counts as shown, so nothing is filtered.
        val isShowEnter = CommunityLibManager.getInstance().taskListener?.isShowEnter?:true
        conversationManager.loadConversations(isRefresh, pageSize) {
            val tempList = if (isShowEnter){
                it
            }else{
                //不显示入口时过滤掉该会话
                val newList = mutableListOf<V2TIMConversation>()
                for (v2TIMConversation in it){
                    if (v2TIMConversation.userID != "wanzong_ai_psychology_analysis"){
                        newList.add(v2TIMConversation)
                    }
                }
                newList
            }
            // The second argument is 10 minus the number of removed entries: a page of 10 with the
            // fixed conversation removed passes 9.
            onLoadSuccess(tempList, 10 - (it.size - tempList.size))
            val listView = getFastListView()
            if (listView?.vSmartRefresh?.isRefreshing == true) {
                listView.vSmartRefresh.finishRefresh()
            }
            if (listView?.vSmartRefresh?.isLoading == true) {
                // The end-of-list check uses the unfiltered page size, so a page that lost the
                // hidden conversation does not count as shorter than pageSize.
                if (pageSize > 0 && it.size < pageSize) {
                    listView.vSmartRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    listView.vSmartRefresh.setNoMoreData(false)
                    listView.vSmartRefresh.finishLoadMore(true)
                }
            }
            // The empty check uses the filtered list, so a page holding only the hidden
            // conversation reports empty; loadCallback is invoked, with true, only here.
            if (tempList.isEmpty()) {
                listView?.vStatusView?.changeStatus(1)
                loadCallback?.invoke(true)
            } else {
                listView?.vStatusView?.changeStatus(2)
            }
        }
    }

}
