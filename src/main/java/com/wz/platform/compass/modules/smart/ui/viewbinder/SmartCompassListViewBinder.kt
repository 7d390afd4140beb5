package com.wz.platform.compass.modules.smart.ui.viewbinder

import androidx.fragment.app.FragmentActivity
import app.image.ImageLoader
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.databinding.ItemSmartCompassListBinding
import com.wz.platform.compass.modules.smart.ui.activity.HdCompassIntroduceActivity
import oms.mmc.fast.multitype.RViewHolder

/**
 * A dial offered under the compass (shown while the HD compass is locked): its picture and name; a
 * tap opens the dial's introduction, where it can be unlocked or put on.
 */
class SmartCompassListViewBinder(
    private val activity: FragmentActivity,
) : BaseBindingAdapter<CompassBean, ItemSmartCompassListBinding>() {

    override fun getLayoutId(): Int = R.layout.item_smart_compass_list

    override fun createBinding(context: android.content.Context, parent: android.view.ViewGroup): ItemSmartCompassListBinding =
        ItemSmartCompassListBinding.inflate(android.view.LayoutInflater.from(context), parent, false)

    override fun bind(binding: ItemSmartCompassListBinding?, item: CompassBean, holder: RViewHolder) {
        binding ?: return
        binding.vCompassName.text = item.name
        ImageLoader.getInstance().loadImage(activity, item.img, binding.vCompassImage, R.drawable.fslp_high_dorrorel_four)
        binding.root.setOnClickListener {
            HdCompassIntroduceActivity.open(activity, item.img, item.tag)
        }
    }
}
