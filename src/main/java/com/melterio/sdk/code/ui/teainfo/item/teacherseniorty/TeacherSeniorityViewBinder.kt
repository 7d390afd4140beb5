package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel

/**
 * The teacher's record on the home page: years and title, the companies, experience and cases;
 * a tap on the section reports click.
 */
class TeacherSeniorityViewBinder(
    private val activity: Activity,
    private val workYear: String?,
    private val jobTitle: String?,
    private val introduce: String?,
    private val click: () -> Unit
) : ItemViewBinder<TeacherSeniorityModel, TeacherSeniorityViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val summary: TextView = getView(R.id.tv_seniority)
        val list: RecyclerView = getView(R.id.rv_seniority)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.chat_service_seniority_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel) {
        holder.summary.text = listOfNotNull(workYear, jobTitle, introduce).filter { it.isNotEmpty() }.joinToString(" | ")
        val rows = ArrayList<Any>()
        item.cooperationProjects?.let { rows.addAll(it) }
        item.experiences?.let { rows.addAll(it) }
        item.predictExamples?.let { rows.addAll(it) }
        val adapter = MultiTypeAdapter(rows)
        adapter.register(TeacherSeniorityModel.ServiceCoperationProjectModel::class.java, CooperateCompanyViewBinder(activity))
        adapter.register(TeacherSeniorityModel.ExperienceModel::class.java, ExperienceViewBinder(activity))
        adapter.register(TeacherSeniorityModel.PredictExamplesModel::class.java, ServiceCaseViewBinder())
        holder.list.layoutManager = LinearLayoutManager(activity)
        holder.list.adapter = adapter
        holder.itemView.setClickAction { click() }
    }
}
