package com.wz.platform.bazi.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.bazi.ui.activity.BaZiAnalysisActivity
import com.wz.platform.bazi.ui.activity.BaZiHePanInputActivity
import com.wz.platform.bazi.ui.activity.BaZiMingPanJieDuActivity
import com.wz.platform.bazi.ui.activity.BaZiTelsaTraAnalysisActivity
import config.BaZiConfig

/**
 * Entry points to the BaZi screens: the analysis pager (命书/日运/月运/流年, tabs 0..3), the chart
 * pager (排盘), the chart interpretation, the BaZi home, and the 合盘/合婚 input and result pages.
 * The screens read "archive" and "tabIndex", the relation pages "archive1", "archive2",
 * "relationArchiveId" and "relationID", the 合婚 analysis "maleInfo" and "femaleInfo".
 * Screens still left out of the build are named by class name.
 */
object BaZiIntentHelper {

    private const val ACTIVITY = "com.wz.platform.bazi.ui.activity."

    private fun start(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun start(context: Context, className: String, bundle: Bundle = Bundle()) {
        start(context, Intent().setClassName(context, ACTIVITY + className).putExtras(bundle))
    }

    private fun archiveBundle(archive: ContactArchive?, tabIndex: Int): Bundle = Bundle().apply {
        if (archive != null) putSerializable("archive", archive)
        putInt("tabIndex", tabIndex)
    }

    private fun relationBundle(relationArchiveId: String, archive1: ContactArchive, archive2: ContactArchive, relation: String = "") =
        Bundle().apply {
            putSerializable("archive1", archive1)
            putSerializable("archive2", archive2)
            putString("relationArchiveId", relationArchiveId)
            putInt("relationID", HePanRelation.from(relation).id)
        }

    /** The analysis pager of [archive] (the selected archive when null) on tab [tabIndex]. */
    fun openBaZiPage(context: Context, archive: ContactArchive?, tabIndex: Int = 0) {
        start(context, Intent(context, BaZiAnalysisActivity::class.java).putExtras(archiveBundle(archive, tabIndex)))
    }

    /** The analysis pager on tab [index], or on the tab a numeric [suffix] names. */
    fun openBaZiPageWithSuffix(context: Context, model: ContactArchive?, index: Int = 0, suffix: String = "") {
        openBaZiPage(context, model, suffix.toIntOrNull() ?: index)
    }

    /** The analysis pager of the archive a chart shows. */
    fun openVellaVexDetail(context: Context, archive: ContactArchive?) {
        openBaZiPage(context, archive)
    }

    /** The chart pager (排盘) of [archive], on its 命盘 tab. */
    fun startVellaVex(context: Context, archive: ContactArchive?) {
        start(context, "BaZiVellaVexActivity", archiveBundle(archive, 1))
    }

    /** The chart pager of the selected archive. */
    fun openBaZiEntry(context: Context) {
        startVellaVex(context, ContactArchiveManager.getInstance().getSelectedArchive())
    }

    /** A chart setting of the settings menu: the table line [tab] is shown or hidden, then [refresh]. */
    fun navigateToSettingTab(context: Context, tab: String, refresh: () -> Unit) {
        BaZiConfig.getInstance().toggle(tab)
        refresh()
    }

    /**
     * The 干支 relations of a chart: the 命盘透视 reading of [archive], whose 干支冲合 part reads them;
     * the chart's 干支 and times go along as "relationInfo" and "timeInfo" (JSON), [tab] as "tab".
     */
    fun openGanZhiRelation(context: Context, archive: ContactArchive?, relationInfo: String, timeInfo: String, tab: String) {
        start(context, Intent(context, BaZiMingPanJieDuActivity::class.java).putExtras(archiveBundle(archive, 0).apply {
            putString("relationInfo", relationInfo)
            putString("timeInfo", timeInfo)
            putString("tab", tab)
        }))
    }

    /** The BaZi home (BaZiPanIndexActivity). */
    fun openBaZiHome(context: Context) {
        start(context, "BaZiPanIndexActivity")
    }

    /** The chart interpretation (命盘透视) of [archive]. */
    fun openMingPanJieDu(context: Context, archive: ContactArchive?) {
        start(context, Intent(context, BaZiMingPanJieDuActivity::class.java).putExtras(archiveBundle(archive, 0)))
    }

    /** The 合盘 input page, where two archives and their relation are chosen. */
    fun openBaZiVellaVexEntry(context: Context) {
        start(context, Intent(context, BaZiHePanInputActivity::class.java))
    }

    /** The 合盘 chart of a saved relation; a null relation opens nothing. */
    fun openBaZiRelation(context: Context, relationArchive: RelationArchive?) {
        relationArchive ?: return
        start(context, "BaZiHeVellaVexInfoActivity", relationBundle(relationArchive.recordId ?: "",
            relationArchive.archive1, relationArchive.archive2, relationArchive.relation))
    }

    /** The 合盘 chart of two archives. */
    fun openHePanResult(context: Context, relationArchiveId: String, archive1: ContactArchive, archive2: ContactArchive) {
        start(context, "BaZiHeVellaVexInfoActivity", relationBundle(relationArchiveId, archive1, archive2))
    }

    /** A saved relation opened from the BaZi relation list: its 合盘 chart. */
    fun openRelationPage(context: Context, relationArchiveId: String, archive1: ContactArchive, archive2: ContactArchive) {
        openHePanResult(context, relationArchiveId, archive1, archive2)
    }

    /** A saved relation opened from the 合盘 relation list: its 合盘 chart. */
    fun openNewRelationPage(context: Context, relationArchiveId: String, archive1: ContactArchive, archive2: ContactArchive) {
        openHePanResult(context, relationArchiveId, archive1, archive2)
    }

    /** The 合婚 analysis of two archives; the man is the male one of the two (else the first). */
    fun openTelsaTraResult(context: Context, relationArchiveId: String, archive1: ContactArchive, archive2: ContactArchive) {
        val swap = !archive1.isMale && archive2.isMale
        val bundle = Bundle().apply {
            putSerializable("maleInfo", if (swap) archive2 else archive1)
            putSerializable("femaleInfo", if (swap) archive1 else archive2)
            putString("relationArchiveId", relationArchiveId)
        }
        start(context, Intent(context, BaZiTelsaTraAnalysisActivity::class.java).putExtras(bundle))
    }
}
