/*
 * Builds and runs the chat socket pipeline. bindView creates a ChatPage, a connection config from
 * SdkConfig and the activity ids, the socket launcher, a MsgSender and a MsgParser, then attaches
 * the sender and parser to the launcher. Parser output arrives on two LiveData streams: IM
 * messages are added to the page, and content messages are routed by type to the page,
 * bottomComponent and teacherInfoComponent. Reward payments from the event bus are sent as reward
 * orders through msgHelper. Order in bindView matters: the config comes before the launcher and
 * sender, and the reward observer comes last.
 */
package com.melterio.sdk.code.impl

import android.view.View
import androidx.lifecycle.Observer
import app.chat.ChatRoomUrl
import app.chat.MsgComponent2
import app.bus.LiveEventBus
import appcontext.AppContextProvider
import app.msg.MsgSender
import app.util.AppVersion
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.ChatPage
import com.melterio.sdk.socket.model.BindPayOrderModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.msg.parser.MsgParser
import sdk.msg.MsgPageHost

/**
 * @description 消息收发
 */
class MsgComponent() : BaseChatComponent(), MsgPageHost {
    /**
     * Set only in bindView and null until then.
     */
    override var page: BasePage? = null
        private set
    private lateinit var mSocketLauncher: MsgComponent2

    /**
     * Reading msgHelper before bindView throws, because this lateinit field is only assigned
     * there.
     */
    private lateinit var mMsgSender: MsgSender

    /**
     * 消息发送
     */
    override val msgHelper: MsgSender
        get() = mMsgSender

    private var socketConfig: ChatRoomUrl? = null
    private lateinit var mMsgParser: MsgParser

    /**
     * isSandbox picks the endpoint; uid and room id come from the activity, and the app version
     * code is sent as a string.
     */
    private fun initSocketConfig() {
        socketConfig = ChatRoomUrl().apply {
            val config = SdkConfig.instance
            setBaseUrl(if (config.isSandbox) {
                "wss://sandbox-chat.chatroom.example"
            } else {
                "wss://chat.chatroom.example"
            })
            setUid(activity!!.fromUid)
            setRoomId(activity!!.roomId)
            setPlatform(config.platform)
            setVersion(AppVersion.getVersionCode(AppContextProvider.instance.context).toString())
            setChannel(config.channel)
        }
    }

    /*注册打赏事件通知*/
    private fun registerRewardEvent() {
        // This observer is not tied to a lifecycle. It is registered last, so mMsgSender is
        // already set when a reward event arrives.
        // Only the observer of the latest component stays registered on the bus.
        val rewardEvent = LiveEventBus.get()
            .with("KET_REWARD_EVENT", BindPayOrderModel::class.java)
        // Drops the observer that an earlier instance stored in the companion, so each bus event
        // sends one reward order instead of one per instance.
        rewardObserver?.let { rewardEvent.removeObserver(it) }
        val observer = Observer<BindPayOrderModel> { rewardModel ->
            msgHelper.sendRewardOrder(rewardModel.orderId, rewardModel.type)
        }
        rewardObserver = observer
        rewardEvent.observeForever(observer)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        page = ChatPage(view!!, this).also {
            it.setMsgComponent(this)
        }

        // 初始化socket
        initSocketConfig()
        // Needs socketConfig, which is why initSocketConfig runs just before.
        mSocketLauncher = MsgComponent2(activity!!, socketConfig!!)

        // Room and user ids are read back from the config, so the activity must supply both or the
        // `!!` throws.
        mMsgSender = MsgSender(
            msgHost = page!!,
            roomId = socketConfig!!.getRoomId()!!,
            fromUid = socketConfig!!.getUid()!!
        )

        // Inside apply, this is the new parser, so it is attached together with the sender.
        mMsgParser = MsgParser().apply {
            mSocketLauncher.attach(mMsgSender, this)
        }

        page?.setSocketLauncher(mSocketLauncher)

        // Both streams are observed forever with no lifecycle; a null value would throw at the
        // `!!`.
        mMsgParser.imLiveData.observeForever { imBaseModel ->
            onIMMessage(imBaseModel!!)
        }
        mMsgParser.contentLiveData.observeForever { baseMsgContent ->
            onMsgContent(baseMsgContent!!)
        }

        registerRewardEvent()
    }

    /**
     * Does nothing; room info from the parser reaches the page in onMsgContent.
     */
    override fun onRoomInfoUpdated(roomInfoModel: RoomInfoModel) {

    }

    fun onIMMessage(msg: IMBaseModel) {
        page?.addMessage(msg)
    }

    /**
     * 消息内容类的消息
     */
    fun onMsgContent(msg: BaseMsgContent) {
        // Content types other than these three are ignored. Human-service info goes to both the
        // bottom bar and the teacher info before scrolling to the latest message.
        when (msg) {
            is RoomInfoModel -> {
                page?.updateRoomInfo(msg)
            }
            is SendMsgLimitModel -> {
                bottomComponent?.onLimitInfo(msg)
            }
            is SendMsghighServiceInfoModel -> {
                bottomComponent?.onHighServiceInfo(msg)
                teacherInfoComponent?.onServiceInfoUpdated(msg)
                page?.scrollToLatest()
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every MsgComponent instance and outlives any
         * one of them.
         */
        private var rewardObserver: Observer<BindPayOrderModel>? = null
    }
}
