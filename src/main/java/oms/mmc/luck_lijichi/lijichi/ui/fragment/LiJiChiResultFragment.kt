package oms.mmc.luck_lijichi.lijichi.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.ImageLoader
import cache.CompassCacheManager
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.databinding.FragmentLijichiResultBinding
import com.wz.platform.compass.modules.lijichi.ui.fragment.RulerBinder
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.luck_lijichi.lijichi.model.bean.LiJiChiRvBean
import oms.mmc.luck_lijichi.lijichi.ui.viewmodel.LiJiChiResultViewModel

/**
 * 立极尺 on a floor-plan photo: the chosen ruler over the photo (extra "photo"), with the rulers to
 * change to under it; buying the HD rulers reloads them.
 */
class LiJiChiResultFragment : BaseFastFragment<FragmentLijichiResultBinding>() {

    private val viewModel by viewModels<LiJiChiResultViewModel>()
    private val adapter = RAdapter()

    override fun createBinding(): FragmentLijichiResultBinding = FragmentLijichiResultBinding.inflate(layoutInflater)

    override fun initData() {
        val photo = activity?.intent?.getStringExtra("photo")
        ImageLoader.getInstance().loadImage(activity, photo, viewBinding.vLiJiChiPhoto, 0)
        showRuler()
        adapter.register(LiJiChiRvBean::class.java, RulerBinder(requireActivity()))
        viewBinding.vLiJiChiRulers.layoutManager = LinearLayoutManager(context)
        viewBinding.vLiJiChiRulers.adapter = adapter
        viewModel.dataCallback = { adapter.swapData(listOf(LiJiChiRvBean(false, it.filterIsInstance<CompassBean>()))) }
        viewModel.checkSettlement(this) { viewModel.loadCompassData() }
        viewModel.loadCompassData()
    }

    private fun showRuler() {
        val ruler = CompassCacheManager.getInstance().getSavedCompassImg()
        if (ruler.isNotEmpty()) ImageLoader.getInstance().loadImage(activity, ruler, viewBinding.vLiJiChiRuler, 0)
    }
}
