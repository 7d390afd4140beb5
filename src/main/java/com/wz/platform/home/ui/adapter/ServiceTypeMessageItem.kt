/*
 * Binds one system-message row in a list and handles taps on it. A tap on a message whose
 * actionContent JSON names the module "meTab" or "serviceCenter" shows a teacher tip dialog. Any
 * other message goes to FunctionJumpController instead. After that, an unread message is marked
 * read remotely under messageType. The row's red dot is then updated only if the row still shows
 * that same message.
 */
package com.wz.platform.home.ui.adapter

import android.app.Activity

import com.wz.platform.base.ext.getJsonString
import com.wz.platform.home.R
import com.wz.platform.home.bean.SystemMessageBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.databinding.ItemAppMessageServiceTypeViewBinding
import com.wz.platform.home.ui.dialog.MessageTeacherClientMsgClickTipDialog

import remote.MessageRemote

import app.resources.getResString
import app.resources.setOnClick

import toast.ToastUtils

import oms.mmc.fast.multitype.RViewHolder

import base.BaseBindingAdapter

class ServiceTypeMessageItem(
    private var activity: Activity,
    private val messageType: String
) : BaseBindingAdapter<SystemMessageBean, ItemAppMessageServiceTypeViewBinding>() {

    /**
     * Returns true only when the dialog was shown, which tells the tap handler to skip the normal
     * action jump. An empty actionContent returns false without parsing any JSON.
     */
    private fun showTeacherDialogIfNeeded(bean: SystemMessageBean): Boolean {
        if (bean.actionContent.isNotEmpty()) {
            val fromModule = bean.actionContent.getJsonString("modulename")
            if ("meTab" == fromModule || "serviceCenter" == fromModule) {
                MessageTeacherClientMsgClickTipDialog(
                    activity,
                    bean.title,
                    bean.desc
                ).showDialog()
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int =
            R.layout.item_app_message_service_type_view

    override fun bind(
        binding: ItemAppMessageServiceTypeViewBinding?,
        item: SystemMessageBean,
        holder: RViewHolder
    ) {
        binding?.apply {
            // Inside apply, activity means the binding's own variable, so the qualified this is
            // needed to assign the adapter's activity to it.
            activity = this@ServiceTypeMessageItem.activity
            systemMessage = item
        }
        holder.itemView.setOnClick {
            val showTeacherDialog = showTeacherDialogIfNeeded(item)
            if (!showTeacherDialog) {
                FunctionJumpController.instance.handleAction(
                    activity,
                    item.action,
                    item.actionContent,
                    item.title
                )
            }
            // 标记已读
            if (!item.isMsgRead) {
                MessageRemote.markRead(messageType, item.id.toString()) {
                    // Rows are recycled, so by the time the callback runs this holder may show
                    // another message. The identity check stops the wrong row's red dot from
                    // changing. With no binding, the row is taken as unchanged.
                    val stillBound = binding == null || binding.systemMessage === item
                    if (it) {
                        item.isRead = 1
                        if (stillBound) holder.setVisible(R.id.vItemMessageRedPoint, false)
                    } else {
                        // On failure, item.isRead is left as it was, the dot is shown again and a
                        // toast reports the error.
                        if (stillBound) holder.setVisible(R.id.vItemMessageRedPoint, true)
                        ToastUtils.show(activity, getResString(R.string.message_read_message_failed))
                    }
                }
            }
        }
    }
}
