package binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageCache
import app.image.ImageLoader
import base.BaseBindingAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.databinding.ItemCompassChooseCellBinding
import com.wz.platform.compass.databinding.ItemCompassChooseGridBinding
import com.wz.platform.compass.databinding.ItemCompassChooseTitleBinding
import com.wz.platform.compass.modules.smart.entity.CompassChooseBackgroundBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseNormalBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseTitleBean
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import toast.ToastUtils

/** A section title of the dial and background picker. */
class CompassChooseTitleItemBinder : BaseBindingAdapter<CompassChooseTitleBean, ItemCompassChooseTitleBinding>() {

    override fun createBinding(context: Context, parent: ViewGroup): ItemCompassChooseTitleBinding =
        ItemCompassChooseTitleBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bind(binding: ItemCompassChooseTitleBinding?, item: CompassChooseTitleBean, holder: RViewHolder) {
        binding?.root?.text = item.title
    }
}

/**
 * A grid of picker cells (a picture, a name and a state line) with the customer-service link under
 * it; [onPick] handles a tap on a cell.
 */
abstract class CompassChooseGridBinder<T, C>(
    protected val activity: FragmentActivity,
    private val openService: () -> Unit,
) : BaseBindingAdapter<T, ItemCompassChooseGridBinding>() {

    abstract fun cells(item: T): List<C>
    abstract fun image(cell: C): String
    abstract fun name(cell: C): String
    abstract fun state(cell: C): String
    abstract fun onPick(cell: C)

    override fun createBinding(context: Context, parent: ViewGroup): ItemCompassChooseGridBinding =
        ItemCompassChooseGridBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bind(binding: ItemCompassChooseGridBinding?, item: T, holder: RViewHolder) {
        binding ?: return
        binding.vChooseService.setOnClickListener { openService() }
        binding.vChooseGrid.layoutManager = GridLayoutManager(activity, 3)
        val adapter = RAdapter()
        adapter.register(Cell::class.java, CellBinder())
        binding.vChooseGrid.adapter = adapter
        adapter.swapData(cells(item).map { Cell(it) })
    }

    private class Cell(val value: Any?)

    private inner class CellBinder : BaseBindingAdapter<Cell, ItemCompassChooseCellBinding>() {
        override fun createBinding(context: Context, parent: ViewGroup): ItemCompassChooseCellBinding =
            ItemCompassChooseCellBinding.inflate(LayoutInflater.from(context), parent, false)

        @Suppress("UNCHECKED_CAST")
        override fun bind(binding: ItemCompassChooseCellBinding?, item: Cell, holder: RViewHolder) {
            binding ?: return
            val cell = item.value as C
            binding.vCellName.text = name(cell)
            binding.vCellState.text = state(cell)
            ImageLoader.getInstance().loadImage(activity, image(cell), binding.vCellImage, R.drawable.fslp_high_dorrorel_four)
            binding.root.setOnClickListener {
                onPick(cell)
                binding.vCellState.text = state(cell)
                (binding.root.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
            }
        }
    }
}

/** The ordinary dials: a tap puts the dial on. */
class CompassChooseNormalItemBinder(activity: FragmentActivity, openService: () -> Unit) :
    CompassChooseGridBinder<CompassChooseNormalBean, CompassBean>(activity, openService) {

    override fun cells(item: CompassChooseNormalBean) = item.list
    override fun image(cell: CompassBean) = cell.img
    override fun name(cell: CompassBean) = cell.name
    override fun state(cell: CompassBean) =
        if (ImageCache.getInstance().getCachedImageUrl() == cell.img) activity.getString(R.string.compass_choose_in_use) else ""

    override fun onPick(cell: CompassBean) {
        ImageCache.getInstance().saveConfig(cell.img, 1)
        ToastUtils.show(activity, "已更换罗盘")
    }
}

/** The page backgrounds: a tap puts the background behind the compass. */
class CompassChooseBackgroundItemBinder(activity: FragmentActivity, openService: () -> Unit) :
    CompassChooseGridBinder<CompassChooseBackgroundBean, com.wz.platform.compass.bean.CompassBackgroundImageBean>(activity, openService) {

    override fun cells(item: CompassChooseBackgroundBean) = item.list
    override fun image(cell: com.wz.platform.compass.bean.CompassBackgroundImageBean) = cell.img
    override fun name(cell: com.wz.platform.compass.bean.CompassBackgroundImageBean) = cell.name
    override fun state(cell: com.wz.platform.compass.bean.CompassBackgroundImageBean) =
        if (ImageCache.getInstance().getImageUrl() == cell.img) activity.getString(R.string.compass_choose_in_use) else ""

    override fun onPick(cell: com.wz.platform.compass.bean.CompassBackgroundImageBean) {
        ImageCache.getInstance().setImageUrl(cell.img)
        ToastUtils.show(activity, "已更换背景")
    }
}
