/*
 * Binds each xiongwei huajie analysis item into its row and passes the activity given at
 * construction to every row. That activity may be null.
 */
package app.house.adapter

import android.app.Activity
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiXiongweiHuajieLayoutBinding
import com.wz.platform.compass.modules.house.model.XiongWeiHuaJieFenXi
import oms.mmc.fast.multitype.RViewHolder

class ZhuzhaiXiongWeiAdapter(private val activity: Activity?) : BaseBindingAdapter<XiongWeiHuaJieFenXi, HouseItemZhuzhaiXiongweiHuajieLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_xiongwei_huajie_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiXiongweiHuajieLayoutBinding?, t: XiongWeiHuaJieFenXi, holder: RViewHolder) {
        viewDataBinding?.apply {
            setItem(t)
            setHostActivity(activity)
        }
    }
}
