package com.wz.platform.compass.modules.shijing.adapter

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rooms of the direction the camera looks at (宜忌布局): each entry "名称,key,说明,图标" shows the
 * room's icon and name over what the direction means for it.
 */
class ZaltaraYiJiBujuAdapter(private val activity: Activity) : RecyclerView.Adapter<ZaltaraYiJiBujuAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val rooms = ArrayList<List<String>>()

    fun setData(list: List<String>) {
        rooms.clear()
        list.mapTo(rooms) { it.split(",") }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(activity).apply {
        gravity = Gravity.CENTER
        textSize = 12f
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val room = rooms[position]
        val icon = activity.resources.getIdentifier(room.getOrNull(3).orEmpty(), "drawable", activity.packageName)
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        holder.text.text = "${room.getOrNull(0).orEmpty()}\n${room.getOrNull(2).orEmpty()}"
    }

    override fun getItemCount(): Int = rooms.size
}
