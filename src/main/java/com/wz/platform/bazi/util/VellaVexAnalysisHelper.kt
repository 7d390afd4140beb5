package com.wz.platform.bazi.util

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.resources.getResString as getString
import com.wz.platform.bazi.R

/**
 * Shows what a chart tab asks to have explained (a tapped 干支's marks, the day master, the useful
 * element, the 合/冲 of the chart) in a dialog over the chart pager; the dialog goes with the page.
 * Types: 0 marks of a 干支, 3 日元, 4 喜用神, 5 图示.
 */
class VellaVexAnalysisHelper(private val activity: FragmentActivity) : DefaultLifecycleObserver {

    private var dialog: AlertDialog? = null

    fun onResult(type: Int, selectedTexts: List<String>, selectedHtmlTexts: List<String>?) {
        val lines = selectedTexts + selectedHtmlTexts.orEmpty()
        if (lines.isEmpty() || activity.isFinishing) return
        val title = when (type) {
            3 -> R.string.pan_analysis_title_riyuan
            4 -> R.string.pan_analysis_title_yongshen
            5 -> R.string.pan_analysis_title_tushi
            else -> R.string.pan_analysis_title_explain
        }
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity)
            .setTitle(getString(title))
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(getString(R.string.pan_analysis_ok), null)
            .show()
    }

    fun handleResult(type: Int, selectedTexts: List<String>, selectedHtmlTexts: List<String>?) {
        onResult(type, selectedTexts, selectedHtmlTexts)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
        dialog = null
    }
}
