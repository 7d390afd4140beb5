/*
 * Drives the teacher summary panel in the chat room. reset looks up the views under rootView,
 * creates the service list dialog for the current attached user and wires the click handlers.
 * showConsultInfo fills the statistics and fades the panel in, and refresh records an analytics
 * event and opens the dialog. All view and dialog fields stay null until reset runs, so earlier
 * calls reach them only through safe calls, which skip.
 */
package com.velviria.chatroom.code.impl

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.setOnClick
import chatroom.ChatRefreshPage
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.dialog.TeaServerListDialog
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.util.ActionHandler
import com.velviria.chatroom.util.ImageLoader
import analytics.EventTracker

internal class TeacherInfoComponent(helper: ActionHandler): ChatRefreshPage(helper) {

    private var avatarView: ImageView? = null
    private var helpCountView: TextView? = null
    private var serviceTimeView: TextView? = null
    private var rewardsCountView: TextView? = null
    private var orderButton: TextView? = null
    private var infoLayout: ConstraintLayout? = null
    private var serverListDialog: TeaServerListDialog? = null

    private val viewModel by activity.viewModels<ChatRoomViewModel>()

    override fun reset() {
        avatarView = rootView.findViewById(R.id.vChatRoomTeaAvatar)
        helpCountView = rootView.findViewById(R.id.vChatRoomHelpCount)
        serviceTimeView = rootView.findViewById(R.id.vChatRoomServiceTime)
        rewardsCountView = rootView.findViewById(R.id.vChatRoomRewardsCount)
        orderButton = rootView.findViewById(R.id.vChatRoomOrderBtn)
        infoLayout = rootView.findViewById(R.id.vChatRoomTeaInfoL)
        // A new dialog is built on every reset, using the attachedUserId the view model holds at
        // that moment.
        serverListDialog = TeaServerListDialog(activity, viewModel.attachedUserId)

        // Ending the session comes first, and then refresh logs the event and shows the service
        // list dialog.
        orderButton?.setOnClick {
            viewModel.endSession()
            refresh()
        }

        avatarView?.setOnClick {
            // While a flow is active, tapping the avatar does nothing. Otherwise the session ends
            // before the teacher home page opens.
            if (!viewModel.isFlowActive()) {
                viewModel.endSession()
                CommunityIntentHelper.goTeacherHome(activity, viewModel.attachedUserId)
            }
        }

        //流程进行中时不显示一键下单按钮
        if(viewModel.isFlowActive()) {
            // This check runs only during reset, and nothing in this class makes the button
            // visible again.
            orderButton?.visibility = View.GONE
        }
    }

    override fun showConsultInfo(result: TeaConsultInfoResult?) {
        // For test identities the method returns before touching any view, so the panel keeps its
        // current visibility.
        if(UserIdentityManager.getInstance().isTest()) {
            return
        }

        // A null result leaves all views unchanged.
        result?.let {
            ImageLoader.loadImage(this.avatarView, result.avatar)
            this.helpCountView?.text = result.serviceNumber.toString()
            this.serviceTimeView?.text = result.serviceDuration.toString()
            this.rewardsCountView?.text = result.evaluateNumber.toString()

            this.infoLayout?.apply {
                visibility = View.VISIBLE
                // Animates alpha to 1 over 300 ms starting from whatever alpha the layout has. If
                // it is already 1, nothing visibly changes.
                animate().alpha(1f).setDuration(300)
            }
        }
    }

    override fun refresh() {
        // The event is logged on every call, including calls triggered by the order button.
        EventTracker.onEvent("V110_chat_room_order_now|聊天室页面-马上下单")
        serverListDialog?.show()
    }

    companion object
}
