/*
 * Declares a centered popup bound to the guarantee-intro layout, adding no behavior of its own.
 */
package com.velviria.chatroom.code.dialog

import android.content.Context
import com.velviria.chatroom.databinding.ChatRoomGuaranteeIntroDialogBinding
import oms.mmc.fastdialog.core.RCenterPopupView

class GuaranteeIntroDialog(context: Context) : RCenterPopupView<ChatRoomGuaranteeIntroDialogBinding>(context)
