/*
 * Binds each housing suggestion item into its row, along with the view model, a host activity cast
 * from the view model's context, and the view model's xiongWei adapter and decoration. The blurred
 * overlay and both lock buttons all call showBuyDialog, so each of the three is a purchase entry
 * point.
 */
package app.house.adapter

import android.app.Activity
import android.view.View
import app.resources.setOnClick
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiJianyiLayoutBinding
import com.wz.platform.compass.modules.house.model.ZhuZhaiChooseSuggestModel
import com.wz.platform.compass.modules.house.viewmodel.HouseDescViewModel
import oms.mmc.fast.multitype.RViewHolder

/**
 * 居宅阳宅建议
 *
 */
class ZhuzhaiJianYiAdapter(private val viewModel: HouseDescViewModel) : BaseBindingAdapter<ZhuZhaiChooseSuggestModel, HouseItemZhuzhaiJianyiLayoutBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_jianyi_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiJianyiLayoutBinding?, t: ZhuZhaiChooseSuggestModel, holder: RViewHolder) {
        viewDataBinding?.apply {
            setItem(t)
            setDescViewModel(viewModel)
            // Becomes null when the view model's context is not an Activity.
            setHostActivity(viewModel.context as? Activity)
            setAdapter(viewModel.xiongWeiAdapter)
            setDecoration(viewModel.xiongWeiDecoration)
            vZhaiZhuJianYiBlur.setOnClick { onBlurClicked(it) }
            lockLayout.zaltaRaLockBtn.setOnClick { onLockButtonClicked(it) }
            // The second lock layout reuses the same button id inside a separate included layout,
            // so it needs its own listener.
            secondLockLayout.zaltaRaLockBtn.setOnClick { onSecondLockButtonClicked(it) }
        }
    }


    private fun onBlurClicked(view: View) {
        viewModel.showBuyDialog()
    }

    private fun onLockButtonClicked(view: View) {
        viewModel.showBuyDialog()
    }

    private fun onSecondLockButtonClicked(view: View) {
        viewModel.showBuyDialog()
    }
}
