/*
 * Shows category names in a list, giving the row at selectedPosition the selected background and a
 * bold typeface and all other rows the normal ones. A tap on a different row moves the selection
 * and reports the previous and new positions to callback. The binder does not refresh rows itself,
 * so the new styling appears only when rows are bound again.
 */
package com.velviria.bountycommunity.question.adapter

import android.graphics.Typeface
import android.widget.TextView
import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import oms.mmc.fast.multitype.RViewHolder
import app.resources.setOnClick

class BountyCategoryItemBinder(selectedPosition: Int, val callback: (Int, Int) -> Unit) :
    BaseArchiveAdapter<BountyQuestionAskCategoryBean>() {

    override fun getLayoutId(): Int =
            R.layout.item_dialog_bounty_category

    /**
     * Public, so callers can change the highlighted row; a value set from outside does not update
     * lastSelectedPosition.
     */
    var selectedPosition: Int = selectedPosition
    /**
     * Starts equal to the initial selection, so the first reported change names that row as the
     * previous one.
     */
    private var lastSelectedPosition: Int = selectedPosition

    override fun onBindViewHolder(holder: RViewHolder, item: BountyQuestionAskCategoryBean) {
        val textView = holder.getView(R.id.tvBountyCategoryName) as TextView
        textView.text = item.name

        // Reads layoutPosition at bind time, so the highlight follows the row's current place in
        // the list.
        if (selectedPosition == holder.layoutPosition) {
            textView.setBackgroundResource(R.drawable.community_category_selected_bg)
            textView.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            textView.setBackgroundResource(R.drawable.community_category_normal_bg)
            textView.setTypeface(Typeface.DEFAULT)
        }

        // Reports (previous position, new position) only when the selection changes
        holder.itemView.setOnClick {
            if (selectedPosition != holder.layoutPosition) {
                selectedPosition = holder.layoutPosition
                // The callback runs before lastSelectedPosition is updated, so it gets the old
                // value: with selection 2 and a tap on row 5, it receives (2, 5), and then last
                // becomes 5.
                callback.invoke(lastSelectedPosition, this.selectedPosition)
                lastSelectedPosition = this.selectedPosition
            }
        }
    }
}
