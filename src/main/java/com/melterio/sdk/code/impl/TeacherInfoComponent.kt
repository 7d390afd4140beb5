/*
 * Shows the chat partner's profile panel (avatar, help count, selling hours, score) or, while a
 * service is running, a service panel with a countdown to its end; each update shows one panel and
 * hides the other. onViewBound must run first: it looks up the views, creates the server list
 * dialog and hooks lifecycle cleanup. onRoomInfoUpdated fills the profile panel, and
 * onServiceInfoUpdated switches to the service panel and restarts the shared countDownTimer, which
 * onDestroy cancels. Tapping orders_now goes through onClosed, which reports a consult event and
 * shows the dialog, and onEventReceived dismisses it.
 */
package com.melterio.sdk.code.impl

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.code.dialog.TeacherServerListDialog
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.LImageView
import app.common.loadImage
import app.common.setClickAction
import popup.DialogBuilder
import constants.SdkConstants
import sdk.msg.HighServiceCallback
import app.util.FormatUtil
import app.util.StyledStringBuilder

class TeacherInfoComponent : BaseChatComponent(), HighServiceCallback {

    private var avatar: LImageView? = null
    private var help_count: TextView? = null
    private var hours: TextView? = null
    private var score: TextView? = null
    private var orders_now: TextView? = null
    private var udesk_mall_rl_server: RelativeLayout? = null
    private var cl_teacher_info: ConstraintLayout? = null
    private var tv_server_title: TextView? = null
    private var tv_server_time: TextView? = null
    private var ll_tea_info: LinearLayout? = null

    private var teacherServerListDialog: TeacherServerListDialog? = null

    override fun onViewBound() {
        avatar = view?.findViewById(R.id.iv_avatar)
        help_count = view?.findViewById(R.id.tv_help_count)
        hours = view?.findViewById(R.id.tv_sold_duration)
        score = view?.findViewById(R.id.tv_score)
        orders_now = view?.findViewById(R.id.tv_orders_now)
        udesk_mall_rl_server = view?.findViewById(R.id.rl_server)
        cl_teacher_info = view?.findViewById(R.id.cl_teacher_info)
        tv_server_title = view?.findViewById(R.id.tv_server_name)
        tv_server_time = view?.findViewById(R.id.tv_server_time)
        ll_tea_info = view?.findViewById(R.id.ll_tea_info)

        // One dialog is built per bind and reused by onClosed and onEventReceived; activity and
        // its uid must be non-null here or this throws.
        teacherServerListDialog = TeacherServerListDialog(activity!!, activity!!.uid!!)

        // The service countdown stops when the chat screen is destroyed.
        activity!!.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                countDownTimer?.cancel()
            }
        })

        // Tapping orders_now follows the same path as the onClosed callback.
        orders_now?.setClickAction { onClosed() }
        avatar?.setClickAction {
            MelteRioSdk.openTeacherHome(activity!!, activity!!.uid!!)
        }
    }

    override fun onRoomInfoUpdated(roomInfoModel: RoomInfoModel) {
        // If the sender is a teacher or sales user, the panel shows the sender; otherwise it shows
        // the first recipient.
        val toUser = if (roomInfoModel.fromUser.isTeacher || roomInfoModel.fromUser.isSales)
            roomInfoModel.fromUser
        else
            getToUser(roomInfoModel)
        toUser?.run {
            // Inside run, bare names resolve to the user first, so the view fields are reached
            // through this@TeacherInfoComponent.
            loadImage(this@TeacherInfoComponent.avatar, this.avatar)

            val color = ContextCompat.getColor(activity!!, R.color.c_ffb30b)
            val countBuilder = buildColoredText(this.answerCount.toString(), color)
            countBuilder.append("\n")
            countBuilder.append(activity?.getString(R.string.chat_help_count_tip))
            help_count?.text = countBuilder
            val hourBuilder = buildColoredText(this.sellingHours, color)
            hourBuilder.append("\n")
            hourBuilder.append(activity?.getString(R.string.chat_sold_duration_tip))
            hours?.text = hourBuilder

            // The user's score is clamped to 0..5 before display: 7.2 becomes 5.0 and -1 becomes
            // 0.0, shown as its Float text such as "5.0".
            val star = score.coerceAtMost(5f)
            val scoreBuilder = buildColoredText(star.coerceAtLeast(0f).toString(), color)
            scoreBuilder.append("\n")
            scoreBuilder.append(activity?.getString(R.string.chat_score_tip))
            this@TeacherInfoComponent.score?.text = scoreBuilder

            // This switches back to the profile panel, even after a service update has shown the
            // service panel.
            cl_teacher_info?.visibility = View.VISIBLE
            udesk_mall_rl_server?.visibility = View.GONE
            // The view fades toward full opacity over 300 ms.
            ll_tea_info?.run { animate().alpha(1f).setDuration(300) }
        }
    }

    private fun getToUser(roomInfo: RoomInfoModel): RoomUserModel? {
        // An empty toUsers gives null, and the panel is left as it is.
        return roomInfo.toUsers.getOrNull(0)
    }

    override fun onServiceInfoUpdated(highServiceInfoModel: SendMsghighServiceInfoModel) {
        // Without a lastService nothing changes, and any running countdown keeps going.
        if (highServiceInfoModel.lastService != null) {
            udesk_mall_rl_server?.visibility = View.VISIBLE
            cl_teacher_info?.visibility = View.GONE

            // serviceList must be non-null whenever lastService is set, or this throws.
            if (highServiceInfoModel.serviceList!!.size > 1) {
                tv_server_title?.text = activity!!.getString(R.string.chat_server_name_list, highServiceInfoModel.lastService!!.serviceName, highServiceInfoModel.serviceList!!.size)
            } else {
                tv_server_title?.text = highServiceInfoModel.lastService!!.serviceName
            }

            // seconds left until the service ends
            var now = highServiceInfoModel.serviceEndAt - System.currentTimeMillis() / 1000
            // Cancelling the old timer first keeps two timers from writing the same label.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(now * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val builder = StyledStringBuilder()
                    builder.append(activity?.getString(R.string.chat_end_at))
                    // The shown value comes from the millis passed to onTick, rounded to whole
                    // seconds.
                    now = (millisUntilFinished + 500) / 1000
                    // For 59,620 ms left, now becomes 60, so 60 seconds rather than 59 is appended
                    // after the end-at text.
                    tv_server_time?.text = FormatUtil.appendHourMinuteSecond(builder, now)
                }

                // Nothing runs at the end, so the label keeps its last ticked value.
                override fun onFinish() {}
            }.start()
        }
    }

    /**
     * Shared by onServiceInfoUpdated and the destroy observer; null until the first service
     * update.
     */
    private var countDownTimer: CountDownTimer? = null

    private fun buildColoredText(s: String, color: Int): StyledStringBuilder {
        // The value is drawn in the given color, bold, at 18 dp because the size span is told the
        // unit is dip.
        return StyledStringBuilder().appendSpans(s, ForegroundColorSpan(color), StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(18, true))
    }

    /**
     * Closes the dialog that onClosed showed.
     */
    override fun onEventReceived(orderId: String) {
        teacherServerListDialog?.dismiss()
    }

    override fun onClosed() {
        // The SDK listener, if one is set, is told of a consult event before the dialog opens.
        MelteRioSdk.listener?.onConsult(activity, SdkConstants.orderEventId, SdkConstants.orderEventName);
        // Needs the dialog created in onViewBound; called earlier, this throws.
        DialogBuilder.AlertDialogBuilder(activity!!).asCustom(teacherServerListDialog!!).show()
    }

    companion object
}
