/*
 * Creates the four chat UI components, keys them by their class, and fans Activity results and
 * payment success out to them. createComponents must run first. Before that the map is empty, so
 * dispatchActivityResult can only show the payment toast.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.view.View
import app.common.showToastRes
import app.events.RoomEventListener
import com.melterio.sdk.R
import com.melterio.sdk.code.impl.BottomComponent
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.impl.TeacherInfoComponent
import com.melterio.sdk.code.impl.TopComponent

/**
 * UI组件管理器
 * 负责：管理所有UI组件，创建组件，分发Activity结果
 */
class ChatComponentManager(
    private val rootView: View,
    private val activity: Activity
) {
    /**
     * 组件映射表：Class -> RoomEventListener
     */
    val components = HashMap<Class<*>, RoomEventListener>()

    /**
     * 创建所有UI组件
     */
    fun createComponents() {
        // 创建并注册所有UI组件
        components[TopComponent::class.java] = TopComponent()
        components[TeacherInfoComponent::class.java] = TeacherInfoComponent()
        components[MsgComponent::class.java] = MsgComponent()
        components[BottomComponent::class.java] = BottomComponent()

        // 初始化所有组件
        attachComponents()
    }

    /**
     * 初始化所有组件
     * 调用组件的 onActivityAttached、bindView、registerHandlers
     */
    private fun attachComponents() {
        // HashMap order is not insertion order, so components attach in no fixed sequence. Each
        // one gets the full map in registerHandlers because all four were stored before this loop.
        components.forEach { (_, component) ->
            component.onActivityAttached(activity)
            component.bindView(rootView)
            component.registerHandlers(components)
        }
    }

    /**
     * 分发Activity结果
     * 处理支付结果和其他组件的Activity回调
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 分发给所有组件
        components.forEach { (_, component) ->
            component.onActivityResult(requestCode, resultCode, data)
        }

        // 检查支付结果
        PayResultHandler.handleResult(requestCode, resultCode, data, object : PayResultHandler.PayResultCallback {
            // Runs only for a successful payment result. A null orderData still shows the toast
            // but notifies no component.
            override fun onSuccess(orderData: String?) {
                showToastRes(R.string.chat_pay_success)

                // 将支付成功事件分发给所有组件
                orderData?.let { data ->
                    components.forEach { (_, component) ->
                        component.onEventReceived(data)
                    }
                }
            }

            // Cancelled or failed payments are ignored here, since every component already got the
            // raw result above.
            override fun onCancel() {}
        })
    }
}
