/*
 * Points HePanArchiveInputViewModel at the manager's ask relations. List refreshes read
 * getAskRelations, calling loadAskRelations first when refresh is true. Result requests go through
 * addAskRelation with null passed where the base class passes the chosen relation. The inherited
 * jumpToHePanResult checks still run before any request.
 */
package com.wz.platform.archive.viewmodel

import app.region2.ContactArchiveManager
import appcontext.AppContextProvider
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation

/**
 * 赏金合盘，添加或选择档案
 */
class BountyHePanAddOrSelectViewModel : HePanArchiveInputViewModel() {

    /**
     * When refresh is true, LiveData updates only once loadAskRelations calls back; otherwise the
     * cached list is published immediately.
     */
    override fun refreshRelationArchiveList(refresh: Boolean) {
        if (refresh) {
            ContactArchiveManager.getInstance().loadAskRelations {
                relationArchivesLiveData.value = ContactArchiveManager.getInstance().getAskRelations()
                refreshTimeLiveData.value = System.currentTimeMillis()
            }
        } else {
            relationArchivesLiveData.value = ContactArchiveManager.getInstance().getAskRelations()
            refreshTimeLiveData.value = System.currentTimeMillis()
        }
    }

    override fun requestHePanResult(
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        finishCallback: (String) -> Unit
    ) {
        ContactArchiveManager.getInstance().addAskRelation(
            AppContextProvider.instance.context,
            archive1,
            archive2,
            null
        ) { relationArchiveId ->
            if (relationArchiveId.isNotEmpty()) {
                // An empty id drops the request silently, so the caller never navigates.
                finishCallback(relationArchiveId)
            }
        }
    }

}
