/*
 * Renders one tappable evaluation label per row and tracks which rows are selected. Binding
 * highlights a row if its position is in selectedPositions and shows it plain otherwise. A click
 * toggles that position, re-sorts the list and passes the clicked position and the whole selection
 * to the callback.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import app.resources.getColor
import app.resources.setOnClick

import com.velviria.bountycommunity.R.color.community_color_555
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.EvaluateLabelResult

import oms.mmc.fast.multitype.RViewHolder

import binder.BaseArchiveAdapter

@StabilityInferred(parameters = 0)
class EvaluateLabelViewBinder(
    /**
     * @param adapterPosition 改变标签的坐标
     * @param selectedPos 当前选择的坐标
     */
    val callback: (adapterPosition: Int, selectedPos: List<Int>) -> Unit
) : BaseArchiveAdapter<EvaluateLabelResult>() {

    /**
     * Layout positions of the selected rows, kept in ascending order after each click. For
     * example, tapping rows 3 then 1 leaves [1, 3]. The callback receives this same list.
     */
    var selectedPositions = mutableListOf<Int>()


    override fun getLayoutId(): Int = R.layout.chat_room_evaluate_label_item

    override fun onBindViewHolder(holder: RViewHolder, item: EvaluateLabelResult) {
        // Captured at bind time, so the click toggles this value even if the row has moved since.
        // The callback reads the position at click time instead.
        val currentPos = holder.layoutPosition
        val vEvaluateLabelText = holder.getView<TextView>(R.id.vEvaluateLabelText)

        vEvaluateLabelText.text = item.text

        val currentSelectedPos = selectedPositions.find { it == currentPos }
        if (currentSelectedPos != null) {
            vEvaluateLabelText.setTextColor(getColor(R.color.c_e49e30))
            vEvaluateLabelText.setBackgroundResource(R.drawable.chat_evaluate_label_select_bg)
        } else {
            vEvaluateLabelText.setTextColor(getColor(community_color_555))
            vEvaluateLabelText.setBackgroundResource(R.drawable.chat_evaluate_label_normal_bg)
        }


        holder.itemView.run {
            setOnClick {
                if (selectedPositions.contains(currentPos)) {
                    selectedPositions.remove(currentPos)
                } else {
                    selectedPositions.add(currentPos)
                }

                selectedPositions.sort()

                callback(holder.layoutPosition, selectedPositions)
            }
        }
    }

}
