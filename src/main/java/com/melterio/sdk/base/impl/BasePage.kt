/*
 * Drives a chat message screen under rootView, showing messages in a bottom-anchored RecyclerView,
 * handling item clicks and reacting to socket and ViewModel events. init() must run first: it
 * binds views, creates keyboardLauncher, registers item binders and starts the LiveData observers.
 * setSocketLauncher() then attaches the history listener. Messages enter through addMessage(),
 * which edits items in place and refreshes the adapter, while pull-to-refresh pages older history
 * by prevId. As a lifecycle observer it repeats a 6-second heartbeat that sends only once
 * updateRoomInfo() has stored room info, and it releases its helpers on destroy.
 */
package com.melterio.sdk.base.impl

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.MsgTypeRegister
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.TimeStampMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.CommonViewModel
import com.melterio.sdk.socket.model.RecommendServerMsg
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.util.keyboard.KeyboardBinder
import com.melterio.sdk.widget.TopView
import com.melterio.sdk.widget.recyclerview.MarginItemDecoration
import app.chat.MsgComponent2 as SocketLauncher
import app.resources.dipToPxInt
import app.common.isNull
import app.common.showToast

/**
 * 基础页面组件
 */
abstract class BasePage(
    private val rootView: View,
    private val boundComponent: MsgComponent,
) :
    DefaultLifecycleObserver {

    private var recyclerView: RecyclerView? = null

    private var topView: TopView? = null

    private var refreshLayout: SmartRefreshLayout? = null

    private var loadingController: WaitLoadingController? = null

    private var socketLauncher: SocketLauncher? = null
    private var msgComponent: MsgComponent? = null

    private val adapter = MultiTypeAdapter()

    /**
     * Display list for the adapter, mixing message models with TimeStampMsgModel separators; index
     * 0 is the newest entry and, because the layout is reversed, the one drawn at the bottom.
     */
    private val items = arrayListOf<Any>()

    /**
     * True from a pull-to-refresh request until the next history reply; while set, addMessage does
     * not jump to the bottom.
     */
    private var loadingMore = false
    /**
     * Cursor passed to loadMore for the next older page; taken from each non-empty reply and reset
     * to 0 when a reply is empty.
     */
    private var prevId: Int = 0

    /**
     * Throws ClassCastException at construction if the root view's context is not a
     * FragmentActivity; both ViewModels below are scoped to this activity.
     */
    private val activity = rootView.context as FragmentActivity

    private val mCommonViewModel by lazy {
        ViewModelProvider(activity)[CommonViewModel::class.java]
    }

    private val chatViewModel by lazy {
        ViewModelProvider(activity)[ChatViewModel::class.java]
    }


    /**
     * Thumbnail URLs of image messages, appended by collectImageUrl and handed to MsgTypeRegister
     * with the binders.
     */
    private val imageUrls = arrayListOf<String>()

    private var playingVoice: VoiceMsgModel? = null

    /**
     * Created in setupRecyclerView, so onDestroy, which releases it, needs init() to have run
     * first.
     */
    private lateinit var keyboardLauncher: KeyboardBinder

    /**
     * Null when the host activity is not a ChatActivity, in which case updateRoomInfo only stores
     * the info.
     */
    open fun getChatSession() = (activity as? ChatActivity)?.roomHelper

    /**
     * Lets hideWaitLoading, which several events call, dismiss the dialog at most once per show.
     */
    private var waitLoading = false

    open fun getCommonViewModel(): CommonViewModel {
        return mCommonViewModel
    }

    private val actionCallback = object : BaseViewBinder.ClickCallbacks {
        // Set when the user stops playback by tapping the same voice again, so that play's
        // completion callback leaves the list alone; cleared when a new voice starts.
        private var voiceStopped = false

        override fun onTeacherClick(uid: String) {
            MelteRioSdk.openTeacherHome(activity, uid)
        }

        // The order reply arrives through createOrderLiveData in observeLiveData, which hides the
        // dialog and starts payment on success; both ids must be non-null.
        override fun onRecommendClick(recommendServerMsg: RecommendServerMsg) {
            showWaitLoading()
            chatViewModel.createOrder(recommendServerMsg.id!!, recommendServerMsg.teacherId!!)
        }

        override fun onLinkClick(link: String?) {
            link?.let {
                MelteRioSdk.openUrl(activity, it)
            }
        }

        override fun onVoiceClick(voiceMsgModel: VoiceMsgModel) {
            // Same message tapped again: reset the bottom component, clear its flag and mark the
            // play as stopped by hand.
            if (playingVoice == voiceMsgModel) {
                boundComponent.bottomComponent?.onReset()

                playingVoice?.playIng = false

                adapter.notifyDataSetChanged()

                playingVoice = null

                voiceStopped = true

            } else {
                // A different message: clear the previous flag before flagging this one, so one
                // row at a time shows as playing.
                playingVoice?.let {
                    it.playIng = false
                    adapter.notifyDataSetChanged()
                }

                voiceMsgModel.playIng = true

                adapter.notifyDataSetChanged()

                voiceStopped = false

                playingVoice = voiceMsgModel

                val sender = boundComponent.msgHelper

                sender.playVoice(voiceMsgModel.id!!)

                boundComponent.bottomComponent?.let {
                    // The callback clears the flag unless this play was stopped by hand, and in
                    // every case drops playingVoice.
                    it.fetchValue(voiceMsgModel.media!!.mediaSrc!!) { _ ->
                        if (!voiceStopped) {
                            playingVoice?.playIng = false

                            adapter.notifyDataSetChanged()
                        }

                        playingVoice = null
                    }
                }
            }
        }
    }

    /**
     * 初始化消息列表
     */
    private fun setupRecyclerView() {
        keyboardLauncher = KeyboardBinder(rootView, activity)

        // The adapter is given this list; addMessage edits it in place and then calls
        // notifyDataSetChanged.
        adapter.items = items

        recyclerView?.let {
            val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // reverseLayout draws index 0 at the bottom and stackFromEnd anchors short lists there
            // too, so scrollToPosition(0) means going to the latest message.
            linearLayoutManager.reverseLayout = true
            linearLayoutManager.stackFromEnd = true
            it.layoutManager = linearLayoutManager

            it.itemAnimator = null

            it.addItemDecoration(
                MarginItemDecoration(
                    dipToPxInt(15)
                )
            )

            it.adapter = adapter
        }
    }

    /**
     * 是不是对话消息
     */
    private fun isChatMessage(model: IMBaseModel): Boolean {
        // Only these model types are shown; addMessage ignores every other IMBaseModel without
        // touching the list.
        return (model is ImageMsgModel
                || model is TextMsgMsgModel
                || model is VoiceMsgModel
                || model is PayServerOrderMsg
                || model is TipMsgModel
                || model is RecommendServerMsg
                || model is RewardMsgModel)
    }

    /**
     * Cleared after the first non-empty history reply, so only that reply scrolls to the latest
     * message.
     */
    private var initialLoad = true

    /**
     * 获取消息列表
     */
    private fun observeMsgList() {
        socketLauncher?.let {
            // Runs for each history reply; it ends the refresh spinner and updates paging state
            // but adds no items itself.
            it.getMsgParser().setOnMsgListListener { msgListModel ->
                finishRefresh()

                loadingMore = false

                // A null or empty reply means history is exhausted: prevId returns to 0, a toast
                // says there is no more, and refresh and load-more give way to plain overscroll
                // bouncing.
                if (!isNull(msgListModel) && !msgListModel?.list.isNullOrEmpty()) {

                    if (msgListModel != null) {
                        prevId = msgListModel.prevId
                    }

                    if (initialLoad && msgListModel!!.list!!.isNotEmpty()) {
                        scrollToLatest()
                        initialLoad = false
                    }
                    return@setOnMsgListListener

                } else {
                    prevId = 0
                    refreshLayout?.let {
                        showToast("没有更多消息记录了哦")
                        it.setEnableLoadMore(false)
                        it.setEnableRefresh(false)
                        it.setEnablePureScrollMode(true)
                        it.setEnableOverScrollDrag(true)
                        it.setEnableOverScrollBounce(true)
                    }
                }
            }
        }

    }

    /**
     * 注册消息类型
     */
    private fun registerMsgTypes() {
        MsgTypeRegister(adapter, actionCallback, imageUrls).register()
    }

    /**
     * 绑定视图
     */
    private fun initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view)

        topView = rootView.findViewById(R.id.top_view)


        refreshLayout = rootView.findViewById(R.id.refresh_view)

        refreshLayout?.let {
            // Pull-down marks loadingMore and requests the page before prevId; it does nothing
            // until setSocketLauncher has been called.
            it.setOnRefreshListener {   // 设置下拉刷新监听器
                // 这里写加载更多数据的逻辑
                socketLauncher?.let { component ->
                    loadingMore = true
                    component.getMsgSender().loadMore(prevId)
                }
            }
        }

        refreshLayout?.let {
            it.setRefreshHeader(ClassicsHeader(activity))
        }

        loadingController = WaitLoadingController(activity, activity)

        // A newly added observer is replayed the events up to the activity's current state, so
        // onCreate may run at once and start the heartbeat.
        activity.lifecycle.addObserver(this)
    }

    private fun collectImageUrl(model: IMBaseModel) {
        if (model is ImageMsgModel) {
            // Both img and its thumbUrl must be non-null here.
            imageUrls.add(model.img!!.thumbUrl!!)
        }
    }

    private fun finishRefresh() {
        refreshLayout?.let {
            it.finishRefresh()
        }

    }

    private var roomInfo: RoomInfoModel? = null

    open fun updateRoomInfo(roomInfoModel: RoomInfoModel) {
        // Storing the room info also enables the heartbeat sent by timeoutTask.
        roomInfo = roomInfoModel

        getChatSession()?.components?.let {
            for (componen in it) {
                componen.value.onRoomInfoUpdated(roomInfoModel)
            }
        }
    }

    open fun scrollToLatest() {
        recyclerView?.scrollToPosition(0) // 滚动到最底部
    }

    open fun sendText(msg: String) {
        socketLauncher?.getWsManager()?.send(msg)
    }

    open fun setMsgComponent(msgComponent: MsgComponent) {
        this.msgComponent = msgComponent
    }

    open fun setSocketLauncher(socketLauncher: SocketLauncher) {
        this.socketLauncher = socketLauncher

        observeMsgList()
    }

    open fun showWaitLoading() {
        waitLoading = true
        loadingController?.show()
    }

    open fun addMessage(msg: IMBaseModel) {
        if (isChatMessage(msg)) {
            if (msg is VoiceMsgModel) {
                hideWaitLoading()
            }

            // History entries are older, so they go to the end with their timestamp after them.
            // Example: [B] plus history A with a time gives [B, A, T(A)], shown top to bottom as
            // T(A), A, B.
            if (msg is SenderMsgModel && msg.isMsgListType) {
                items.add(msg)

                val dateTime = msg.dateTime
                if (dateTime.isNullOrEmpty().not()) {
                    items.add(TimeStampMsgModel(dateTime!!))
                }
            } else {
                // Live messages go to the front: the timestamp is inserted at 0 first, then the
                // message in front of it. Example: [A] plus new B with a time gives [B, T(B), A],
                // shown top to bottom as A, T(B), B.
                if (msg is SenderMsgModel) {
                    val dateTime = msg.dateTime
                    if (dateTime.isNullOrEmpty().not()) {
                        items.add(0, TimeStampMsgModel(dateTime!!))
                    }
                }

                items.add(0, msg)
            }

            // URLs follow arrival order, whatever list position the item took.
            collectImageUrl(msg)

            adapter.notifyDataSetChanged()

            // No jump while a history page is loading, so older messages arriving do not pull the
            // view away from where the user is reading.
            if (loadingMore.not()) {
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    open fun hideWaitLoading() {
        // A no-op unless showWaitLoading ran since the last hide.
        if (waitLoading.not()) return
        loadingController?.dismiss()
        waitLoading = false
    }

    open fun init() {
        // Must come first, since setupRecyclerView configures the RecyclerView found here.
        initViews()

        setupRecyclerView()

        registerMsgTypes()

        observeLiveData()
    }


    open fun observeLiveData() {
        mCommonViewModel.getErrorEvent().observe(activity, FunctionObserver {
            hideWaitLoading()
        })


        // The value must be non-null: true shows and false hides the wait dialog.
        mCommonViewModel.loading.observe(activity, FunctionObserver {
            if (it!!) {
                showWaitLoading()
            } else {
                hideWaitLoading()
            }
        })

        // A successful upload is sent as an image message with its URLs, id and thumbnail size;
        // the URL and id fields must be non-null.
        mCommonViewModel.imageResult.observe(activity, FunctionObserver { data ->
            data.data?.let {
                if (data.success()) {
                    socketLauncher?.getMsgSender()
                        ?.sendImage(it.imageUrl!!, it.thumbUrl!!, it.imageId!!, it.thumbWidth, it.thumbHeight)
                }
            }
        })

        chatViewModel.createOrderLiveData.observe(activity, FunctionObserver { data ->
            hideWaitLoading()

            if (data.success()) {
                // Skipped when no listener is set; otherwise payment starts with the reply's
                // outTradeNo.
                MelteRioSdk.listener?.startPayment(activity, data.data?.outTradeNo)
            }
        })
    }

    private var handler: Handler? = null
    private var timeoutTask: Runnable? = null

    override fun onCreate(owner: LifecycleOwner) {

        handler = Handler(Looper.getMainLooper())
        // Reposts itself every 6000 ms until onDestroy; a heartbeat goes out only once roomInfo is
        // set and a socket launcher is present.
        timeoutTask = Runnable {
            roomInfo?.let {
                socketLauncher?.getMsgSender()?.heartbeat()
            }

            handler!!.postDelayed(timeoutTask!!, 6000L)
        }

        // 首次执行
        handler!!.postDelayed(timeoutTask!!, 6000L)
    }


    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        keyboardLauncher.release()

        socketLauncher?.getWsManager()?.release()

        // Stops the repeating heartbeat so it does not outlive the activity.
        timeoutTask?.let {
            handler?.removeCallbacks(timeoutTask!!)
        }
    }
}
