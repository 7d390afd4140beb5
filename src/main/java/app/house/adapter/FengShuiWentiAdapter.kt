/*
 * Binds each feng shui problem item into its row layout and hands the row the shared view model
 * plus the view model's nested adapter and decoration. Taps on the blurred overlay or on the lock
 * button both open the view model's buy dialog.
 */
package app.house.adapter

import android.view.View
import app.resources.setOnClick
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiFengshuiWentiLayoutBinding
import com.wz.platform.compass.modules.house.model.FengShuiWenTi
import com.wz.platform.compass.modules.house.viewmodel.HouseDescViewModel
import oms.mmc.fast.multitype.RViewHolder

/**
 * 住宅风水问题
 */
class FengShuiWentiAdapter(private val viewModel: HouseDescViewModel) : BaseBindingAdapter<FengShuiWenTi, HouseItemZhuzhaiFengshuiWentiLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_fengshui_wenti_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiFengshuiWentiLayoutBinding?, t: FengShuiWenTi, holder: RViewHolder) {
        viewDataBinding?.apply {
            setItem(t)
            setDescViewModel(viewModel)
            // Every row is given the same nested adapter and decoration instances held by the view
            // model.
            setAdapter(viewModel.fengShuiWenTiAdapter)
            setDecoration(viewModel.fengShuiWenTiDecoration)
            // The listeners are reassigned on each bind, so a recycled row picks up the current
            // handlers.
            vZhaiZhuFswtBlur.setOnClick { onBlurClicked(it) }
            lockLayout.zaltaRaLockBtn.setOnClick { onLockButtonClicked(it) }
        }
    }


    private fun onBlurClicked(view: View) {
        viewModel.showBuyDialog()
    }

    private fun onLockButtonClicked(view: View) {
        viewModel.showBuyDialog()
    }
}
