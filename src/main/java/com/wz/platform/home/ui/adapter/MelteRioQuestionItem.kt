/*
 * Shows one question's name in a list row. On tap, it passes that same name to the callback
 * supplied by the owner, which decides what happens next.
 */
package com.wz.platform.home.ui.adapter

import android.view.View
import android.widget.TextView
import app.resources.setOnClick
import com.wz.platform.home.R
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import oms.mmc.fast.multitype.RViewHolder
import binder.BaseArchiveAdapter

class MelteRioQuestionItem(
    private val callback: (String) -> Unit
) : BaseArchiveAdapter<MelteRioScSingleQuestionInfo>() {

    override fun getLayoutId(): Int {
        return R.layout.item_melterio_zixun_teacher_question
    }

    override fun onBindViewHolder(holder: RViewHolder, item: MelteRioScSingleQuestionInfo) {
        holder.getView<TextView>(R.id.vQuestionTitle).text = item.name
        // The listener is reset on every bind, so a recycled row reports the question it shows
        // now.
        holder.itemView.setOnClick { v: View-> onQuestionClick(item, v) }
    }

    private fun onQuestionClick(item: MelteRioScSingleQuestionInfo, v: View) {
        callback.invoke(item.name)
    }

}
