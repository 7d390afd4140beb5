package com.melterio.sdk.util.xpopup

import android.app.Dialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.loadImage

/** Full-screen preview of images, opened at one of them; a tap closes it. */
object XpopView {

    fun showImagePreview(from: ImageView, urls: List<String>, position: Int) {
        val dialog = Dialog(from.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager2(from.context)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context)
                image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { dialog.dismiss() }
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                loadImage(holder.itemView as ImageView, urls[position])
            }

            override fun getItemCount(): Int = urls.size
        }
        pager.setCurrentItem(position.coerceIn(0, (urls.size - 1).coerceAtLeast(0)), false)
        dialog.setContentView(pager)
        dialog.show()
    }
}
