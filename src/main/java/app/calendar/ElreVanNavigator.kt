/*
 * Starts the ElreVan screens with explicit intents, putting the chosen archives and tab positions
 * into extras. The single-archive screens use the key "archive". The relation screens use
 * "archive1", "archive2", "relationArchiveId" and "relationID". Before either relation archive is
 * added, matchArchiveRegion copies the real-time region ID from a matching saved contact. Because
 * of this, the caller's archive objects are changed in place. Tab selection is sent as a separate
 * "tabIndex" extra after the bundle has been attached.
 */
package app.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velviria.elrevan.professionalpanlib.config.ProConfig
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.elrevan.ui.activity.ElreVanAnalysisActivity
import com.wz.platform.elrevan.ui.activity.ElreVanHePanActivity
import com.wz.platform.elrevan.ui.activity.ElreVanHePanAnalysisActivity
import com.wz.platform.elrevan.ui.activity.ElreVanHePanVellaVexActivity
import com.wz.platform.elrevan.ui.activity.ElreVanIndexActivity
import com.wz.platform.elrevan.ui.activity.ElreVanVellaVexActivity
import com.wz.platform.elrevan.ui.activity.ElreVanPanSettingActivity
import app.region2.ContactArchiveManager
import oms.mmc.fortunetelling.independent.elrevan.XueTangActivity

object ElreVanNavigator {

    // 从已保存的同名、同生日、同性别档案中取实时地区 ID
    private fun matchArchiveRegion(archive: ContactArchive): ContactArchive {
        // Takes the first saved contact that matches. If none matches, the archive is returned
        // unchanged, and the same object is returned in both cases.
        for (storageArchive in ContactArchiveManager.getInstance().getContacts()) {
            if (archive.name == storageArchive.name && archive.birthday == storageArchive.birthday &&
                archive.gender == storageArchive.gender) {
                archive.appRealTimeRegionId = storageArchive.appRealTimeRegionId
                break
            }
        }
        return archive
    }

    /**
     * With a null record the relation text is empty, both archive keys are left out and
     * "relationArchiveId" is stored as null. The relation ID is still resolved and stored.
     */
    private fun buildRelationBundle(record: RelationArchive?): Bundle {
        val relation = record?.relation ?: ""
        val relationID = HePanRelation.from(relation).id
        val bundle = Bundle()
        record?.archive1?.let { matchArchiveRegion(it) }?.let { bundle.putSerializable("archive1", it) }
        record?.archive2?.let { matchArchiveRegion(it) }?.let { bundle.putSerializable("archive2", it) }
        bundle.putString("relationArchiveId", record?.recordId)
        bundle.putInt("relationID", relationID)
        return bundle
    }

    /**
     * The archive key is added only when an archive is given. The tab, child and year extras are
     * always sent, and each defaults to 0.
     */
    fun startAnalysisActivity(
        context: Context,
        archive: ContactArchive?,
        tabIndex: Int = 0,
        childIndex: Int = 0,
        year: Int = 0,
    ) {
        val bundle = Bundle()
        if (archive != null) {
            bundle.putSerializable("archive", archive)
        }
        val intent = Intent(context, ElreVanAnalysisActivity::class.java)
        intent.putExtras(bundle)
        intent.putExtra("tabIndex", tabIndex)
        intent.putExtra("childIndex", childIndex)
        intent.putExtra("year", year)
        context.startActivity(intent)
    }

    fun startClassroom(context: Context) {
        val intent = Intent(context, XueTangActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Sends the relation screen the same extras that buildRelationBundle produces, with no tab
     * index.
     */
    fun startHePanAnalysis(context: Context, record: RelationArchive?) {
        val bundle = buildRelationBundle(record)
        val intent = Intent(context, ElreVanHePanAnalysisActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startHePan(context: Context) {
        val intent = Intent(context, ElreVanHePanActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Nothing is started when the relation archive is null. A missing record ID is sent as an
     * empty string. With hePanType set to -1, the tab index falls back to the 0 passed here.
     */
    fun startRelationVellaVex(context: Context, relationArchive: RelationArchive?) {
        if (relationArchive != null) {
            startHePanActivity(context, relationArchive.recordId ?: "",
                relationArchive.archive1,
                relationArchive.archive2,
                HePanRelation.from(relationArchive.relation),
                ElreVanHePanVellaVexActivity::class.java,
                -1,
                0
            )
        }
    }

    /**
     * @param tabIndex hePanType 不在 0..2 时使用的标签序号，否则取 hePanType 的值
     */
    fun startHePanActivity(
        context: Context,
        relationArchiveId: String,
        archive1: ContactArchive?,
        archive2: ContactArchive? = null,
        hePanRelation: HePanRelation,
        clazz: Class<*> = ElreVanHePanVellaVexActivity::class.java,
        hePanType: Int = -1,
        tabIndex: Int = 0,
    ) {
        val bundle = Bundle()
        // Each archive goes through matchArchiveRegion, so the caller's objects gain the stored
        // region ID. A null archive is simply left out of the bundle.
        archive1?.let { matchArchiveRegion(it) }?.let { bundle.putSerializable("archive1", it) }
        archive2?.let { matchArchiveRegion(it) }?.let { bundle.putSerializable("archive2", it) }
        // This local tabIndex shadows the parameter. For example, hePanType 1 always opens tab 1,
        // while hePanType -1 uses the tabIndex argument as given.
        val tabIndex = when(hePanType) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> tabIndex
        }
        bundle.putString("relationArchiveId", relationArchiveId)
        bundle.putInt("relationID", hePanRelation.id)
        // hePanType is stored as received, even when it is -1 or another value outside 0..2.
        bundle.putInt("hePanType", hePanType)
        val intent = Intent(context, clazz)
        intent.putExtras(bundle)
        intent.putExtra("tabIndex", tabIndex)
        context.startActivity(intent)
    }

    fun startIndex(context: Context) {
        val intent = Intent(context, ElreVanIndexActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * A tabIndex of -1 means the tab is chosen from the stored "show_pan_type" setting. Any other
     * value is used directly.
     */
    fun startVellaVex(context: Context, archive: ContactArchive?, tabIndex: Int = -1) {
        val bundle = Bundle()
        if (archive != null) {
            bundle.putSerializable("archive", archive)
        }
        val intent = Intent(context, ElreVanVellaVexActivity::class.java)
        intent.putExtras(bundle)

        val showTabIndex = if (tabIndex == -1) {
            // Maps the stored type to a tab: 0 opens tab 2, 1 opens tab 0, 2 opens tab 1. A
            // missing or unknown value falls back to tab 0.
            when (ProConfig.getInt("show_pan_type", -1)) {
                0 -> 2
                1 -> 0
                2 -> 1
                else -> 0
            }
        } else {
            tabIndex
        }

        intent.putExtra("tabIndex", showTabIndex)
        context.startActivity(intent)
    }

    fun startPanSetting(context: Context) {
        val intent = Intent(context, ElreVanPanSettingActivity::class.java)
        context.startActivity(intent)
    }

}
