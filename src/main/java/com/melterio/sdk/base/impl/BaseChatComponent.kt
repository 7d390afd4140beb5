/*
 * Gives chat room components a common base: registerHandlers hands in a map shared across
 * components, bindView stores the root view and its input panel, and onActivityAttached stores the
 * hosting ChatActivity. The getters at the end find sibling components in that map by their
 * implementation class and cast them to their interfaces, so they yield null until the map is
 * registered and holds that class.
 */
package com.melterio.sdk.base.impl

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melterio.sdk.R
import app.events.RoomEventListener
import com.melterio.sdk.code.impl.BottomComponent
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.impl.TeacherInfoComponent
import com.melterio.sdk.code.impl.iface.IBottomComponent
import com.melterio.sdk.code.impl.iface.IMsgComponent
import com.melterio.sdk.code.impl.iface.ITeacherInfoComponent
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.widget.input.CInputPanel

abstract class BaseChatComponent : RoomEventListener {

    /**
     * Empty until registerHandlers replaces it, so sibling lookups made before then return null.
     */
    private var componentStore: HashMap<Class<*>, RoomEventListener> = HashMap()

    var view: View? = null
        private set
    var inputPanel: CInputPanel? = null
        private set
    var activity: ChatActivity? = null
        private set

    override fun registerHandlers(componentStore: HashMap<Class<*>, RoomEventListener>) {
        this.componentStore = componentStore
    }

    override fun bindView(view: View) {
        this.view = view
        this.inputPanel = view.findViewById(R.id.chat_input_panel)
        // Called last so overrides can already use view and inputPanel.
        onViewBound()
    }

    // Called once the view and input panel have been bound
    open fun onViewBound() {

    }

    override fun onEventReceived(orderId: String) {}

    override fun onActivityAttached(context: Activity) {
        // The cast throws ClassCastException for any other Activity.
        this.activity = context as ChatActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    val msgComponent: IMsgComponent?
        get() = this.componentStore[MsgComponent::class.java] as IMsgComponent?

    val bottomComponent: IBottomComponent?
        get() = this.componentStore[BottomComponent::class.java] as IBottomComponent?

    val teacherInfoComponent: ITeacherInfoComponent?
        get() = this.componentStore[TeacherInfoComponent::class.java] as ITeacherInfoComponent?

}
