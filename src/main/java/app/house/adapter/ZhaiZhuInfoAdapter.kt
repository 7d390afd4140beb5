/*
 * Binds each ZhaiZhuInfoModel into its info row and gives the layout the shared
 * HouseDescViewModel. This adapter sets no click listeners and no nested list.
 */
package app.house.adapter

import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhaizhuInfoLayoutBinding
import com.wz.platform.compass.modules.house.model.ZhaiZhuInfoModel
import com.wz.platform.compass.modules.house.viewmodel.HouseDescViewModel
import oms.mmc.fast.multitype.RViewHolder

class ZhaiZhuInfoAdapter(private val viewModel: HouseDescViewModel) : BaseBindingAdapter<ZhaiZhuInfoModel, HouseItemZhaizhuInfoLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhaizhu_info_layout
    }

    override fun bind(viewDataBinding: HouseItemZhaizhuInfoLayoutBinding?, t: ZhaiZhuInfoModel, holder: RViewHolder) {
        viewDataBinding?.apply {
            setItem(t)
            // The same view model instance passed to the constructor goes to every row.
            setDescViewModel(viewModel)
        }
    }
}
