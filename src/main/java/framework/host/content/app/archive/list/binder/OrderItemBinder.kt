package framework.host.content.app.archive.list.binder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.talvavan.pay.model.PayOrderModel
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fortunetelling.fate.evvivio014.library.R

/** A row of the legacy Zi Wei order list: what was bought, for how much and when it was paid. */
class OrderItemBinder(private val activity: Activity) : ItemViewBinder<PayOrderModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder =
        RViewHolder(inflater.inflate(R.layout.elrevan_item_order, parent, false))

    override fun onBindViewHolder(holder: RViewHolder, item: PayOrderModel) {
        holder.setText(R.id.OrderItem_tvSubject, item.subject)
        holder.setText(R.id.OrderItem_tvAmount, activity.getString(R.string.elrevan_order_amount, item.amount))
        holder.setText(R.id.OrderItem_tvPaidAt, item.paidAt)
    }
}
