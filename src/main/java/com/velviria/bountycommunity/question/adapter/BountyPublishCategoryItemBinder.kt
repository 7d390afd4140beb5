/*
 * Tracks the chosen category on the publish screen. The selected row gets a bold name and the
 * selected background, and other rows get normal text and the white background. A tap and
 * updateSelectedPosition both set the selection and report (previous, new) to callback before
 * storing the new value as the previous one. Every tap reports, even on the row that is already
 * selected, in which case both values are equal.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import base.BaseBindingAdapter
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.databinding.ItemBountyPublishCategoryBinding
import oms.mmc.fast.multitype.RViewHolder
import app.resources.removeBold
import app.resources.setBold
import app.resources.setOnClick

class BountyPublishCategoryItemBinder(
    private val activity: Activity,
    val callback: (Int, Int) -> Unit,
) :
    BaseBindingAdapter<BountyQuestionAskCategoryBean, ItemBountyPublishCategoryBinding>() {

    override fun getLayoutId(): Int =
            R.layout.item_bounty_publish_category

    /**
     * Row 0 is highlighted before any tap or update.
     */
    private var selectedPosition = 0
    /**
     * -1 marks that nothing was reported yet, so the first callback receives -1 as the previous
     * position.
     */
    private var lastSelectedPosition = -1

    override fun bind(
        binding: ItemBountyPublishCategoryBinding?,
        item: BountyQuestionAskCategoryBean,
        holder: RViewHolder,
    ) {
        binding?.apply {
            setHostActivity(activity)
            setCategory(item)

            // Compared with layoutPosition at bind time; rows restyle only when they are bound
            // again.
            if (selectedPosition == holder.layoutPosition) {
                tvBountyPublishCategoryItemName.text = item.name
                tvBountyPublishCategoryItemName.setBold()
                vBountyPublishCategoryItemBg.setBackgroundResource(R.drawable.community_bounty_publish_category_selected)
            } else {
                tvBountyPublishCategoryItemName.text = item.name
                tvBountyPublishCategoryItemName.removeBold()
                vBountyPublishCategoryItemBg.setBackgroundResource(R.drawable.community_white_corner_8)
            }

            holder.itemView.setOnClick {
                selectedPosition = holder.layoutPosition
                callback.invoke(
                    lastSelectedPosition,
                    selectedPosition
                )
                lastSelectedPosition = selectedPosition
            }
        }

    }

    /**
     * Sets the selection from code and reports it the same way a tap does: with last 3, calling it
     * with 1 reports (3, 1), and last becomes 1.
     */
    fun updateSelectedPosition(newPosition: Int) {
        selectedPosition = newPosition
        callback.invoke(lastSelectedPosition, newPosition)
        lastSelectedPosition = newPosition
    }
}
