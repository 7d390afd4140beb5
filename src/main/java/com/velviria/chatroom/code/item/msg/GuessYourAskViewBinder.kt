/*
 * Renders the centered guess-your-ask card in the chat list: a vertical list of suggested topics
 * plus a change-batch button. Binding reads the topics from the item's TIMLocalGuessYourAskModel.
 * When that list is empty, it re-reads the same model once a second on the main-thread handler,
 * and after three empty checks it fetches a list through getGuessYourAskTopicList instead. Tapping
 * a topic sends its text as a message unless the teacher info shows no free questions are left,
 * and then revokes the card's own message. UI updates are dropped once the context is destroyed.
 */
package com.velviria.chatroom.code.item.msg

import analytics.EventTracker
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBindingAdapters
import com.drakeet.multitype.ItemViewBinder
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.item.base.RViewHolder
import com.velviria.chatroom.code.ui.chat.model.ChatRecommendTopicModel
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMLocalGuessYourAskModel
import com.tencent.imsdk.v2.V2TIMMessage
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.util.AppUtils
import app.resources.dipToPxInt
import app.resources.getResString
import app.resources.setOnClick
import toast.ToastUtils

open class GuessYourAskViewBinder(val actionCallBack: BaseViewBinder.ItemActionListener) :
    BaseViewBinder<TIMChatModel, GuessYourAskViewBinder.BaseViewHolder>(actionCallBack) {

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val changeButton: TextView = findView(R.id.vGuessYourAskChangeBtn)
        val recyclerView: RecyclerView = findView(R.id.vGuessYourAskRv)
    }

    // 数据为空时的重试次数
    private var retryCount = 0
    
    /**
     * Main-looper handler, so the delayed retries and the post in loadListDelayed run on the UI
     * thread. retryCount above is one field of this binder, shared by every card it binds, and any
     * card that binds an empty list resets it to 0.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 数据为空时使用Handler延迟1秒后重试，重试3次后改用 getGuessYourAskTopicList 获取
     * @param context 上下文
     * @param data 猜你想问数据
     * @param adapter 适配器
     */
    private fun scheduleLoad(context: Context, data: TIMLocalGuessYourAskModel, adapter: RAdapter) {
        // Checked before each attempt, so a destroyed screen ends the retry chain without posting
        // again.
        if (AppUtils.isContextDestroyed(context)) {
            return
        }
        // Trace from a bind with retryCount 0: calls one to three raise it to 1, 2 and 3, and each
        // posts a 1000 ms wait. If the list is still empty after the third wait, this fourth call
        // sees 3 and switches to the fetch, about three seconds after binding.
        if (retryCount >= 3) {
            TIMLocalGuessYourAskModel.getGuessYourAskTopicList { topics: List<ChatRecommendTopicModel> ->
                if (AppUtils.isContextDestroyed(context)) {
                    return@getGuessYourAskTopicList
                }
                updateAdapter(
                    adapter, topics
                )
            }
            return
        }
        
        retryCount++
        // 延迟 1000ms
        handler.postDelayed(
            {
                loadListDelayed(data, this, context, adapter)
            },
            1000
        )
    }
    
    /**
     * Re-reads data.list on each run, so topics filled into the same model object after binding
     * are picked up. A still-empty list hands control back to scheduleLoad, which either waits
     * again or falls back.
     */
    private fun loadListDelayed(
        data: TIMLocalGuessYourAskModel,
        binder: GuessYourAskViewBinder,
        context: Context,
        adapter: RAdapter
    ) {
        val topics = data.list.orEmpty()
        if (topics.isEmpty()) {
            // topics为空，继续延迟重试
            binder.scheduleLoad(context, data, adapter)
        } else {
            // 在主线程更新UI
            binder.handler.post {
                updateAdapter(adapter, topics)
            }
        }
    }
    
    /**
     * Null entries are dropped before the diff swap because the topic binder is registered only
     * for ChatRecommendTopicModel.
     */
    private fun updateAdapter(adapter: RAdapter, dataList: List<ChatRecommendTopicModel?>) {
        adapter.swapDataWithDiff(dataList.filterNotNull())
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        bindItem(holder, item)
        // Items whose custom data is not a TIMLocalGuessYourAskModel get only the base binding;
        // the list, decoration and button below are skipped.
        val data = item.customModel?.realData as? TIMLocalGuessYourAskModel

        data?.let {
            val topics = it.list.orEmpty().filterNotNull()
            // A new adapter is built on every bind and holds this card's topics; the retries and
            // the change button all write into this instance.
            val adapter = RAdapter(topics)
            adapter.register(ChatRecommendTopicModel::class.java, GuessYourAskTopicViewBinder(item.message))
            holder.recyclerView.setAdapter(adapter)

            // 数据为空时，延迟1秒后重试
            if (topics.isEmpty()) {
                retryCount = 0
                scheduleLoad(holder.context, it, adapter)
            }
            
			RecyclerBindingAdapters.setItemDecoration(
				holder.recyclerView,
				ItemDecoration(
					15.dipToPxInt(),
					15.dipToPxInt(),
					15.dipToPxInt(),
					15.dipToPxInt(),
					"linear_vertical_type",
					15.dipToPxInt()
				)
			)

            // 换一批
            holder.changeButton.setOnClick {
                // Each tap replaces the whole list with a freshly fetched batch through a diff
                // swap, independently of the retry chain.
                TIMLocalGuessYourAskModel.getGuessYourAskTopicList { topics: List<ChatRecommendTopicModel> ->

                    // 如果 Activity 销毁了，这里不处理 UI 更新
                    if (AppUtils.isContextDestroyed(holder.context)) {
                        return@getGuessYourAskTopicList
                    }
                    adapter.swapDataWithDiff(topics)
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateCenterItem(inflater, R.layout.chat_room_im_guess_your_ask_item, parent))
    }

    inner class GuessYourAskTopicViewBinder(val message: V2TIMMessage) :
        ItemViewBinder<ChatRecommendTopicModel, GuessYourAskTopicViewBinder.BaseViewHolder>() {

        /**
         * One flag per topic binder, and so per card adapter: while a send from any topic of this
         * card is pending, further taps are ignored. Only the send callback clears it.
         */
        private var isLoading = false

        inner class BaseViewHolder(itemView: View) : RViewHolder(itemView) {
            val topicText: TextView = findView(R.id.vGuessYourAskTopic)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
            return BaseViewHolder(inflater.inflate(R.layout.chat_room_im_guess_your_ask_item_topic, parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, item: ChatRecommendTopicModel) {
            holder.topicText.text = item.content
            holder.topicText.setOnClick {
                // 上报
                EventTracker.onEvent("V117_sxsq_chat_guess_click|私聊页点击猜你想问模块问题")
                // The click event is reported before this guard, so every repeated tap is tracked
                // even when it is ignored.
                if (isLoading) return@setOnClick
                // 点击猜你想问的时候判断是不是还有剩余的免费提问次数
                val teaConsultInfo = ViewModelProvider(actionCallBack.getMessageActions().activity)[ChatRoomViewModel::class.java]
                    .teacherInfo.value
                // Read from the activity-scoped ChatRoomViewModel. Only the exact string "0"
                // blocks sending; a null teacher info or user, or any other value, lets the
                // message go out.
                val surplusChatNumber = teaConsultInfo?.user?.surplusChatNumber
                if (surplusChatNumber == "0") {
                    // 无剩余提问次数
					ToastUtils.show(getResString(R.string.chat_none_chat_free))
                } else {
                    isLoading = true
                    // A missing content is sent as an empty string. The callback then revokes this
                    // card by its msgID and releases the isLoading lock.
                    actionCallBack.getMessageActions().chatController().messageSender().sendTextMessage(item.content.orEmpty()){
                        BountyConfig.点击BCPage(3)
                        // 撤回该条消息
                        actionCallBack.getMessageActions().chatController().messageSender().revokeMessage(message.msgID ?: "")
                        isLoading = false
                    }
                }
            }
        }
    }

}
