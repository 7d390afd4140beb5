/*
 * Binds an experience entry's title and text. When the entry has images, it gives the nested
 * RecyclerView a new MultiTypeAdapter over those urls, with ExperiencePicItemViewBinder registered
 * for String, so each picture binder sees that list as its adapter.items. Rows without images
 * clear the adapter so that a reused row does not keep showing the previous entry's pictures.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.ListUtil

import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel

class ExperienceViewBinder(private var mActivity: Activity): ItemViewBinder<TeacherSeniorityModel.ExperienceModel, ExperienceViewBinder.ViewHolder>() {
  override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel.ExperienceModel){
    holder.title.text = item.title
    holder.content.text = item.content
    if (ListUtil.isNullOrEmpty(item.images)){
      holder.pics.adapter = null
      return
    }

    val adapter = MultiTypeAdapter(item.images!!)
    adapter.register(String::class.java, ExperiencePicItemViewBinder(mActivity))
    holder.pics.adapter = adapter
    // A new adapter and a new ExperiencePicItemViewBinder are built on every bind, even when the
    // same entry is bound again.
    adapter.notifyDataSetChanged()
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater.inflate(R.layout.chat_service_seniority_experience_item, parent, false))

  inner class ViewHolder(view: View?) : RViewHolder(view!!){
    val pics: RecyclerView = findView(R.id.experience_pic)
    val title: TextView = findView(R.id.experience_title)
    val content: TextView = findView(R.id.experience_content)
  }
}
