/*
 * Binds a service case to a row with a title and a description. The title comes from formatting
 * the chat_service_case_time string resource with the case name and its serverPredictDuration. The
 * description goes straight into the content view.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel

class ServiceCaseViewBinder: ItemViewBinder<TeacherSeniorityModel.PredictExamplesModel, ServiceCaseViewBinder.ViewHolder>() {
  override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel.PredictExamplesModel){
    // The arguments fill the resource's format placeholders by position, so swapping them changes
    // which value appears where in the title.
    val title = holder.getString(R.string.chat_service_case_time, item.name, item.serverPredictDuration)
    holder.title.text = title
    holder.content.text = item.description
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater.inflate(R.layout.chat_service_seniority_service_item, parent, false))

  inner class ViewHolder(view: View?) : RViewHolder(view!!){
    val title: TextView = findView(R.id.service_title)
    val content: TextView = findView(R.id.service_content)
  }
}
