package com.wz.platform.tools.festival.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import callback.Callback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wz.platform.tools.R
import com.wz.platform.tools.databinding.ToolActivityFestivalBinding
import com.wz.platform.tools.festival.bean.FestivalShowBean
import com.wz.platform.tools.festival.viewmodel.FestivalViewModel
import initializer.ActivityInitializer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import oms.mmc.compose.fast.bean.SingleTabInfo
import oms.mmc.fast.base.BaseFastActivity

/**
 * 节日: the coming festivals by kind (神佛, 初一十五, 传统, 节气, 斋日), one tab each, paged on scroll.
 */
class FestivalActivity : BaseFastActivity<ToolActivityFestivalBinding>() {

    private val viewModel: FestivalViewModel by viewModels()
    private val adapter = FestivalAdapter()
    private var tabs: List<SingleTabInfo<FestivalShowBean>> = emptyList()
    private var current: SingleTabInfo<FestivalShowBean>? = null
    private var loadingMore = false

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun createBinding(): ToolActivityFestivalBinding {
        return ToolActivityFestivalBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.festivalRv.layoutManager = LinearLayoutManager(this)
        viewBinding.festivalRv.adapter = adapter
        viewBinding.festivalRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore()
            }
        })
        tabs = viewModel.createFestivalTabs(this)
        tabs.forEach { tab ->
            val tabView = layoutInflater.inflate(R.layout.tool_item_festival_tab, viewBinding.festivalTabs, false) as TextView
            tabView.text = tab.tabTitle
            tabView.setOnClickListener { select(tab) }
            viewBinding.festivalTabs.addView(tabView)
            tab.tabDataList?.observe(this) { if (tab == current) adapter.submit(it) }
        }
        select(tabs.firstOrNull { it.isSelected } ?: tabs.first())
    }

    private fun select(tab: SingleTabInfo<FestivalShowBean>) {
        current = tab
        tabs.forEachIndexed { i, t -> viewBinding.festivalTabs.getChildAt(i).isSelected = t == tab }
        adapter.submit(tab.tabDataList?.value.orEmpty())
        if (!tab.isInitData) {
            tab.isInitData = true
            tab.tabDataListFetchCallback?.invoke(Callback { })
        }
    }

    private fun loadMore() {
        val tab = current ?: return
        if (loadingMore) return
        loadingMore = true
        tab.tabDataListLoadMoreCallback?.invoke(tab.lastCachedPageIndex + 1) { loaded ->
            if (loaded) tab.lastCachedPageIndex++
            loadingMore = false
        }
    }

    private class FestivalAdapter : RecyclerView.Adapter<FestivalAdapter.Holder>() {
        private var items: List<FestivalShowBean> = emptyList()
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

        fun submit(list: List<FestivalShowBean>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.tool_item_festival, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val solar = item.almanacData.solar
            holder.name.text = item.name
            holder.date.text = dateFormat.format(solar.time) + " " + item.almanacData.weekCNStr
            val days = TimeUnit.MILLISECONDS.toDays(startOfDay(solar) - startOfDay(Calendar.getInstance()))
            holder.days.text = holder.itemView.context.getString(R.string.tool_festival_days, days)
        }

        private fun startOfDay(calendar: Calendar): Long = (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.festivalNameTv)
            val date: TextView = view.findViewById(R.id.festivalDateTv)
            val days: TextView = view.findViewById(R.id.festivalDaysTv)
        }
    }
}
