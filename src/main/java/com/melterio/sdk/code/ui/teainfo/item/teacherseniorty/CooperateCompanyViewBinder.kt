/*
 * Shows one cooperating company as a row in a multitype list. onCreateViewHolder inflates the row
 * layout, and the ViewHolder looks up the logo and name views once. onBindViewHolder then fills
 * those views from each ServiceCoperationProjectModel every time a row is bound or reused.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.common.loadImage
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel

class CooperateCompanyViewBinder(private var mActivity: Activity): ItemViewBinder<TeacherSeniorityModel.ServiceCoperationProjectModel, CooperateCompanyViewBinder.ViewHolder>() {
  override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel.ServiceCoperationProjectModel){
    loadImage(holder.avatar, item.logo)
    holder.cooperateCompany.text = item.name
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ViewHolder(inflater.inflate(R.layout.chat_service_seniority_cooperate_company_item, parent, false))

  /**
   * The non-null assertion makes a null view fail right here with a NullPointerException, before
   * any findView lookup runs.
   */
  inner class ViewHolder(view: View?) : RViewHolder(view!!){
    val avatar: ImageView = findView(R.id.avatar)
    val cooperateCompany: TextView = findView(R.id.cooperate_company)
  }
}
