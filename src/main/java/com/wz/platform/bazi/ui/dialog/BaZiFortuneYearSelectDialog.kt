package com.wz.platform.bazi.ui.dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/**
 * Picks one year of [minYear]..[maxYear] for the fortune pages, [currentYear] checked; a tap hands
 * the year to [onYearSelected] and closes the list.
 */
class BaZiFortuneYearSelectDialog(
    private val activity: FragmentActivity,
    private val minYear: Int,
    private val maxYear: Int,
    private val currentYear: Int,
    private val onYearSelected: (Int) -> Unit,
) {
    fun show() {
        val years = (minYear..maxYear).toList()
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(years.map { it.toString() }.toTypedArray(), years.indexOf(currentYear)) { dialog, which ->
                dialog.dismiss()
                onYearSelected(years[which])
            }
            .show()
    }
}
