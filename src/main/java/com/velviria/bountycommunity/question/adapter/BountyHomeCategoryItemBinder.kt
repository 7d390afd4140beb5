/*
 * Shows one home category block per item. Each block holds a nested four-column grid whose own
 * RAdapter lists the item's categories. Each time a block is bound, it builds a new decoration,
 * layout manager and adapter for that grid. The nested child binder loads each category's icon
 * with rounded corners and shows its name. Tapping the icon opens the bounty question screen for
 * that category's id.
 */
package com.velviria.bountycommunity.question.adapter

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingAdapter
import app.binding.RecyclerBindingAdapters
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.databinding.ItemBountyHomeCategoryBinding
import com.velviria.bountycommunity.databinding.ItemBountyHomeCategoryChildBinding
import app.image2.ImageLoaderHolder
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import app.resources.dipToPxInt
import app.resources.setOnClick

class BountyHomeCategoryItemBinder(private val activity: FragmentActivity) :
    BaseBindingAdapter<BountyHomeCategory, ItemBountyHomeCategoryBinding>() {

    override fun getLayoutId(): Int =
            R.layout.item_bounty_home_category

    override fun bind(
        binding: ItemBountyHomeCategoryBinding?,
        item: BountyHomeCategory,
        holder: RViewHolder,
    ) {
        // If the binding is null, nothing is bound.
        binding?.apply {
            RecyclerBindingAdapters.setItemDecoration(vAdBlockRv, createItemDecoration())
            // The 4 columns here match the span count 4 in createItemDecoration, so change both
            // together.
            vAdBlockRv.setLayoutManager(GridLayoutManager(activity, 4))
            val adapter = RAdapter()
            adapter.register(
                BountyQuestionAskCategoryBean::class.java,
                BountyHomeToolChildItemBinder(activity)
            )
            vAdBlockRv.setAdapter(adapter)

            // The adapter was just created and is empty, so the diff inserts every category in
            // item.list.
            adapter.swapDataWithDiff(item.list)
        }
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // A vertical grid decoration for span 4 with 20 dp spacing converted to pixels.
        return ItemDecoration(0, 0, "grid_vertical_type", 4, 20.dipToPxInt())
    }

    /**
     * Binds one category cell inside the nested grid and keeps the activity for image loading and
     * navigation.
     */
    class BountyHomeToolChildItemBinder(val activity: FragmentActivity) :
        BaseBindingAdapter<BountyQuestionAskCategoryBean, ItemBountyHomeCategoryChildBinding>() {

        override fun getLayoutId(): Int =
                R.layout.item_bounty_home_category_child

        override fun bind(
            binding: ItemBountyHomeCategoryChildBinding?,
            item: BountyQuestionAskCategoryBean,
            holder: RViewHolder,
        ) {
            binding?.apply {
                // If no loader is registered, the call is skipped and the icon stays empty.
                ImageLoaderHolder.getInstance().loader?.loadImageRounded(
                    activity,
                    item.iconImage,
                    ivCategoryIcon,
                    0
                )
                // Only the icon responds to taps; the name text has no click handler.
                ivCategoryIcon.setOnClick {
                    CommunityIntentHelper.goBountyQuestion(activity, item.id)
                }
                tvCategoryName.text = item.name
            }
        }

    }
}
