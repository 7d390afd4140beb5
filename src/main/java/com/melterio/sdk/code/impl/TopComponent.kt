/*
 * Drives the chat screen's title bar: the left button closes the chat, the title shows the first
 * recipient, and the right button opens ChatSettingActivity. topFlag carries the pinned state:
 * room info sets it, a settings result updates it, and the next settings launch sends it. A
 * settings result marked for deletion also closes the chat.
 */
package com.melterio.sdk.code.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.code.ui.chat.ChatSettingActivity
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.TopView
import app.common.setClickAction
import initializer.ActivityInitializer
import statusbar.StatusBarUtil

class TopComponent : BaseChatComponent() {
    private var leftTV: ImageView? = null
    private var rightTV: ImageView? = null
    private var titleTV: TextView? = null
    private var topView: TopView? = null
    /**
     * Stays 0 until room info arrives.
     */
    private var topFlag: Int = 0
    override fun onViewBound() {
        leftTV = view?.findViewById(R.id.left)
        rightTV = view?.findViewById(R.id.right)
        titleTV = view?.findViewById(R.id.title)
        topView = view?.findViewById(R.id.top_view)

        leftTV?.setClickAction {
            activity?.finish()
        }

        // The right button is shown at bind time but gets no action until room info arrives.
        rightTV?.visibility = View.VISIBLE

        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)

        StatusBarUtil.fitStatusBar(activity!!, topView)
    }

    override fun onRoomInfoUpdated(roomInfoModel: RoomInfoModel) {
        // With no recipient the title and the settings action keep their previous state.
        val info = roomInfoModel.toUsers.getOrNull(0) ?: return
        val nickname = info.nickname
        // Nickname X with job title Y gives "X | Y"; an empty or null job title gives the nickname
        // alone.
        if (TextUtils.isEmpty(info.jobTitle)) {
            titleTV?.text = nickname
        } else {
            titleTV?.text = nickname + " | " + info.jobTitle
        }
        topFlag = roomInfoModel.isTop

        // Each room update replaces the handler, and topFlag is read at click time, so a value
        // returned from settings is sent instead of the older room flag.
        rightTV?.setClickAction {
            val intent = Intent(activity, ChatSettingActivity::class.java)
            val bundle = Bundle()
            // The list is non-empty here because of the check above.
            bundle.putSerializable("data", roomInfoModel.toUsers[0])
            bundle.putInt("isTop", topFlag)
            bundle.putString("roomId", roomInfoModel.roomId)
            intent.putExtras(bundle)
            // Request code 1001 is the one matched in onActivityResult.
            activity!!.startActivityForResult(intent, 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results that carry data are handled.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // If the extra is missing, the current flag is kept.
            topFlag = data.getIntExtra("isTop", topFlag)
            val del = data.getBooleanExtra("del", false)
            // A true "del" extra closes the chat screen.
            if (del) {
                activity?.finish()
            }
        }
    }

    companion object
}
