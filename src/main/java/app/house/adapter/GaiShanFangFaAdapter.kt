/*
 * Binds each home-improvement item into its row and supplies the view model together with its
 * nested adapter and decoration. Taps on the blurred overlay or on the lock button both call the
 * view model's showBuyDialog, so both act as the purchase entry point.
 */
package app.house.adapter

import android.view.View
import app.resources.setOnClick
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiGaishanFangfaLayoutBinding
import com.wz.platform.compass.modules.house.model.GaiShanFangFa
import com.wz.platform.compass.modules.house.viewmodel.HouseDescViewModel
import oms.mmc.fast.multitype.RViewHolder

/**
 * 居宅改善方法
 *
 */
class GaiShanFangFaAdapter(private val viewModel: HouseDescViewModel) : BaseBindingAdapter<GaiShanFangFa, HouseItemZhuzhaiGaishanFangfaLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_gaishan_fangfa_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiGaishanFangfaLayoutBinding?, t: GaiShanFangFa, holder: RViewHolder) {
        viewDataBinding?.apply {
            setItem(t)
            setDescViewModel(viewModel)
            // All rows share the view model's single gaiShanAdapter and gaiShanDecoration
            // instances.
            setAdapter(viewModel.gaiShanAdapter)
            setDecoration(viewModel.gaiShanDecoration)
            // Both listeners are set on every bind, so a recycled row always carries the current
            // handlers.
            vZhaiZhuGaiShanFangFaBlur.setOnClick { onBlurClicked(it) }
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
