/*
 * Binds a home block that pairs an optional title and "more" link with a
 * MelteRioCateAndTeacherListView. Each bind sets header visibility from isShowTitle and wires the
 * more link to log an event and open the teacher page. It then gives the list view a
 * category-change hook before handing it the bean. Category changes flow from the list view
 * through onCateChanged to the callback set with setCateChangeCallback.
 */
package com.wz.platform.home.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources.setOnClick
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdMelteRioTeacherItemBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.view.MelteRioCateAndTeacherListView
import config.api.JumpRoutes
import analytics.EventTracker
import oms.mmc.fast.multitype.RViewHolder
import binder.BaseArchiveAdapter

class MelteRioTeacherItem(private val activity: FragmentActivity) : BaseArchiveAdapter<ConfigAdMelteRioTeacherItemBean>() {
    /**
     * Stays null until setCateChangeCallback is called; while it is null, category changes are
     * dropped.
     */
    private var cateChangeCallback: ((String) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.item_melterio_teacher_list
    }

    override fun onBindViewHolder(holder: RViewHolder, item: ConfigAdMelteRioTeacherItemBean) {
        val tvMore = holder.getView<View>(R.id.vAd_MoreTv)
        val tvTitle = holder.getView<TextView>(R.id.vAd_titleTv)
        if (item.isShowTitle) {
            tvTitle.visibility = View.VISIBLE
            tvMore.visibility = View.VISIBLE
            tvTitle.text = item.title
        } else {
            tvTitle.visibility = View.GONE
            tvMore.visibility = View.GONE
        }
        // The listener is attached even when the link is hidden, but a GONE view cannot be tapped.
        tvMore.setOnClick { v: View -> onMoreClick(v) }

        val melteRioListView = holder.getView<MelteRioCateAndTeacherListView>(R.id.melteRioListView)
        // The hook is set before setData, so a category change raised during setData is already
        // forwarded.
        melteRioListView.changeCateCallback = { cateName: String -> onCateChanged(cateName) }
        melteRioListView.setData(item)
    }

    private fun onMoreClick(v: View) {
        EventTracker.onEvent("v102_shouye_gjfw_more|\u9996\u9875\u70b9\u51fb\u9ad8\u7ea7\u670d\u52a1\u7684\u66f4\u591a")
        FunctionJumpController.instance.openModule(activity, JumpRoutes.routeTable.teacherPageRoute(), "")
    }

    private fun onCateChanged(cateName: String) {
        cateChangeCallback?.invoke(cateName)
    }

    fun setCateChangeCallback(callback: ((String) -> Unit)?) {
        cateChangeCallback = callback
    }
}
