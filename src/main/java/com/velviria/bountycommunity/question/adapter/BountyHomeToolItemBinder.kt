/*
 * Shows a tool block whose banners sit in a nested two-column grid. Each time the block is bound,
 * it gets a new decoration, layout manager and RAdapter, and the item's banner list is diffed into
 * that adapter. The nested child binder loads each banner image with rounded corners. A tap on the
 * image forwards the banner's position in the grid and its android field to the ad listener held
 * by CommunityLibManager.
 */
package com.velviria.bountycommunity.question.adapter

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingAdapter
import app.binding.RecyclerBindingAdapters
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyHomeBanner
import com.velviria.bountycommunity.databinding.ItemBountyHomeToolBinding
import com.velviria.bountycommunity.databinding.ItemBountyHomeToolChildBinding
import app.image2.ImageLoaderHolder
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import app.resources.dipToPxInt
import app.resources.setOnClick

class BountyHomeToolItemBinder(private val activity: FragmentActivity) :
    BaseBindingAdapter<BountyHomeTool, ItemBountyHomeToolBinding>() {

    override fun getLayoutId(): Int =
            R.layout.item_bounty_home_tool

    override fun bind(
        binding: ItemBountyHomeToolBinding?,
        item: BountyHomeTool,
        holder: RViewHolder
    ) {
        // If the binding is null, nothing is bound.
        binding?.apply {
            RecyclerBindingAdapters.setItemDecoration(vAdBlockRv, createItemDecoration())
            // The 2 columns here match the span count 2 passed to the decoration, so change both
            // together.
            vAdBlockRv.setLayoutManager(GridLayoutManager(activity, 2))
            val adapter = RAdapter()
            adapter.register(
                BountyHomeBanner::class.java,
                BountyHomeToolChildItemBinder(activity)
            )
            vAdBlockRv.setAdapter(adapter)

            // The adapter is new and empty, so every banner in item.list is inserted.
            adapter.swapDataWithDiff(item.list)
        }
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // A vertical grid decoration for 2 columns with 15 dp spacing converted to pixels.
        return ItemDecoration(
            0,
            0,
            "grid_vertical_type",
            2,
            15.dipToPxInt()
        )
    }

    /**
     * Binds one banner cell inside the nested grid.
     */
    class BountyHomeToolChildItemBinder(private val activity: FragmentActivity) :
        BaseBindingAdapter<BountyHomeBanner, ItemBountyHomeToolChildBinding>() {
        override fun getLayoutId(): Int =
                R.layout.item_bounty_home_tool_child

        override fun bind(
            binding: ItemBountyHomeToolChildBinding?,
            item: BountyHomeBanner,
            holder: RViewHolder,
        ) {
            binding?.apply {
                // If no image loader is registered, no image is loaded.
                ImageLoaderHolder.getInstance().loader?.loadImageRounded(
                    activity,
                    item.image,
                    ivToolImage,
                    0
                )
                ivToolImage.setOnClick {
                    // The position is read when the tap happens and counts within the nested grid.
                    // If no adListener is set, the tap does nothing.
                    CommunityLibManager.getInstance().adListener?.onClick(
                        holder.layoutPosition,
                        item.android
                    )
                }
            }
        }
    }
}
