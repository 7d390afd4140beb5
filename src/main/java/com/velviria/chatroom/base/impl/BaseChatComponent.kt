/*
 * Base for chat components: copies the activity and root view from its ActionHandler at
 * construction and supplies empty, overridable listener callbacks and an initView hook.
 */
package com.velviria.chatroom.base.impl

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.util.ActionHandler
import consult.ConsultInfoListener

open class BaseChatComponent(
    val componentHelper: ActionHandler,
) : ConsultInfoListener {
    protected val activity: AppCompatActivity
    protected val rootView: View

    /**
     * Both values are read once here, so later changes on componentHelper are not reflected.
     */
    init {
        activity = componentHelper.activity
        rootView = componentHelper.rootView
    }


    override fun reset() {
    }

    /** Looks up and wires the component's views, once, after reset. */
    open fun initView() {
    }

    override fun showConsultInfo(result: TeaConsultInfoResult?) {
    }

}
