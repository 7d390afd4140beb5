/*
 * Shows a centered intro-template popup that its close view dismisses.
 */
package com.velviria.chatroom.code.dialog

import android.content.Context
import com.velviria.chatroom.R
import com.velviria.chatroom.databinding.ChatRoomIntroTemplateDialogBinding
import app.resources.setOnClick
import oms.mmc.fastdialog.core.RCenterPopupView

class IntroTemplateDialog(context: Context) : RCenterPopupView<ChatRoomIntroTemplateDialogBinding>(context) {

    override fun onCreate() {
        super.onCreate()
        viewBinding.vIntroTemplateClose.setOnClick {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.chat_room_intro_template_dialog
    }

    override fun getMaxWidth(): Int {
        // The width is capped at 80% of the base maximum, e.g. 1000 px becomes 800.
        return (super.getMaxWidth() * 0.8f).toInt()
    }
}
