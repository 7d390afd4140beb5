/*
 * Backs the home BaZi tab by exposing the VIP flag, the last refresh time and two ad lists as
 * LiveData, and by launching the BaZi chart activity. `refresh` sets the VIP flag at once, then
 * requests ads. The ad callback sorts blocks by flag into one of the two lists, stamps the time
 * and then calls the finish callback. Every open path except `openToolsPage` ends in
 * `startVellavexActivity`, which puts a `ContactArchive` into the intent. `openVellavex` either
 * saves the record through `ContactArchiveManager` first or maps it locally as a current-time
 * quick chart.
 */
package com.wz.platform.home.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ad.AdRequester
import app.archive.ArchiveRecordMapper
import app.region2.ContactArchiveManager
import app.resources.getResString
import com.talvavan.pay.model.RecordModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.ui.activity.BaZiVellaVexActivity
import com.wz.platform.home.R
import callback.Callback
import user.UserManager
import com.wz.platform.tools.util.ToolNavigator
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.repository.dto.model.AdContentModel
import vip.VipManager
import java.util.Calendar

class HomeTabBaZiViewModel : BaseViewModel() {
    val vipStatus = MutableLiveData<Boolean>()
    val lastRefreshTime = MutableLiveData<Long>()
    val vellavexToolsAds = MutableLiveData<List<AdContentModel>>()
    val moreToolsAds = MutableLiveData<List<AdContentModel>>()

    fun refresh(finishCallback: Callback<Unit>) {
        updateVipStatus()
        loadAds {
            finishCallback.invoke()
        }
    }

    fun updateVipStatus() {
        // True when either VIP kind holds. Setting `value` directly means this must run on the
        // main thread.
        vipStatus.value = VipManager.getInstance().isNewBaziVip() || VipManager.getInstance().isPlatformVip()
    }

    fun loadAds(finishCallback: Callback<Unit>) {
        AdRequester.loadAdWithoutSections(
            BCPageConfig.logEnabled, "785", UserManager.getInstance().userId
        ) { model ->
            if (model != null) {
                // A null `data` leaves both lists as they were. Disabled blocks and unknown flags
                // are skipped, and a later block with the same flag overwrites an earlier one.
                model.data?.forEach { block ->
                    if (block.isEnableType) {
                        when (block.flag) {
                            "wz_home_bz_vellavex_tools" -> vellavexToolsAds.value = block.adList
                            "wz_home_bz_more_tools" -> moreToolsAds.value = block.adList
                        }
                    }
                }
            }
            // The time is stamped even when `model` is null, so observers see that a refresh ended
            // whether or not ads arrived.
            lastRefreshTime.value = System.currentTimeMillis()
            finishCallback.invoke()
        }
    }

    fun openVellavex(activity: FragmentActivity, fortuneModel: RecordModel?, saveToMyList: Boolean, savedCallback: Callback<Unit>) {
        // With no record, nothing happens: `savedCallback` is not called and no activity opens.
        if (fortuneModel == null) return
        if (saveToMyList) {
            // `savedCallback` and navigation run only after a successful save that returns a
            // non-null archive. Otherwise neither one runs.
            ContactArchiveManager.getInstance().addContact(fortuneModel) { isSuccess, archive ->
                if (isSuccess && archive != null) {
                    savedCallback.invoke()
                    startVellavexActivity(activity, archive)
                }
            }
        } else {
            val archive = ArchiveRecordMapper.toContactArchive(fortuneModel)
            // Only this unsaved path marks the archive as a current-time quick chart. Saved
            // archives keep the flag the manager gave them.
            archive.isCurrentTimeQuickQiPan = true
            savedCallback.invoke()
            startVellavexActivity(activity, archive)
        }
    }

    fun openCurrentTimeVellavex(activity: FragmentActivity) {
        val calendar = Calendar.getInstance()
        // The archive is built from the current moment, so each call opens a chart for the time of
        // the tap.
        val archive = ContactArchive(getResString(R.string.pan_widget_current_time_vellavex), calendar.timeInMillis, 1)
        archive.isCurrentTimeQuickQiPan = true
        startVellavexActivity(activity, archive)
    }

    private fun startVellavexActivity(activity: FragmentActivity, archive: ContactArchive) {
        val intent = Intent(activity, BaZiVellaVexActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("archive", archive)
        intent.putExtras(bundle)
        // Every launch from this class asks for tab 1, whichever entry point was used.
        intent.putExtra("tabIndex", 1)
        activity.startActivity(intent)
    }

    fun openToolsPage(activity: FragmentActivity) {
        ToolNavigator.openToolsHome(activity)
    }
}
