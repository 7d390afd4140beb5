/*
 * Backs a one-to-one chat room: it binds a peer user id, loads teacher info over HTTP and posts
 * chat actions such as reminders, records, services and welcome messages. Call attachUserId first,
 * because attachedUserId throws while no peer is bound and every request reads it. For non-teacher
 * users, startTimer counts down five seconds and then inserts a local "guess your ask" message
 * through the shared TIMMsgManager. That message is gated by remaining chat count, a persisted
 * send counter and the sessionEnded flag set by endSession. onCleared detaches the manager's
 * listener.
 */
package com.velviria.chatroom.code.viewModel

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.tim.code.TIMMsgManager
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.util.TIMLogger
import oms.mmc.fast.vm.BaseViewModel
import com.wz.platform.base.ext.showToast
import user.UserManager
import app.resources.getResString as getString
import app.resources.startCountDown
import com.velviria.bountycommunity.bean.HttpModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel

class ChatRoomViewModel : BaseViewModel() {

    /**
     * Set only by endSession; once true, a finishing timer no longer inserts its local message.
     */
    private var sessionEnded = false

    /**
     * Run by endSession when set; it is not cleared afterwards, so each endSession call runs it
     * again.
     */
    var pendingCallback: (() -> Unit)? = null

    private var attachedUid: String = ""

    /**
     * 附加上当前的对话用户Id
     */
    fun attachUserId(userId: String?) {
        // A null id is ignored, so an earlier binding stays in place.
        if (userId == null) return

        attachedUid = userId
        msgManager.setPeerUserID(userId)
    }

    /**
     * Throws IllegalArgumentException with a localized message while nothing is attached,
     * including inside the coroutines below.
     */
    val attachedUserId: String
        get() = if (attachedUid.isNotEmpty()) {
            attachedUid
        } else {
            throw IllegalArgumentException(R.string.chat_please_attach_uid_first.getString())
        }

    val msgManager = TIMMsgManager()

    val teacherInfo = MutableLiveData<TeaConsultInfoResult?>()
    /**
     * Updated on every countdown tick from its seconds value, and set to 0 for teachers, who get
     * no timer.
     */
    var countdownSeconds = 5

    var flowActive = false

    /** Whether the room runs as a chat tool (opened in tools mode): no ordering, no recommendations. */
    fun isFlowActive() = flowActive

    fun getTeacherInfo(callback: ((success: Boolean, msg: String) -> Unit)? = null) {
        doUILaunch {
            val isTeacher = UserIdentityManager.getInstance().isTeacher()
            val response = getHttpModel<HttpModel<TeaConsultInfoResult>>(url = ApiUrls.teacherInfoUrl(), params = HttpParams().apply {
                // Roles swap with identity: a teacher sends its own id as teacher and the peer as
                // searcher, while a normal user sends the peer as teacher and its own id as
                // searcher.
                put("teacher_user_id", if (isTeacher) UserManager.getInstance().userId else attachedUserId)
                put("search_user_id", if (isTeacher) attachedUserId else UserManager.getInstance().userId)
            })
            if (response.isSuccessful) { // 成功拿到教师个人信息
                teacherInfo.value = response.data?.data

                callback?.invoke(true, "") // 回调成功
            } else {
                var errorMsg = response.msg

                // An empty server message is replaced by a localized default, so the toast and
                // callback always carry text.
                if (errorMsg.isEmpty()) {
                    errorMsg = R.string.chat_get_tea_info_failed.getString()
                }

                showToast(errorMsg)

                // Even on failure the LiveData is set from the response data, which may be null,
                // so observers can see the value cleared.
                teacherInfo.value = response.data?.data
                callback?.invoke(false, errorMsg)
            }
        }
    }


    /**
     *
     * 开启计时，用于免费的对话次数内：5秒后发一次，最多三次
     */
    fun startTimer(callback: () -> Unit) {
        if (UserIdentityManager.getInstance().isTeacher()) { // 老师身份则不开启计时
            countdownSeconds = 0
            return
        }

        startCountDown(5000L, millisUntilFinishedCallback = { _, _, _, s ->
            this@ChatRoomViewModel.countdownSeconds = s
        }, onFinish1 = {
            // 判断还有没有次数
            if (teacherInfo.value?.user?.surplusChatNumber == "0") { // 对话次数已经用完了
                return@startCountDown
            }

            val bountyConfig = BountyConfig
            val currentSendCount = bountyConfig.chatCount
            if (currentSendCount < 3) {
                if (sessionEnded) {
                    return@startCountDown
                }

                // Counted before sending, so the limit holds even if the send itself fails.
                bountyConfig.chatCount = currentSendCount + 1

                // Inserted as a received message with the current user as sender; the current user
                // id must be non-null here.
                msgManager.sendCustomTextMessage(
                    text = TIMChatModel.createLocalGuessYourAskJson(),
                    userID = attachedUserId,
                    sender = UserManager.getInstance().userId!!,
                    isSendMessage = false
                )

                // Runs only when a local message was actually inserted.
                callback.invoke()
            }
            // 不处理，结束
        })
    }

    fun getUserBountyQuestionInfoAndStartShow(activity: FragmentActivity, askId: String, showCallback: (View) -> Unit, hideCallback: () -> Unit) {
        doUILaunch {
            // The view model is passed on so the helper can reach its state and manager.
            activity.showBountyQuestion(askId, showCallback, hideCallback, this@ChatRoomViewModel)
        }
    }

    fun getUserRecommendServiceAndSendLocalMsg(context: Context, callback: () -> Unit) {
        doUILaunch {
            sendRecommendServiceLocalMessage(context, this@ChatRoomViewModel, callback)
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Detaches the message manager's listener so it does not outlive this view model.
        msgManager.removeListener()
    }

    fun endSession() {
        sessionEnded = true

        pendingCallback?.invoke()

    }

    fun remindTeaOnline() {
        doUILaunch {
            val response = postHttpModel<Any>(
                url = ApiUrls.remindTeaOnlineUrl(), params = HttpParams().apply {
                    put("teacher_user_id", attachedUserId)
                }
            )
            if (response.isSuccessful) { // 成功
                TIMLogger.logInfo("提醒老师上线成功")
            } else {
                // Shows the server message, or fixed text when it is empty.
                showToast(response.msg.ifEmpty { "提醒老师上线失败" })

                TIMLogger.logError("提醒老师上线失败")
            }
        }
    }

    fun sendBountyQuestionMsg(bountyQuestionId: String, callback: () -> Unit) {
        doUILaunch {
            sendBountyQuestionMsgSuspend(bountyQuestionId, callback)
        }
    }

    fun sendRecord(recordId: String) {
        doUILaunch {
            val response = postHttpModel<Any>(
                url = ApiUrls.sendRecordUrl(), params = HttpParams().apply {
                    put("teacher_user_id", attachedUserId)
                    put("record_id", recordId)
                    // Tags where the record came from using the archive manager's source tag.
                    put("record_from", UserArchivesManager.getSourceTag())
                }
            )

            if (response.isSuccessful) {
                TIMLogger.logInfo("发送档案成功")
            } else {
                showToast(response.msg.ifEmpty { "发送档案失败" })
                TIMLogger.logError("发送档案失败")
            }

        }
    }

    fun teacherSendService(serviceId: String, callback: () -> Unit) {
        doUILaunch {
            val response = postHttpModel<Any>(
                url = ApiUrls.sendServiceUrl(), params = HttpParams().apply {
                    put("to_user_id", attachedUserId)
                    put("teacher_service_id", serviceId)
                }
            )
            if (response.isSuccessful) { // 成功
                TIMLogger.logInfo("发送服务成功")

                // The callback runs only on success; a failure shows a fixed localized text and
                // ignores the server message.
                callback.invoke()
            } else {
                showToast(R.string.chat_send_server_failed.getString())
                TIMLogger.logError("发送服务失败")
            }
        }
    }

    fun sendWelcomeMessage(callback: () -> Unit) {
        doUILaunch {
            val response = postHttpModel<Any>(
                url = ApiUrls.sendWelcomeUrl(), params = HttpParams().apply {
                    put("to_user_id", attachedUserId)
                }
            )

            if (response.isSuccessful) { // 成功
                TIMLogger.logInfo("发送欢迎消息成功")

                callback.invoke()
            } else {
                // A failed welcome is only logged: no toast is shown and the callback is not
                // called.
                TIMLogger.logError("发送欢迎消息失败")
            }
        }
    }
}
