package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.code.model.http.TeacherListResult

/** A teacher of a category list: the row a search result shows, for the entry's teacher. */
class TeacherListBinder(activity: Activity) : ItemViewBinder<TeacherListResult, SearchTeacherListBinder.ViewHolder>() {

    private val rowBinder = SearchTeacherListBinder(activity)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchTeacherListBinder.ViewHolder =
        rowBinder.onCreateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: SearchTeacherListBinder.ViewHolder, item: TeacherListResult) {
        item.teacher?.let { rowBinder.onBindViewHolder(holder, it) }
    }
}
