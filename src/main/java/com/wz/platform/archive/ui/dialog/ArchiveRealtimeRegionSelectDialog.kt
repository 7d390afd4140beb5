package com.wz.platform.archive.ui.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.region2.AddressRegionRepository
import com.lxj.xpopup.core.BottomPopupView
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.AddressRegionBean

/**
 * Picks the birth place: province, then city, then county. The callback gets the county's id and
 * the full name (province city county).
 */
class ArchiveRealtimeRegionSelectDialog(context: Context) : BottomPopupView(context) {

    private var selectCallback: ((String, String) -> Unit)? = null
    private var originRegionId: String? = null
    private var list: ListView? = null

    fun setSelectCallback(callback: (String, String) -> Unit) {
        selectCallback = callback
    }

    /** The county chosen before; its full name heads the list. */
    fun setOriginSelectedData(regionId: String) {
        originRegionId = regionId
    }

    fun showPopup() {
        show()
    }

    override fun getImplLayoutId(): Int = R.layout.archive_dialog_select_list

    override fun onCreate() {
        super.onCreate()
        list = findViewById(R.id.archiveDialogList)
        val origin = originRegionId?.let { AddressRegionRepository.getInstance().getFullRegionName(it) }
        if (!origin.isNullOrEmpty()) {
            findViewById<TextView>(R.id.archiveDialogTitle).apply { text = origin; visibility = VISIBLE }
        }
        showLevel(AddressRegionRepository.getInstance().getRegions(), emptyList())
    }

    private fun showLevel(regions: List<AddressRegionBean>, path: List<AddressRegionBean>) {
        val listView = list ?: return
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, regions.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ ->
            val region = regions[position]
            val chosen = path + region
            if (region.child.isNotEmpty()) {
                showLevel(region.child, chosen)
            } else {
                selectCallback?.invoke(region.id, chosen.joinToString(" ") { it.name })
                dismiss()
            }
        }
    }
}
