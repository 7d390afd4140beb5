/*
 * Holds the two archives and the relation chosen for a he pan, validates them and creates a
 * relation record before navigating. jumpToHePanResult reads both archive LiveData values and
 * shows a toast instead of continuing when either is missing or an example, or when a spouse
 * pairing has the same gender. It then calls requestHePanResult, which subclasses may override,
 * and navigates only after a non-empty relation id comes back. refreshRelationArchiveList
 * publishes the manager's relation list plus a timestamp, optionally reloading first.
 */
package com.wz.platform.archive.viewmodel

import androidx.lifecycle.MutableLiveData
import app.region2.ContactArchiveManager
import appcontext.AppContextProvider
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.base.ext.showToast
import oms.mmc.fast.vm.BaseViewModel

/**
 * 超级合盘，档案选择
 */
open class HePanArchiveInputViewModel : BaseViewModel() {

    /**
     * 第一个档案
     */
    val archive1LiveData = MutableLiveData<ContactArchive>()

    /**
     * 第二个档案
     */
    val archive2LiveData = MutableLiveData<ContactArchive>()

    /**
     * 关系档案列表
     */
    val relationArchivesLiveData = MutableLiveData<List<RelationArchive>>()

    /**
     * 关系标签
     */
    var relation: HePanRelation = HePanRelation.COUPLE

    /**
     * 刷新时间
     */
    val refreshTimeLiveData = MutableLiveData<Long>()

    /**
     * 跳转到合盘结果页
     *
     * @param fromType 来源类型，原样传给回调
     * @param jumpHePanResultCallback 跳转合盘结果页的回调
     */
    fun jumpToHePanResult(
        fromType: Int,
        jumpHePanResultCallback: (
            relationId: String,
            archive1: ContactArchive,
            archive2: ContactArchive,
            relation: HePanRelation,
            fromType: Int
        ) -> Unit
    ) {
        // Uses the current LiveData values, so both archives must be posted before this call.
        val archive1 = archive1LiveData.value
        val archive2 = archive2LiveData.value
        if (archive1 == null || archive2 == null) {
            showToast(R.string.archive_hepan_empty_archive)
            return
        }

        // 判断是否是示例档案
        if (archive1.isExample || archive2.isExample) {
            showToast(R.string.archive_hepan_example_archive)
            return
        }

        // 配偶关系要求两个档案性别不同
        if (relation == HePanRelation.SPOUSE && archive1.gender == archive2.gender) {
            showToast(R.string.archive_hepan_wrong_archive_gender)
            return
        }

        // fromType is not used by the request and is handed back to the callback unchanged.
        requestHePanResult(archive1, archive2, relation) { relationArchiveId ->
            jumpHePanResultCallback(relationArchiveId, archive1, archive2, relation, fromType)
        }
    }

    open fun requestHePanResult(
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        finishCallback: (relationArchiveId: String) -> Unit
    ) {
        // Passes the application context from AppContextProvider rather than a screen context.
        ContactArchiveManager.getInstance().addRelation(
            AppContextProvider.instance.context,
            archive1,
            archive2,
            relation
        ) { relationArchiveId ->
            if (relationArchiveId.isNotEmpty()) {
                // An empty id ends here with no toast and no navigation.
                finishCallback(relationArchiveId)
            }
        }
    }

    /**
     * Defaults to publishing the manager's cached list immediately; with refresh true, the
     * LiveData changes only after loadRelations calls back.
     */
    open fun refreshRelationArchiveList(refresh: Boolean = false) {
        if (refresh) {
            ContactArchiveManager.getInstance().loadRelations {
                relationArchivesLiveData.value = ContactArchiveManager.getInstance().getRelations()
                // The timestamp follows the list, so observers of either value see the fresh list.
                refreshTimeLiveData.value = System.currentTimeMillis()
            }
        } else {
            relationArchivesLiveData.value = ContactArchiveManager.getInstance().getRelations()
            refreshTimeLiveData.value = System.currentTimeMillis()
        }
    }

}
