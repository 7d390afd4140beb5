/*
 * Builds the chat room's bottom input area by wiring the input panel, voice record button, more
 * panel and shortcut panel found in the root view to the chat controller, view model and
 * navigation helpers. initView must run first, because every panel stays null until then and the
 * `?.` calls on them do nothing. showConsultInfo stores the consult info in teacherInfo and
 * derives the `limited` flag, which the send-service, self-archive and limit callbacks later read.
 * The audio helper is created lazily on first use. Registering as a lifecycle observer makes
 * onDestroy pass the unsent input text to the conversation manager.
 */
package com.velviria.chatroom.code.impl

import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.resources.getFormattedString
import app.resources.getResString
import chatroom.ChatInputPage
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.user.dialog.UserQuestionHistoryDialog
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.chatroom.R
import com.velviria.chatroom.audio.AudioRecordHelper
import com.velviria.chatroom.code.MorePanelType
import com.velviria.chatroom.code.dialog.TeaServerListDialog
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultUserResult
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.tim.code.TIMConversationManager
import com.velviria.chatroom.util.ActionHandler
import com.velviria.chatroom.util.PhotoHelper
import com.velviria.chatroom.widget.CMorePanel
import com.velviria.chatroom.widget.CShortCutPanel
import com.velviria.chatroom.widget.input.CInputPanel
import com.velviria.chatroom.widget.record.RecordAudioButton
import java.text.SimpleDateFormat
import java.util.Locale
import toast.ToastUtils

class BottomComponent(helper: ActionHandler) : ChatInputPage(helper), DefaultLifecycleObserver {
	/**
	 * Scoped to the hosting activity, so other components of the same activity get this same view
	 * model instance.
	 */
	private val viewModel: ChatRoomViewModel by activity.viewModels()
	private var inputPanel: CInputPanel? = null
	private var recordButton: RecordAudioButton? = null
	private var morePanel: CMorePanel? = null
	private var shortCutPanel: CShortCutPanel? = null
	private var teacherInfo: TeaConsultInfoResult? = null
	/**
	 * Created only by ensureAudioRecordHelper; the finish, continue and pause record callbacks use
	 * it directly, so they rely on onStartRecord or an audio call having run first.
	 */
	private lateinit var mAudioRecordHelper: AudioRecordHelper
	/**
	 * True only when the consult info reports zero free chats left; a closed service or missing
	 * info leaves it false.
	 */
	private var limited: Boolean = false

	/**
	 * Despite the name, this plays the audio file at path through the helper, passing block along
	 * to it.
	 */
	override fun sendText(path: String, block: (String) -> Unit) {
		ensureAudioRecordHelper()
		mAudioRecordHelper.playAudio(path, block)
	}

	/**
	 * Stops audio playback through the helper rather than touching the input panel.
	 */
	override fun clearInput() {
		ensureAudioRecordHelper()
		mAudioRecordHelper.stopAudio()
	}

	override fun initView() {
		inputPanel = rootView.findViewById(R.id.chat_input_panel)
		recordButton = rootView.findViewById(R.id.btn_voice_pressed)
		morePanel = rootView.findViewById(R.id.more_panel)
		shortCutPanel = rootView.findViewById(R.id.shortcut_panel)
		inputPanel?.setSendCallBack {
			// Whitespace-only input such as "   " trims to empty and is rejected with a toast
			// before anything is sent.
			if (TextUtils.isEmpty(it.trim())) {
				ToastUtils.show("消息不能为空")
				return@setSendCallBack
			}
			// The send callback scrolls the message list so the new message is visible.
			componentHelper.chatController().messageSender().sendTextMessage(it) {
				componentHelper.chatController().messageList().scrollToBottom()
			}
		}

		setupVoiceButton()

		morePanel?.setActionCallBack { onMorePanelItemClick(it) }
		// Recommendations are hidden while the view model reports an active flow.
		morePanel?.setHideRecommend(viewModel.isFlowActive())

		shortCutPanel?.setActionCallBack {
			inputPanel?.setInputEtText(it)
		}

		inputPanel?.setRewardBlock {
			CommunityIntentHelper.goRewardTeacher(teacherInfo)
		}

		// The limit handler is consulted only when free chats are used up; the closed-service
		// limit state does not trigger it.
		inputPanel?.setLimitCallBack {
			if (limited) {
				componentHelper.limitHandler().onLimit()
			}
		}

		inputPanel?.onHasOperate = {
			viewModel.endSession()
		}

		// Needed so onDestroy below is called when the activity is destroyed.
		activity.lifecycle.addObserver(this@BottomComponent)
	}

	/**
	 * 录音控制
	 */
	private fun setupVoiceButton() {
		recordButton?.setOnVoiceButtonCallBack(object : RecordAudioButton.OnVoiceButtonCallBack {
			override fun onStartRecord() {
				ensureAudioRecordHelper()
				componentHelper.chatController().messageList().onVoiceRecordStart()
				mAudioRecordHelper.startRecord()
			}

			override fun onFinishRecord() {
				mAudioRecordHelper.finishRecord()
			}

			override fun onContinueRecord() {
				mAudioRecordHelper.continueRecord()
			}

			override fun onPauseRecord() {
				mAudioRecordHelper.pauseRecord()
			}
		})
	}


	override fun showConsultInfo(info: TeaConsultInfoResult?) {
		this@BottomComponent.teacherInfo = info
		toggleBottomStatus(info)
		morePanel?.refreshForTeacher(info)
		shortCutPanel?.initData(info?.userIsTeacher() == true)
	}

	/**
	 * Example: with the service open and surplusChatNumber "3", the formatted count tip is shown,
	 * isNone is false and input stays enabled. "-1" shows the normal tip with no limit, and "0"
	 * shows the no-free-chat tip and sets limited.
	 */
	private fun toggleBottomStatus(it: TeaConsultInfoResult?) {
		if (it != null) {
			val isOpened = it.isTeaServiceable
			val teacherUser = isOpened && !it.userIsTeacher()
			val none: String
			val isNone: Boolean
			if (!isOpened) {
				none = getResString(R.string.chat_ask_room_input_teacher_unable_tip)
				isNone = false
			} else {
				if (it.user.surplusChatNumber == "-1") {
					none = getResString(R.string.chat_ask_room_input_tip)
					isNone = false
				} else if (it.user.surplusChatNumber == "0") {
					none = getResString(R.string.chat_none_chat_free)
					isNone = true
				} else {
					none = getFormattedString(R.string.chat_chat_free_left_count, it.user.surplusChatNumber)
					isNone = false
				}
			}

			// The panel is put in its limited state when the service is closed or no free chats
			// remain, showing the chosen tip.
			inputPanel?.updateLimitState(!isOpened || isNone, none)

			if (isOpened) {
				if (teacherUser) {
					inputPanel?.showExpressionButton()
				} else {
					inputPanel?.showShortcutButton()
				}
				// A listener is added on every call with open-service info and fills the input
				// with the conversation's draft text.
				TIMConversationManager.addConversationListener(viewModel.attachedUserId) { draftText ->
					inputPanel?.setDraftText(draftText)
				}
			} else {
				inputPanel?.hideExpressionButton()
			}
			limited = isNone
		} else {
			// Missing info is shown like a closed service, but limited stays false, so the limit
			// callback will not fire.
			inputPanel?.updateLimitState(true, getResString(R.string.chat_ask_room_input_teacher_unable_tip))
			inputPanel?.hideExpressionButton()
			limited = false
		}
	}

	private fun onMorePanelItemClick(flag: String) {
		when (flag) {
			// 图片
			MorePanelType.PICTURE.flag -> PhotoHelper.selectPicture(activity, object : PhotoHelper.OnPhotoCallback {
				override fun onSuccess(paths: List<String>) {
					// Each selected image is sent separately with its own loading indicator.
					// Loading is hidden whatever the result, and the list scrolls only when the
					// send succeeded.
					for (path in paths) {
						componentHelper.chatController().messageList().showLoading()
						componentHelper.chatController().messageSender().sendImageMessage(path) {
							componentHelper.chatController().messageList().hideLoading()
							if (it) {
								componentHelper.chatController().messageList().scrollToBottom()
							}
						}
					}
				}

			})
			// 拍照
			MorePanelType.TAKE_PHOTO.flag -> PhotoHelper.takePhoto(activity, object : PhotoHelper.OnPhotoCallback {
				override fun onSuccess(paths: List<String>) {
					for (path in paths) {
						componentHelper.chatController().messageList().showLoading()
						componentHelper.chatController().messageSender().sendImageMessage(path) {
							componentHelper.chatController().messageList().hideLoading()
							if (it) {
								componentHelper.chatController().messageList().scrollToBottom()
							}
						}
					}
				}
			})
			// Send Service
			MorePanelType.SEND_SERVICE.flag -> {
				val info = teacherInfo
				if (info != null) {
					// Requires consult info for the user id. After the chosen service is sent, the
					// message list is refreshed.
					TeaServerListDialog(activity, info.userId, true) { serviceId ->
						viewModel.teacherSendService(serviceId) {
							dismiss()
							componentHelper.chatController().messageList().refreshMessages()
						}
					}.show()
				} else {
					ToastUtils.show(getResString(R.string.chat_not_useable_tea_info))
				}
			}
			MorePanelType.CHECK_BAZI.flag -> {
				// The chosen archive record is passed with the bazi flag set to true; the next
				// branch passes false.
				checkUserArchives {
					openDivinationCheck(getResString(R.string.chat_bazi), true, it)
				}
			}
			MorePanelType.CHECK_ELREVAN.flag -> {
				checkUserArchives {
					openDivinationCheck(getResString(R.string.chat_elrevan), false, it)
				}
			}
			MorePanelType.SERVICE_RECOMMEND.flag -> {
				getUserServiceRecommend()
			}

			MorePanelType.QUESTION_HISTORY.flag -> {
				showQuestionHistoryDialog()
			}

			MorePanelType.MSG_HISTORY.flag -> {
				CommunityIntentHelper.goChatRecordList(viewModel.attachedUserId)
			}
		}
	}

	private fun showQuestionHistoryDialog() {
		UserQuestionHistoryDialog(activity, {
			// The picked question's id is sent as a string, then messages are refreshed to show
			// it.
			viewModel.sendBountyQuestionMsg(it.id.toString()) {
				componentHelper.chatController().messageList().refreshMessages()
			}
		}).show()
	}

	/**
	 * One dialog choice fetches the record from remote archives; the other builds it from the
	 * consult info.
	 */
	private fun checkUserArchives(onRecordFill: (RecordModel) -> Unit) {
		DialogUtils.showSelectDialog(activity, getResString(R.string.chat_select_archive_content), getResString(R.string.chat_select_archive_title),
			getResString(R.string.chat_select_archive_self), getResString(R.string.chat_select_archive_user),
			{ fetchUserArchives(onRecordFill) }
		) { fillSelfRecord(onRecordFill) }
	}

	private fun fetchUserArchives(onRecordFill: (RecordModel) -> Unit) {
		UserArchivesManager.getInstance().fetchRemoteRecord(activity) {
			onRecordFill.invoke(it)
		}
	}

	private fun fillSelfRecord(onRecordFill: (RecordModel) -> Unit) {
		// Without consult info the callback is never invoked, so the divination check silently
		// does not open.
		teacherInfo?.let {
			val model = RecordModel()
			model.setName(it.user.name)
			model.setGender(it.user.genderText)
			model.setBirthday(formatBirthday(it.user))
			onRecordFill.invoke(model)
		}
	}

	private fun ensureAudioRecordHelper() {
		if (!::mAudioRecordHelper.isInitialized) {
			mAudioRecordHelper = AudioRecordHelper(activity, componentHelper)
		}
	}

	/**
	 * Parses the birthday with the common date format and reformats it with the birthday format. A
	 * null parse result or any exception (including a null birthday) yields an empty string.
	 */
	private fun formatBirthday(info: TeaConsultUserResult): String {
		val defDate: String = ""
		val locale: Locale = Locale.CHINA
		val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(getResString(R.string.chat_common_date_format), locale)
		val newSdf: SimpleDateFormat = SimpleDateFormat(getResString(R.string.chat_birthday_date_format), locale)
		try {
			return (simpleDateFormat.parse(info.birthday)?.let {
				newSdf.format(it)    // 格式化时间
			} ?: defDate)
		} catch (e: Exception) {
			return defDate
		}
	}

	private fun getUserServiceRecommend() {
		// The view model sends a local recommendation message, and the list is refreshed once that
		// finishes.
		viewModel.getUserRecommendServiceAndSendLocalMsg(activity) {
			componentHelper.chatController().messageList().refreshMessages()
		}
	}

	private fun openDivinationCheck(name: String, isBazi: Boolean, record: RecordModel) {
		CommunityIntentHelper.goVellaVexCheck(activity, name, isBazi, record)
	}


	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		// An input panel that was never found gives empty text, which is still passed on for this
		// user's conversation.
		val text = inputPanel?.getInputText() ?: ""
		TIMConversationManager.deleteConversation(viewModel.attachedUserId, text)
	}
}
