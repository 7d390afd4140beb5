/*
 * Renders order rows with RViewHolder's generic setters over chat_order_list_item. An order that
 * waitAnswer() accepts shows the in-service state with its service time and hides the chat and
 * delete actions. Any other order shows the finished state with those actions visible. Row and
 * avatar taps open MelteRioSdk chat or teacher-home screens when the user's uid is present, and
 * the left text opens the order's h5Url. Deleting asks for confirmation first, then passes the
 * adapter position and room id to clickDelete.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.loadImage
import app.common.setClickAction
import app.util.FormatUtil
import popup.DialogBuilder
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.OrderResult

class OrderBinder(val activity: Activity, private val clickDelete: (Int, String) -> Unit): ItemViewBinder<OrderResult, RViewHolder>() {

    /**
     * run makes the holder the receiver, so setText, getView and layoutPosition all refer to this
     * row's holder.
     */
    override fun onBindViewHolder(helper: RViewHolder, item: OrderResult) = helper.run {
        setText(R.id.tv_name, item.user.nickname)
        setText(R.id.tv_des, item.serviceName)
        setText(R.id.tv_date, item.payTime)
        val imageView = getView<ImageView>(R.id.user_avatar)
        loadImage(imageView, item.user.avatar)
        setText(R.id.tv_price, "￥${item.finalPrice}")
        if (item.waitAnswer()) {
            setText(R.id.tv_states, getString(R.string.chat_order_server_ing))
            setVisible(R.id.tv_right, false)
            setVisible(R.id.iv_del, false)
            setText(R.id.tv_server_time, getString(R.string.chat_order_finish_time,
                FormatUtil.formatDurationSeconds( item.serviceOver ))
            )
        } else {
            setText(R.id.tv_states, getString(R.string.chat_order_finish))
            setVisible(R.id.tv_right, true)
            setVisible(R.id.iv_del, true)
            // Clears the service-time text so a recycled row does not keep a value from an
            // in-service order.
            setText(R.id.tv_server_time, "")
        }

        getView<TextView>(R.id.tv_left).setClickAction {
            MelteRioSdk.openUrl(activity, item.h5Url)
        }

        itemView.setClickAction {
            // A null uid makes the tap do nothing.
            item.user.uid?.let { MelteRioSdk.startChat(activity, it) }
        }

        imageView.setClickAction {
            item.user.uid?.let { MelteRioSdk.openTeacherHome(activity, it) }
        }

        getView<TextView>(R.id.tv_right).setClickAction {
            item.user.uid?.let { MelteRioSdk.startChat(activity, it) }
        }
        getView<ImageView>(R.id.iv_del).setClickAction {
            DialogBuilder.AlertDialogBuilder(activity).asConfirm(getString(R.string.chat_tip),
                getString(R.string.chat_order_del_tip)){
                // layoutPosition is read when the user confirms, not at bind time, so it gives the
                // row's position at that moment.
                clickDelete.invoke(layoutPosition, item.roomId)
            }.show()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder {
        val view = inflater.inflate(R.layout.chat_order_list_item, parent, false)
        return RViewHolder(view)
    }
}
