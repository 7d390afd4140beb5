/*
 * Binds each FengShuiWenTiDec into its description row by handing the item to the generated
 * binding. A null binding is skipped, and no clicks are handled.
 */
package app.house.adapter

import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiFengshuiWentiDescLayoutBinding
import com.wz.platform.compass.modules.house.model.FengShuiWenTiDec
import oms.mmc.fast.multitype.RViewHolder

class FengShuiWentiDescAdapter : BaseBindingAdapter<FengShuiWenTiDec, HouseItemZhuzhaiFengshuiWentiDescLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_fengshui_wenti_desc_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiFengshuiWentiDescLayoutBinding?, t: FengShuiWenTiDec, holder: RViewHolder) {
        viewDataBinding?.setItem(t)
    }
}
