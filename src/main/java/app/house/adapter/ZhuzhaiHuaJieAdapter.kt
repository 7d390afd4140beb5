/*
 * Binds each HuaJieDec into the fenxi row layout by setting it on the binding. A null binding is
 * skipped.
 */
package app.house.adapter

import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiFenxiLayoutBinding
import com.wz.platform.compass.modules.house.model.HuaJieDec
import oms.mmc.fast.multitype.RViewHolder

class ZhuzhaiHuaJieAdapter : BaseBindingAdapter<HuaJieDec, HouseItemZhuzhaiFenxiLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_fenxi_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiFenxiLayoutBinding?, t: HuaJieDec, holder: RViewHolder) {
        viewDataBinding?.setItem(t)
    }
}
