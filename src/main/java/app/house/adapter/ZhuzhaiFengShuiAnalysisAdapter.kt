/*
 * Binds each feng shui analysis item into its row, together with the view model, a host activity,
 * and the view model's huaJie adapter and decoration for the nested list.
 */
package app.house.adapter

import android.app.Activity
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseItemZhuzhaiFsAnalysisLayoutBinding
import com.wz.platform.compass.modules.house.model.ZhuZhaiFengShuiFenXi
import com.wz.platform.compass.modules.house.viewmodel.HouseDescViewModel
import oms.mmc.fast.multitype.RViewHolder

class ZhuzhaiFengShuiAnalysisAdapter(private val viewModel: HouseDescViewModel) : BaseBindingAdapter<ZhuZhaiFengShuiFenXi, HouseItemZhuzhaiFsAnalysisLayoutBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.house_item_zhuzhai_fs_analysis_layout
    }

    override fun bind(viewDataBinding: HouseItemZhuzhaiFsAnalysisLayoutBinding?, t: ZhuZhaiFengShuiFenXi, holder: RViewHolder) {
        viewDataBinding?.apply {
            setItem(t)
            setDescViewModel(viewModel)
            // The safe cast yields null when the view model's context is not an Activity, so the
            // layout must cope with a null host.
            setHostActivity(viewModel.context as? Activity)
            setAdapter(viewModel.huaJieAdapter)
            setDecoration(viewModel.huaJieDecoration)
        }
    }
}
