/*
 * Binds each golden bean record to a list row, filling the title, the creation time and an amount
 * text that carries a sign chosen from the record's action.
 */
package com.wz.platform.home.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.wz.platform.home.R
import com.wz.platform.home.bean.GoldenBeanRecordInfo

import oms.mmc.fast.multitype.RViewHolder

import binder.BaseArchiveAdapter

class GoldenBeanRecordAdapter(private val context: Context) :
    BaseArchiveAdapter<GoldenBeanRecordInfo>() {
    override fun getLayoutId(): Int {
        return R.layout.item_golden_bean_record
    }

    override fun onBindViewHolder(holder: RViewHolder, item: GoldenBeanRecordInfo) {
        (holder.getView<View>(R.id.tvTitle) as TextView).text = item.title
        (holder.getView<View>(R.id.tvTime) as TextView).text = item.created_at
        // Only the action values "add" and "sub" get a sign, and any other action leaves the
        // amount unsigned; for example, nums 5 with action "sub" shows "-5".
        val show = if (item.action == "add") {
            "+"
        } else if (item.action == "sub") {
            "-"
        } else {
            ""
        }
        (holder.getView<View>(R.id.tvGoldenBeanNumber) as TextView).text = show + item.nums
    }
}
