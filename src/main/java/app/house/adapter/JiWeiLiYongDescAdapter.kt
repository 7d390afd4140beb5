/*
 * Binds each FenXiDec item into the jiwei liyong description row by setting it on the binding. A
 * null binding leaves the row untouched.
 */
package app.house.adapter

import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiJiweiLiyongDescLayoutBinding
import com.wz.platform.compass.modules.house.model.FenXiDec
import oms.mmc.fast.multitype.RViewHolder

class JiWeiLiYongDescAdapter : BaseBindingAdapter<FenXiDec, HouseItemZhuzhaiJiweiLiyongDescLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_jiwei_liyong_desc_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiJiweiLiyongDescLayoutBinding?, t: FenXiDec, holder: RViewHolder) {
        viewDataBinding?.setItem(t)
    }
}
