package paykit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.talvavan.pay.model.PayChannelModel
import com.wz.platform.base.R
import oms.mmc.fast.multitype.RViewHolder

/** The rows of the pay screen's channel list; the selected channel is ticked, a tap selects one. */
class PayChannelAdapter(
    private val context: Context,
    private val onChannelClick: (PayChannelModel) -> Unit,
) : ItemViewBinder<PayChannelModel, RViewHolder>() {

    private var selected: PayChannelModel? = null

    fun select(channel: PayChannelModel) {
        selected = channel
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder =
        RViewHolder(inflater.inflate(R.layout.base_pay_channel_item, parent, false))

    override fun onBindViewHolder(holder: RViewHolder, item: PayChannelModel) {
        holder.getView<TextView>(R.id.base_pay_channel_name).text = item.name
        holder.getView<TextView>(R.id.base_pay_channel_desc).text = item.description.orEmpty()
        holder.getView<ImageView>(R.id.base_pay_channel_check).isSelected = item.id == selected?.id
        holder.itemView.setOnClickListener {
            select(item)
            onChannelClick(item)
        }
    }
}
