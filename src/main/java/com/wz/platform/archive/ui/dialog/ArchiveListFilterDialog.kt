package com.wz.platform.archive.ui.dialog

import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.SiZhuSelectStatusBean

/**
 * The archive list's filter: genders ("male", "female", joined by commas; none or both keep
 * everyone) and the four pillars' stems and branches (不限 places no constraint).
 */
class ArchiveListFilterDialog(
    context: FragmentActivity,
    private val onConfirm: (String, SiZhuSelectStatusBean) -> Unit
) : CenterPopupView(context) {

    private val spinnerIds = intArrayOf(
        R.id.archiveFilterYearGan, R.id.archiveFilterYearZhi, R.id.archiveFilterMonthGan, R.id.archiveFilterMonthZhi,
        R.id.archiveFilterDayGan, R.id.archiveFilterDayZhi, R.id.archiveFilterHourGan, R.id.archiveFilterHourZhi
    )

    override fun getImplLayoutId(): Int = R.layout.archive_dialog_list_filter

    override fun onCreate() {
        super.onCreate()
        val any = context.getString(R.string.archive_dialog_filter_any)
        val gan = listOf(any) + context.resources.getStringArray(R.array.oms_mmc_tiangan)
        val zhi = listOf(any) + context.resources.getStringArray(R.array.oms_mmc_dizhi)
        spinnerIds.forEachIndexed { i, id ->
            findViewById<Spinner>(id).adapter =
                ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, if (i % 2 == 0) gan else zhi)
        }
        findViewById<View>(R.id.archiveDialogCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.archiveDialogConfirm).setOnClickListener {
            val genders = ArrayList<String>()
            if (findViewById<CheckBox>(R.id.archiveFilterMale).isChecked) genders.add("male")
            if (findViewById<CheckBox>(R.id.archiveFilterFemale).isChecked) genders.add("female")
            val picked = spinnerIds.map { id ->
                val spinner = findViewById<Spinner>(id)
                if (spinner.selectedItemPosition <= 0) "" else spinner.selectedItem.toString().trim()
            }
            dismiss()
            onConfirm(
                genders.joinToString(","),
                SiZhuSelectStatusBean(picked[0], picked[1], picked[2], picked[3], picked[4], picked[5], picked[6], picked[7])
            )
        }
    }
}
