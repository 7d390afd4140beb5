/*
 * Shows a payment dialog for rewarding the recipient identified by tid, built on
 * BaseOrderServerDialog with a fixed price. onCreate adds a price view into the base dialog's
 * container. loadOrderParams first hands a PayParams, built from the price, to the chatRoomPay
 * callback. It then registers a status listener that confirms success and closes the dialog.
 */
package com.velviria.chatroom.code.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.velviria.chatroom.R
import com.velviria.chatroom.databinding.ChatRoomOrderServerRewardInfoViewBinding
import oms.mmc.util.JsonUtils
import app.resources.getResString as getString
import toast.ToastUtils

@SuppressLint("ViewConstructor")
class RewardOrderServerDialog(context: Context, val tid: String, price: Float) :
    BaseOrderServerDialog(context, price) {
    override fun onCreate() {
        super.onCreate()
        viewBinding?.container?.let {
            val binding = ChatRoomOrderServerRewardInfoViewBinding.inflate(
                LayoutInflater.from(context),
                it, true
            )
            // The inflated view is already attached, so bind() hands back its binding.
            DataBindingUtil.bind<ChatRoomOrderServerRewardInfoViewBinding>(binding.root)
                ?.setPrice(price.toString())
        }
    }

    override fun loadOrderParams(
        statusChange: ((result: (Boolean) -> Unit) -> Unit),
        chatRoomPay: (chatRoomPay: PayParams) -> Unit
    ) {
        // createPayParams receives the price plus a lambda that fills in the product parameters.
        // For example, a price of 10f sends "_amount" as "10.0", because Float.toString keeps the
        // decimal.
        chatRoomPay.invoke(createPayParams(price) { products ->
            val parameters = JsonObject()
            parameters.addProperty(
                "_amount",
                price.toString()
            )
            parameters.addProperty("consult_module", "teacher_reward")
            val labParams = JsonObject()
            labParams.addProperty("user_id", tid)
            // The nested object holding the recipient id is passed through JsonUtils and
            // stored as a string property, not as a nested JSON child.
            parameters.addProperty("params", JsonUtils.toJson(labParams))
            products.setParameters(parameters)
        })
        // Only a true result does anything here, showing the success toast and dismissing the
        // dialog; a false result leaves it open.
        statusChange?.invoke {
            if (it) {
                ToastUtils.show(getString(R.string.chat_reward_success))
                dismiss()
            }
        }
    }
}
