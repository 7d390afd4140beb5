/*
 * Shows each RewardResult amount as a selectable chip. The selected look comes from
 * item.isSelect(): it toggles the triangle's visibility, the text colour and the background. A
 * click only reports the holder's position to the callback given at construction. This binder
 * never changes the selection itself, so a chip's look changes only when it is bound again.
 */
package com.melterio.sdk.code.item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.RewardResult

class RewardBinder(val click: (position: Int) -> Unit) : ItemViewBinder<RewardResult, RewardBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.content)
        val triangleView: ImageView = itemView.findViewById(R.id.content_triangle_view)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        //Inflate the layout, initialize the View
        val view = inflater.inflate(R.layout.chat_reward_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RewardResult) {
        //绑定数据
        holder.contentView.text = "${item.getCoin()}元"

        // Each branch sets all three properties, so a reused holder never mixes the selected and
        // unselected looks.
        if (item.isSelect()) {
            //选择
            holder.triangleView.visibility = View.VISIBLE
            holder.contentView.setTextColor(Color.parseColor("#FDCC29"))
            holder.contentView.setBackgroundResource(R.drawable.chat_ask_reward_select)
        } else {
            //未选择
            holder.triangleView.visibility = View.GONE
            holder.contentView.setTextColor(Color.parseColor("#999999"))
            holder.contentView.setBackgroundResource(R.drawable.chat_ask_reward_unselect)
        }

        // layoutPosition is read when the click happens, not when the row is bound, so the
        // position reported is the row's current place in the layout.
        holder.itemView.setClickAction {
            //发送点击事件
            click.invoke(holder.layoutPosition)
        }
    }
}
