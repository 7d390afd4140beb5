package com.wz.platform.compass.modules.house.ui.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wz.platform.compass.modules.house.model.BaZhaiMingGuaPan
import com.wz.platform.compass.modules.house.model.MingGuaPanItem

/**
 * The house's eight directions for the owner's life trigram, one cell each: the direction, its
 * star and whether it is lucky (red) or not (grey). Before the analysis is loaded the stars are
 * not shown.
 */
class HouseMingGuaPanAdapter(
    private val items: List<MingGuaPanItem>?,
    pan: BaZhaiMingGuaPan?,
    private val loaded: Boolean,
) : RecyclerView.Adapter<HouseMingGuaPanAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        return Holder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            textSize = 13f
            minHeight = (56 * density).toInt()
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items?.getOrNull(position) ?: return
        holder.text.text = if (loaded) "${item.fangWei}\n${item.star} · ${item.luck}" else item.fangWei
        holder.text.setTextColor(if (loaded && item.luck == "吉") Color.parseColor("#A34431") else Color.parseColor("#666666"))
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
