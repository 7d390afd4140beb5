package com.wz.platform.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.region2.AddressRegionRepository
import com.wz.platform.archive.bean.AddressRegionBean
import com.wz.platform.base.R

/**
 * Picks an address level by level (province, city, district, and the next level when street is
 * wanted) from the region tree of [AddressRegionRepository]; the title shows the levels picked so
 * far and tapping it goes back one level. The callback gets the names once the last level is picked.
 */
class AddressSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var needStreet = true
    private var selectFinishCallback: ((String?, String?, String?, String?) -> Unit)? = null
    private val picked = ArrayList<AddressRegionBean>()
    private val titleView = TextView(context).apply { setPadding(32, 24, 32, 24) }
    private val listView = ListView(context)

    init {
        orientation = VERTICAL
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        titleView.setOnClickListener {
            if (picked.isNotEmpty()) {
                picked.removeAt(picked.size - 1)
                showLevel()
            }
        }
        listView.setOnItemClickListener { _, _, position, _ -> onPick(currentItems()[position]) }
        val repository = AddressRegionRepository.getInstance()
        if (repository.getRegions().isEmpty()) repository.loadRegions()
        showLevel()
    }

    fun setNeedStreet(needStreet: Boolean) {
        this.needStreet = needStreet
    }

    fun setMSelectFinishCallback(callback: (String?, String?, String?, String?) -> Unit) {
        selectFinishCallback = callback
    }

    private fun currentItems(): List<AddressRegionBean> =
        picked.lastOrNull()?.child ?: AddressRegionRepository.getInstance().getRegions()

    private fun onPick(region: AddressRegionBean) {
        picked.add(region)
        val levels = if (needStreet) 4 else 3
        if (picked.size >= levels || region.child.isEmpty()) {
            val names = picked.map { it.name }
            selectFinishCallback?.invoke(names.getOrNull(0), names.getOrNull(1), names.getOrNull(2), names.getOrNull(3))
            picked.removeAt(picked.size - 1)
            return
        }
        showLevel()
    }

    private fun showLevel() {
        titleView.text = if (picked.isEmpty()) context.getString(R.string.address_select_title)
        else picked.joinToString(" ") { it.name }
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, currentItems().map { it.name })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showLevel() // the regions may have come in since this view was made
    }
}
