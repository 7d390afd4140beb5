/*
 * Runs the chat room screen: it binds views from helper.rootView, feeds the message list through
 * an RAdapter, and keeps that list in step with the TIM message manager's LiveData. init() is the
 * entry point and must run first. It binds views, creates the keyboard launcher, registers item
 * binders and the message listener, loads history, then starts observing the models. Voice
 * playback state lives in playingModel and playingPosition, which the item callback and
 * stopPlaying both update. A single floatContainer is shared by the bounty-question tip and the
 * no-free-chats guide, so whichever shows last replaces the other.
 */
package com.velviria.chatroom.base.impl

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import analytics.EventTracker
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.bountycommunity.utils.FeatureSwitch
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.MsgTypeRegister
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.ui.chat.ChatActivity
import com.velviria.chatroom.code.ui.chat.rv.MessageRecyclerView
import com.velviria.chatroom.code.ui.componment.ChatRoomBottomFloatGuideTeacherHomeView
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.tim.code.MediaDownloader
import com.velviria.chatroom.tim.code.TIMMsgManager
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.util.ActionHandler
import com.velviria.chatroom.util.keyboard.KeyboardLauncher
import com.velviria.chatroom.widget.recyclerview.ChatItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.resources.dp
import app.resources.getResString
import app.resources.setOnClick
import highlight.HighLightListener
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.lib_highlight.HighLightView
import toast.ToastUtils

abstract class BasePage(val helper: ActionHandler) : DefaultLifecycleObserver {
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: MessageRecyclerView? = null

    private var recordSendLayout: LinearLayout? = null
    private var floatContainer: FrameLayout? = null
    private var sendRecordView: TextView? = null
    private var sendHeRecordView: TextView? = null
    private var remindTeaView: TextView? = null
    /**
     * The cast runs at construction, so building this page with a helper whose activity is not a
     * ChatActivity throws ClassCastException.
     */
    private val activity = helper.activity as ChatActivity
    private val rootView = helper.rootView
    /**
     * Scoped to the activity, so every holder of this activity shares the same ChatRoomViewModel
     * instance.
     */
    val viewModel: ChatRoomViewModel by activity.viewModels()
    private var consultInfo: TeaConsultInfoResult? = null
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Assigned only in setupRecyclerView; hideKeyboard and onDestroy throw if init() has not run.
     */
    private lateinit var keyboardLauncher: KeyboardLauncher

    // 跟踪正在播放的消息
    private var playingModel: TIMChatModel? = null
    /**
     * -1 means no item is playing; it is reset only by stopVoice, not by stopPlaying.
     */
    private var playingPosition = -1

    private val adapter = RAdapter()
    private val items = mutableListOf<Any>()

    /**
     * Runs from init(), after construction, so actionCallBack below is already initialised even
     * though it is declared later.
     */
    private fun registerMsgTypes() {
        MsgTypeRegister(adapter, actionCallBack).registerBinders()
    }

    private val actionCallBack = object : BaseViewBinder.ItemActionListener {
        override fun onSenderClick(otherUid: String) {
            // Every item action first ends the view model's session, before any early return.
            viewModel.endSession()

            // While the view model reports an active flow, tapping a sender does nothing more;
            // otherwise only the consult target's own uid opens the teacher home.
            if(viewModel.isFlowActive()) return
            consultInfo?.let { consultInfo ->
                if (consultInfo.userId == otherUid) {
                    CommunityIntentHelper.goTeacherHome(activity, otherUid)
                }
            }
        }

        override fun onHistoryClick() {
            viewModel.endSession()
        }

        override fun clickVoice(model: TIMChatModel, position: Int) {
            viewModel.endSession()

            if (!model.message.isRead()) {
                getTimManager().markAsRead(model.message)
            }
            // Same model tapped again acts as a toggle: stop the player and clear the playing
            // state.
            if (playingModel == model) {
                helper.getAudioPlayer().stop()
                stopVoice(playingModel, position)
            } else {
                // A different item stops the current one first, so at most one item is marked
                // playing.
                stopPlaying()
                playingPosition = position
                val url = MediaDownloader.getSoundPath(model.message)
                if (url != null) {
                    model.isPlaying = true
                    adapter.notifyItemChanged(position)
                    playingModel = model
                    playbackStopped = false

                    // The completion callback captures this model and position, so it clears the
                    // item that started playback even if the list has changed since.
                    helper.getAudioPlayer().play(url) {
                        stopVoice(model, position)
                    }
                } else {
                    ToastUtils.show(getResString(R.string.chat_audio_not_cache_please_try_later))
                    // With no cached sound path, the item is reset without playingModel ever being
                    // set.
                    stopVoice(model, position)
                }
            }
        }

        // Guards against double reset: after one stopVoice call for a playback, a second call (for
        // example the player's completion after a manual stop) skips the isPlaying change and the
        // rebind.
        private var playbackStopped = false
        private fun stopVoice(model: TIMChatModel?, position: Int) {
            if (model == null) return
            if (!playbackStopped) {
                model.isPlaying = false
                adapter.notifyItemChanged(position)
            }
            playingModel = null
            playbackStopped = true
            playingPosition = -1
        }

        override fun getMessageActions(): ActionHandler {
            return helper
        }
    }

    private fun scrollToBottom(recyclerView: MessageRecyclerView) {
        recyclerView.scrollToEnd()
    }

    private fun scrollToBottomLater(recyclerView: MessageRecyclerView) {
        recyclerView.smoothScrollToEnd()
    }

    // 检查并展示引导tips逻辑
    private fun showChatRoomTips() {
        // Neither the new-user guide nor the origin tip is shown while a flow is active.
        if (viewModel.isFlowActive()) return
        val isOpenHistoryBountyFunc = FeatureSwitch.isOpenHistoryBountyFunc()
        // Shows the bounty-question tip only when the activity was opened with origin
        // "ask_append", a non-empty ask id, and the history bounty switch on.
        val showTipsByOrigin = {
            val extras = activity.intent.extras
            if (extras != null) {
                val askId = extras.getString("chat_room_origin_ask_id")
                if ("ask_append" == extras.getString("chat_room_origin") && !askId.isNullOrEmpty() && isOpenHistoryBountyFunc) {
                    // The first lambda receives the view to show and attaches it only when the
                    // container is not already visible; the trailing lambda hides and empties the
                    // container.
                    this@BasePage.viewModel.getUserBountyQuestionInfoAndStartShow(activity, askId, {
                        floatContainer?.let { container ->
                            if (!(container.visibility == View.VISIBLE)) {
                                container.visibility = View.VISIBLE
                                container.removeAllViews()
                                container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            }
                        }
                    }) {
                        floatContainer?.let { container ->
                            container.removeAllViews()
                            container.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // With the new-user guide pending, the origin tip waits until the highlight appears;
        // dismissing it clears the flag, so the guide shows only once.
        if (BountyConfig.isShowNewUserGuide()) {
            val imageView = ImageView(activity).apply {
                setImageResource(R.drawable.chat_room_new_user_guide)
            }
            val tipsBuilder = HighLightView(activity).also {
                // Anchored to btn_more in the root view, offset 5dp right and 12dp down from its
                // top-left position.
                it.setAnchorView(rootView.findViewById<View>(R.id.btn_more))
                    .setTipsView(imageView)
                    .setLocationType(HighLightView.LOCATIONTYPE.TOP_LEFT)
                    .setOffsetX(5.dp())
                    .setOffsetY(12.dp())
                    .setHighLightListener(object : HighLightListener {
                        override fun onShow(view: HighLightView) {
                            showTipsByOrigin()
                        }

                        override fun onDismiss(view: HighLightView) {
                            BountyConfig.setShowNewUserGuide(false)
                        }
                    })
            }
            tipsBuilder.show()
        } else {
            showTipsByOrigin()
        }
    }

    // 免费次数已用完展示引导tips逻辑
    private fun showNoFreeChatNumTips() {
        val composeView = ComposeView(activity).apply {
            setContent {
                ChatRoomBottomFloatGuideTeacherHomeView(
                    clickGoCallback = {
                        CommunityIntentHelper.goTeacherHome(activity, viewModel.attachedUserId)
                    },
                    closeCallback = {
                        viewModel.pendingCallback?.invoke()
                    }
                )
            }
        }
        floatContainer?.let { container ->
            container.visibility = View.VISIBLE
            container.removeAllViews()
            container.addView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun bindView() {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        refreshLayout = rootView.findViewById(R.id.refresh_view)

        recordSendLayout = rootView.findViewById(R.id.vRecordSendAndRemindL)
        sendRecordView = rootView.findViewById(R.id.vSendRecord)
        sendHeRecordView = rootView.findViewById(R.id.vSendHeRecord)
        remindTeaView = rootView.findViewById(R.id.vRemindTeaOnline)
        floatContainer = rootView.findViewById(R.id.vChatBottomFloatRemindContainer)

        // Pull-to-refresh loads older history.
        refreshLayout?.setOnRefreshListener { onRefreshRequested() }

        // 记录与提醒区
        val isJctUser = UserIdentityManager.getInstance().isTeacher()
        // Teachers get neither the record/remind row nor the float container; the click handlers
        // below are never attached for them.
        if (isJctUser) {
            recordSendLayout?.visibility = View.GONE
            floatContainer?.visibility = View.GONE
        } else {
            recordSendLayout?.visibility = View.VISIBLE
            sendRecordView?.let { sendRecordView ->
                sendRecordView.setOnClick {
                    EventTracker.onEvent("V117_xssq_sl_single_click|用户点击发送个人档案")
                    // The count is compared as a string; a null consultInfo or count is not "0",
                    // so sending proceeds.
                    val surplusChatNumber = consultInfo?.user?.surplusChatNumber
                    // 剩余次数为0
                    if (surplusChatNumber == "0") {
                        ToastUtils.show(getResString(R.string.chat_none_chat_free))
                    } else {
                        // Only a fetched record with a non-null id is sent; a null result or null
                        // id sends nothing.
                        UserArchivesManager.getInstance().fetchRecord(activity) { it?.id?.let { id -> viewModel.sendRecord(id) } }
                    }
                }
            }
            sendHeRecordView?.let { sendHeRecordView ->
                sendHeRecordView.setOnClick {
                    EventTracker.onEvent("V117_xssq_sl_double_click|用户点击发送双人档案")
                    val surplusChatNumber = consultInfo?.user?.surplusChatNumber
                    // 剩余次数为0
                    if (surplusChatNumber == "0") {
                        ToastUtils.show(getResString(R.string.chat_none_chat_free))
                    } else {
                        UserArchivesManager.getInstance().requestLocalRecord(activity) { it.id?.let { id -> viewModel.sendRecord(id) } }
                    }
                }
            }
            remindTeaView?.let { remindTeaView ->
                remindTeaView.setOnClick {
                    EventTracker.onEvent("V117_xssq_sl_remind_click|用户点击提醒老师")
                    viewModel.remindTeaOnline()
                }
            }
        }

        // Registers onDestroy below; it is added before setupRecyclerView runs, but both happen
        // inside init() in one pass.
        activity.lifecycle.addObserver(this)
    }

    private fun onRefreshRequested() {
        getTimManager().loadHistory { _, hasNoMoreData ->
            refreshLayout?.finishRefresh()
            // Once history reports no more data, refresh is disabled for good; nothing re-enables
            // it.
            setNoMoreData(hasNoMoreData)
        }
    }

    private fun setNoMoreData(hasNoMoreData: Boolean) {
        if (hasNoMoreData)
            refreshLayout?.setEnableRefresh(false)
    }

    private fun setupRecyclerView() {
        keyboardLauncher = KeyboardLauncher(rootView, activity)
        // The adapter holds this list; later updates arrive through swapDataWithDiff in init().
        adapter.items = items

        recyclerView?.let {
            it.addItemDecoration(ChatItemDecoration())
            it.adapter = adapter
        }
    }

    private fun getTimManager(): TIMMsgManager {
        return helper.getTimClient().getMsgManager()
    }

    open fun init() {
        bindView()
        setupRecyclerView()
        registerMsgTypes()
        getTimManager().registerListener(object : TIMMsgManager.MessageListener {
            override fun onNewMessage() {
                this@BasePage.onNewMessage()
            }

            override fun onCustomDataAnalyzed() {
                activity.reload()
            }
        })
        // When the callback's first flag is false, a welcome message is sent and history is loaded
        // again; the reload only updates the no-more-data state.
        getTimManager().loadHistory(true) { firstMessage, noMoreData ->
            if (!firstMessage) {
                // 发送欢迎信息后重新加载历史消息
                viewModel.sendWelcomeMessage {
                    getTimManager().loadHistory(true) { _, hasNoMoreData ->
                        setNoMoreData(hasNoMoreData)
                    }
                }
            } else {
                setNoMoreData(noMoreData)
            }
        }

        // observe 消息列表数据更新
        val liveData: LiveData<MutableList<TIMChatModel>> = getTimManager().getChatModels()
        liveData.observe(activity, Observer { list ->
            val nowSize = adapter.itemCount
            // True only for the transition from an empty adapter to a non-empty list, e.g. 0 items
            // then 12 gives a jump to the bottom.
            val first = nowSize == 0 && list.size > 0
            adapter.swapDataWithDiff(list)
            // The 50ms delay lets the diff apply before scrolling or rebinding.
            recyclerView?.postDelayed({
                if (first) {
                    scrollToBottom()
                }
                if (nowSize > 0) {
                    // Rebinds the item that was last before this update, e.g. with 10 old items
                    // position 9.
                    recyclerView?.adapter?.notifyItemChanged(nowSize - 1)
                }
            }, 50)
        })

        // Set after the float tips could be created, but only invoked later when the guide's close
        // button is tapped.
        viewModel.pendingCallback = {
            floatContainer?.removeAllViews()
            floatContainer?.visibility = View.GONE
        }

        // Tips are checked last, after views and list are ready.
        showChatRoomTips()
    }

    open fun setConsultInfo(result: TeaConsultInfoResult?) {
        // Stored for the record-send checks and the sender-click comparison.
        consultInfo = result
        // 根据剩余次数展示对应布局
        val surplusChatNumber = result?.user?.surplusChatNumber
        // 剩余次数为0
        if (surplusChatNumber == "0") {
            // Only the exact string "0" shows the guide; the guide is never removed here when the
            // count is non-zero.
            showNoFreeChatNumTips()
        }
    }

    open fun hideKeyboard() {
        keyboardLauncher.hide()
    }

    open fun onNewMessage() {
        recyclerView?.let {
            // Waits 50ms, then scrolls smoothly so the new message comes into view.
            it.postDelayed({ scrollToBottomLater(it) }, 50)
        }
    }

    open fun showLoading() {
        // Each call creates a new popup and overwrites the reference, so only the latest one can
        // be dismissed here.
        loadingPopup = DialogUtils.showLoadingDialog(activity, getResString(R.string.chat_tip_loading), true)
    }

    open fun dismissLoading() {
        loadingPopup?.let {
            // Dismisses only a popup that is still showing.
            if (it.isShow) {
                loadingPopup?.dismiss()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops audio before the view goes away, then frees the keyboard launcher created in
        // setupRecyclerView.
        stopPlaying()
        keyboardLauncher.release()
    }

    open fun stopPlaying() {
        // 停止正在播放的语音
        if (playingModel != null) {
            helper.getAudioPlayer().stop()
            playingModel?.isPlaying = false
            adapter.notifyItemChanged(playingPosition)
            playingModel = null
        }
    }

    open fun scrollToBottom() {
        // Instant jump, unlike the smooth scroll used by onNewMessage.
        recyclerView?.scrollToEnd()
    }

    open fun scrollToBottomDelayed() {
        recyclerView?.let { view ->
            view.postDelayed({ scrollToBottom(view) }, 250)
        }
    }
}
