package app.house.adapter

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.resources.dipToPxInt
import app.resources.setOnClick
import base.BaseBindingAdapter
import com.lzy.okgo.callback.StringCallback
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemRecordBinding
import com.wz.platform.compass.modules.house.model.HouseRecordBean
import com.wz.platform.compass.modules.house.ui.HouseDescActivity
import houserecord.RecordRequest
import houserecord.RecordStore
import oms.mmc.fast.multitype.RViewHolder
import popup.DialogBuilder
import response.HttpResponse
import toast.ToastUtils

/**
 * A saved house record: a tap opens its analysis (unlocked when it was paid for); a long press
 * offers to delete it, after which [onChanged] reloads the list.
 */
class RecordItemBinder(
    private val activity: FragmentActivity,
    private val onChanged: () -> Unit,
) : BaseBindingAdapter<HouseRecordBean, HouseItemRecordBinding>() {

    override fun getLayoutId(): Int = R.layout.house_item_record

    override fun bind(binding: HouseItemRecordBinding?, item: HouseRecordBean, holder: RViewHolder) {
        binding?.setItem(item)
        holder.itemView.setOnClick {
            activity.startActivity(
                Intent(activity, HouseDescActivity::class.java)
                    .putExtra("recordModel", item.toRecordModel())
                    .putExtra("isUnlock", item.isPay)
            )
        }
        holder.itemView.setOnLongClickListener {
            DialogBuilder.AlertDialogBuilder(activity)
                .maxWidth(345.dipToPxInt())
                .asConfirm(activity.getString(R.string.house_delete_dialog_title), activity.getString(R.string.house_delete_dialog_message)) {
                    delete(item.id)
                }.show()
            true
        }
    }

    private fun delete(id: Int) {
        RecordRequest.deleteHouseRecord(id, object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                if (response?.isSuccessful == true) {
                    ToastUtils.show("档案纪录已删除")
                    RecordStore.getInstance().remove(id)
                    onChanged()
                }
            }
        })
    }
}
