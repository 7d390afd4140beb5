/*
 * Backs the home tools page by loading an ad list and a snapshot of the contact archives, which
 * can then be filtered by group. `refresh` fetches ads and then copies the contacts that
 * `ContactArchiveManager` already holds. `loadAds` also asks the manager to load contacts before
 * taking the snapshot, and then signals the caller. `requestAdData` calls its callback whatever
 * the response, so both chains always go on to `refreshData`. The archive list is private and is
 * read only through `getArchivesByGroup`.
 */
package com.wz.platform.home.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ad.AdRequester
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.controler.FunctionJumpController
import callback.Callback
import com.lzy.okgo.cache.CacheMode
import analytics.EventTracker
import user.UserManager
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.repository.dto.model.AdContentModel

class HomeToolsViewModel : BaseViewModel() {
    val lastRefreshTime = MutableLiveData<Long>()
    val toolsAds = MutableLiveData<List<AdContentModel>>()
    private val archives = MutableLiveData<List<ContactArchive>>()

    fun refresh() {
        requestAdData { refreshData() }
    }

    fun loadAds(finishCallback: Callback<Unit>) {
        requestAdData {
            ContactArchiveManager.getInstance().loadContacts {
                refreshData()
                finishCallback.invoke()
            }
        }
    }

    private fun requestAdData(callback: Callback<Unit>) {
        AdRequester.loadAdFromDefaultUrl(
            BCPageConfig.logEnabled, "590", null, UserManager.getInstance().token, false, CacheMode.NO_CACHE, null
        ) { model ->
            if (model != null) {
                // Only an enabled block flagged `wzplatfrom_tools_list` updates `toolsAds`. If
                // none is present, the previous list stays.
                model.data?.forEach { block ->
                    if (block.isEnableType && block.flag == "wzplatfrom_tools_list") {
                        toolsAds.value = block.adList
                    }
                }
            }
            callback.invoke()
        }
    }

    fun refreshData() {
        // This takes whatever the manager holds right now. Filtering later works on this snapshot,
        // not on live contacts.
        archives.value = ContactArchiveManager.getInstance().getContacts()
        lastRefreshTime.value = System.currentTimeMillis()
    }

    fun getArchivesByGroup(groupId: String): List<ContactArchive> {
        // Before the first refresh this yields an empty list rather than null.
        val all = archives.value ?: emptyList()
        // Group "1" lists every archive
        if (groupId == "1") return all
        // For example, groupId "2" returns only the archives whose `groupId` equals "2".
        return all.filter { it.groupId == groupId }
    }

    fun onAdClick(activity: FragmentActivity, adContentModel: AdContentModel) {
        val trackPoint = adContentModel.trackPoint
        // Tracking fires only for a non-empty track point, but the jump below happens either way.
        if (trackPoint != null && trackPoint.isNotEmpty()) {
            EventTracker.onEvent("cesuan_ad_click", trackPoint)
        }
        FunctionJumpController.instance.handleAdClick(activity, adContentModel)
    }
}
