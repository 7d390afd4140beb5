/*
 * Wraps a root view and a message component in a BasePage and runs its init() at construction.
 */
package com.melterio.sdk.code.ui.chat

import android.view.View
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.impl.MsgComponent

class ChatPage(rootView : View,msgComponent: MsgComponent) :
    BasePage(rootView,msgComponent) {
    init {
        init()
    }
}
