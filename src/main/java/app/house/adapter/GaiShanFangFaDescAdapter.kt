/*
 * Binds each GaiShanFangFaDesc into its description row by passing the item to the binding. When
 * the binding is null, nothing is bound, and no click handling takes place.
 */
package app.house.adapter

import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiGaishanFangfaDescLayoutBinding
import com.wz.platform.compass.modules.house.model.GaiShanFangFaDesc
import oms.mmc.fast.multitype.RViewHolder

class GaiShanFangFaDescAdapter : BaseBindingAdapter<GaiShanFangFaDesc, HouseItemZhuzhaiGaishanFangfaDescLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_gaishan_fangfa_desc_layout
    }

    override fun bind(binding: HouseItemZhuzhaiGaishanFangfaDescLayoutBinding?, item: GaiShanFangFaDesc, holder: RViewHolder) {
        binding?.setItem(item)
    }
}
