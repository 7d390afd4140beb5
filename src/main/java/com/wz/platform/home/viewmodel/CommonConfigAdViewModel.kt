package com.wz.platform.home.viewmodel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.common.util.BaseCompassSensorManager
import kotlinx.coroutines.CoroutineScope
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView

/**
 * The view model of the config-driven card pages ([com.wz.platform.home.ui.fragment.CommonConfigAdFragment]):
 * the ad ("BC") page of the screen, for the archive and the day the screen shows. The screen hands
 * in its archive, day, host activity, arguments, the compass sensor (made only when a card asks for
 * it) and a callback run when the page's blocks have come (in [processAdList]; a subclass that
 * reshapes the blocks without calling it runs no callback).
 */
open class CommonConfigAdViewModel : BaseBCPageViewModel() {

    private var contactArchive: ContactArchive? = null

    /** The day the cards are worked out for. */
    var currentDayCalendar: java.util.Calendar = java.util.Calendar.getInstance()
        private set

    private var pageParams: Bundle = Bundle()
    private var completeCallback: (() -> Unit)? = null

    /** Makes the screen's compass sensor when a card needs the direction. */
    var compassSensorManagerProvider: (() -> BaseCompassSensorManager?)? = null
        private set

    fun setContactArchive(archive: ContactArchive?) {
        contactArchive = archive
    }

    fun getContactArchive(): ContactArchive? = contactArchive

    fun setCurrentDayCalendar(calendar: java.util.Calendar) {
        currentDayCalendar = calendar
    }

    fun setActivity(activity: FragmentActivity) {
        context = activity
    }

    fun setPageParams(params: Bundle) {
        pageParams = params
    }

    fun getPageParams(): Bundle = pageParams

    fun setCompleteCallback(callback: () -> Unit) {
        completeCallback = callback
    }

    fun setCompassManager(provider: () -> BaseCompassSensorManager?) {
        compassSensorManagerProvider = provider
    }

    /** Joins the view model to the screen's list and adapter. */
    open fun attachList(activity: FragmentActivity, fastListView: FastListView?, adapter: RAdapter) {
        context = activity
    }

    override suspend fun processAdList(adBlockList: List<Any>, errScope: CoroutineScope): List<Any> {
        val rows = super.processAdList(adBlockList, errScope)
        // The rows are shown right after this returns; the screen is told the page has loaded.
        completeCallback?.invoke()
        return rows
    }
}
