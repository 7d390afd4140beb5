/*
 * Connects the chat bottom bar (text input, voice record button and more panel) to sending text,
 * recording voice, uploading images and opening the reward screen. Server pushes for send limits,
 * human-service info and room info arrive through the SendMsgListener methods and go to a lazily
 * built hint controller. Room info is also kept so the reward button knows whom to pay. Views are
 * found in onViewBound, so panel-dependent work needs that step first. The audio helper is created
 * on demand before any recording, voice loading or reset.
 */
package com.melterio.sdk.code.impl

import android.content.Intent
import app.chat.input.ChatInputHintController
import app.util.ImagePicker
import com.melterio.sdk.R
import com.melterio.sdk.audio.AudioRecordHelper
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.code.MorePanelType
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.RewardActivity
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.CMorePanel
import com.melterio.sdk.widget.input.CInputPanel
import com.melterio.sdk.widget.record.RecordAudioButton
import sdk.msg.SendMsgListener

/**
 * @description 录音按钮、更多面板、房间言论控制
 */
class BottomComponent() : BaseChatComponent(), SendMsgListener {
    private var chatInputPanel: CInputPanel? = null
    private var recordButton: RecordAudioButton? = null
    private var morePanel: CMorePanel? = null
    private var roomInfo: RoomInfoModel? = null
    private lateinit var mAudioRecordHelper: AudioRecordHelper

    /**
     * Built on first use, which needs onViewBound to have found chatInputPanel first; a push that
     * arrives before then throws at the `!!`.
     */
    private val mInputController by lazy { ChatInputHintController(chatInputPanel!!) }


    /**
     * Only onStartRecord creates the helper, so the finish, cancel and continue callbacks rely on
     * a start having come first; otherwise the lateinit field is read unset and throws.
     */
    private fun bindVoiceButton() {
        recordButton?.setOnVoiceButtonCallBack(object :
            RecordAudioButton.OnVoiceButtonCallBack {
            override fun onStartRecord() {
                initAudioRecordHelper()
                mAudioRecordHelper.startRecord()
            }

            override fun onFinishRecord() {
                mAudioRecordHelper.finishRecord()
            }

            override fun onCancelRecord() {
                mAudioRecordHelper.cancelRecord()
            }

            override fun onContinueRecord() {
                mAudioRecordHelper.continueRecord()
            }
        })
    }

    /**
     * Creates the helper once and reuses it on later calls; activity, msgComponent and its page
     * must all be non-null by then.
     */
    private fun initAudioRecordHelper() {
        if (!::mAudioRecordHelper.isInitialized) {
            mAudioRecordHelper = AudioRecordHelper(activity!!, msgComponent!!.page!!.getCommonViewModel())
        }
    }

    override fun onViewBound() {
        chatInputPanel = view?.findViewById(R.id.chat_input_panel)
        recordButton = view?.findViewById(R.id.btn_voice_pressed)
        morePanel = view?.findViewById(R.id.more_panel)

        // Typed text is handed to the message sender; if msgComponent is null the text is dropped.
        chatInputPanel?.setSendCallBack { text ->  msgComponent?.msgHelper?.sendText(text) }
        bindVoiceButton()
        morePanel?.setActionCallBack { position ->
            handleMoreItem(position)
        }
        // Opens RewardActivity for the first recipient of the latest room info; nothing happens
        // before any room info arrives or when toUsers is empty.
        chatInputPanel?.setRewardBlock {
            roomInfo?.toUsers?.firstOrNull()?.let { toUser ->
                val intent = Intent(activity, RewardActivity::class.java)
                intent.putExtra("data", toUser)
                activity?.startActivity(intent)
            }
        }
        // When the input panel reports a limit, the teacher info view is closed.
        chatInputPanel?.setLimitCallBack {
            teacherInfoComponent?.onClosed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the PICTURE item is handled; any other position is ignored. Each picked path is
     * uploaded separately and the list scrolls to the newest message after each upload.
     */
    private fun handleMoreItem(position: Int) {
        if (position == MorePanelType.PICTURE.code) {
            ImagePicker.pickImages(activity!!, object : ImagePicker.ImagePickCallback {
                override fun onImagesPicked(list: List<String>) {
                    for (path in list) {
                        msgComponent?.page?.let { page ->
                            page.getCommonViewModel().uploadImage(path)
                            page.scrollToLatest()
                        }
                    }
                }
            })
        }
    }

    /**
     * 发现当前支持的人工客服
     * **/
    override fun onHighServiceInfo(highServiceInfoModel: SendMsghighServiceInfoModel) {
        mInputController.applyHighServiceInfo(highServiceInfoModel)
    }


    /**
     * 当前用户的发言权限
     */
    override fun onLimitInfo(sendMsgLimitModel: SendMsgLimitModel) {
        mInputController.applySendMsgLimit(sendMsgLimitModel)
    }
    /**
     * 获取最新的房间信息
     */
    override fun onRoomInfoUpdated(roomInfoModel: RoomInfoModel) {
        // Stored before the controller is notified, so the reward button uses the new recipients
        // from then on.
        roomInfo = roomInfoModel
        mInputController.onRoomInfoChanged(roomInfoModel)
    }



    /**
     * 获取语音消息内容
     */
    override fun fetchValue(voiceUrl: String, block: (String) -> Unit) {
        // Makes sure the helper exists, then lets it load the voice at voiceUrl and pass the
        // result to block.
        initAudioRecordHelper()
        mAudioRecordHelper.loadVoice(voiceUrl, block)
    }

    override fun onReset() {
        initAudioRecordHelper()
        mAudioRecordHelper.reset()
    }

}
