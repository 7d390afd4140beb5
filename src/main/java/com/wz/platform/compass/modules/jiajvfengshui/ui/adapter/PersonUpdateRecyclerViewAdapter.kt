package com.wz.platform.compass.modules.jiajvfengshui.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.jiajvfengshui.model.FengShuiZhaizhuModel
import d7.TimeZoneUtils
import java.text.SimpleDateFormat
import java.util.Locale

/** The saved house owners: a tap on a row opens its analysis, its delete button asks to delete it. */
class PersonUpdateRecyclerViewAdapter(
    private val context: Context,
    private val persons: List<FengShuiZhaizhuModel>,
) : RecyclerView.Adapter<PersonUpdateRecyclerViewAdapter.Holder>() {

    interface OnPersonActionListener {
        fun onPersonClick(position: Int)

        fun onDeleteClick(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.vZhaiZhuName)
        val birthday: TextView = view.findViewById(R.id.vZhaiZhuBirthday)
        val delete: TextView = view.findViewById(R.id.vZhaiZhuDelete)
    }

    private var listener: OnPersonActionListener? = null

    fun setOnPersonActionListener(listener: OnPersonActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.zaltara_item_person, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val person = persons[position]
        val gender = context.getString(if (person.gender == 1) R.string.house_base_add_person_male else R.string.house_base_add_person_female)
        holder.name.text = "${person.name}  $gender"
        holder.birthday.text = SimpleDateFormat("yyyy-MM-dd HH时", Locale.CHINA).format(TimeZoneUtils.parseTime(person.birthday))
        holder.itemView.setOnClickListener { listener?.onPersonClick(holder.bindingAdapterPosition) }
        holder.delete.setOnClickListener { listener?.onDeleteClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = persons.size
}
