package com.velviria.chatroom.code.ui.pay.item

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.resources.getResString
import app.resources.setOnClick
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.pay.model.OrderInfoResult
import com.velviria.chatroom.code.ui.teainfo.EvaluateActivity
import com.velviria.chatroom.tim.code.convert.TIMAskCommentModel
import oms.mmc.fast.multitype.RViewHolder

/**
 * A served order waiting for the user's evaluation: the user's button opens the evaluation form for
 * it, and onEvaluated runs once an evaluation was sent. Teachers only see the order.
 */
internal class OrderManagerEvaluatingItemViewBinder(
    private val activity: FragmentActivity,
    private val onEvaluated: () -> Unit
) : OrderInfoItemViewBinder() {

    override fun getLayoutId(): Int = R.layout.chat_room_order_manager_evaluating_item

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfoResult) {
        super.onBindViewHolder(holder, item)
        holder.setText(R.id.vServiceYuanBaoPrice, item.amountInfo)
        holder.getView<TextView>(R.id.vOrderInfoGoEvaluateBtn).run {
            if (UserIdentityManager.getInstance().isTeacher()) {
                visibility = View.GONE
                return@run
            }
            visibility = View.VISIBLE
            text = getResString(R.string.chat_go_evaluation)
            setOnClick {
                val model = TIMAskCommentModel(item.id, item.orderId, item.amount, item.teacher)
                val intent = Intent(activity, EvaluateActivity::class.java).putExtra("CHAT_INVITE_COMMENT_DATA", model)
                var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
                launcher = activity.activityResultRegistry.register("order_evaluate_${item.id}", ActivityResultContracts.StartActivityForResult()) {
                    launcher?.unregister()
                    if (it.resultCode == Activity.RESULT_OK) onEvaluated()
                }
                launcher.launch(intent)
            }
        }
    }
}
