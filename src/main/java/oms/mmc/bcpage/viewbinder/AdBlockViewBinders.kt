package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.dipToPxInt
import com.drakeet.multitype.ItemViewBinder
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdPlaceholderModel

/*
 * The block layouts of an ad page, by the block's layout type (see BCPageCommonHelper): entries in
 * one column, in grids of 2, 3, 4 and 5 columns, in a row that scrolls sideways, and in one row
 * that shares the width. The block's padding is the space between entries, in dp.
 */

/** A grid of [spanCount] columns (one column is a list). */
open class GridAdBlockViewBinder(activity: Activity, config: BCPageConfig, private val spanCount: Int) :
    BaseAdBlockViewBinder(activity, config) {

    override val innerSpanCount: Int = spanCount

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(mActivity, spanCount)

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration =
        ItemDecoration(0, 0, "grid_vertical_type", spanCount, dipToPxInt(item.padding))
}

/** Layout type 0: one entry a row. */
class AdBlockViewBinder0(activity: Activity, config: BCPageConfig) : GridAdBlockViewBinder(activity, config, 1)

/** Layout type 1: two columns. */
class AdBlockViewBinder1(activity: Activity, config: BCPageConfig) : GridAdBlockViewBinder(activity, config, 2)

/** Layout type 2: three columns. */
class AdBlockViewBinder2(activity: Activity, config: BCPageConfig) : GridAdBlockViewBinder(activity, config, 3)

/** Layout type 3: one row that scrolls sideways, each entry at its own size. */
class AdBlockViewBinder4(activity: Activity, config: BCPageConfig) : BaseAdBlockViewBinder(activity, config) {

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration =
        ItemDecoration(0, 0, 0, 0, "linear_horizontal_type", dipToPxInt(item.padding))
}

/** Layout type 4: four columns. */
class AdBlockViewBinder5(activity: Activity, config: BCPageConfig) : GridAdBlockViewBinder(activity, config, 4)

/** Layout type 5: five columns. */
class AdBlockViewBinder6(activity: Activity, config: BCPageConfig) : GridAdBlockViewBinder(activity, config, 5)

/** Layout type 7: all entries in one row, sharing its width. */
class AdBlockViewBinder7(activity: Activity, config: BCPageConfig) : BaseAdBlockViewBinder(activity, config) {
    private var columns = 1

    override val innerSpanCount: Int = 1

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        columns = item.adList?.size?.coerceAtLeast(1) ?: 1
        super.onBindViewHolder(holder, item)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(mActivity, columns)

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration =
        ItemDecoration(0, 0, "grid_vertical_type", columns, dipToPxInt(item.padding))
}

/** A row that keeps a place in the page and shows nothing. */
class AdPlaceholderViewBinder : ItemViewBinder<AdPlaceholderModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder =
        RViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) })

    override fun onBindViewHolder(holder: RViewHolder, item: AdPlaceholderModel) {}
}
