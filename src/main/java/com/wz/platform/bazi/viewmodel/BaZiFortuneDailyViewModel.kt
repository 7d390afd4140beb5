/*
 * Gathers one person's daily fortune view. It first computes the almanac data for calendar, then
 * fetches the daily fortune, weekly fortune and hours omen at the same time and stores them in
 * public properties before signalling completion. Each request wraps a BaZiApi callback in
 * suspendCancellableCoroutine, so the three can run as async children and be awaited. Observers of
 * updateTime can read today, week and hoursOmen once it changes, because those fields are assigned
 * just before it is set.
 */
package com.wz.platform.bazi.viewmodel

import androidx.lifecycle.MutableLiveData
import almanac.AlmanacCalculator
import appcontext.AppContextProvider
import com.wz.platform.common.bean.AlmanacData
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean
import com.wz.platform.bazi.bean.BaZiWeekFortuneInfoBean
import com.wz.platform.bazi.bean.HoursOmenData
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import api.BaZiApi
import java.util.Calendar

class  BaZiFortuneDailyViewModel : BaseViewModel() {

    val calendar: Calendar = Calendar.getInstance()
    var belneTor: AlmanacData? = null

    /**
     * Loads the almanac, the daily fortune, the weekly fortune and the hours omen,
     * then publishes the update time and calls [finishCallback].
     */
    fun getFortuneData(archive: ContactArchive,finishCallback:()->Unit) {
        launchCoroutine {
            belneTor = AlmanacCalculator.getBelneTor(AppContextProvider.instance.context, calendar)
            // The three requests start together, so the total wait is about the slowest one rather
            // than the sum.
            val fortuneDeferred = async { requestFortuneInfo(archive) }
            val weekFortuneDeferred = async { requestWeekFortune(archive) }
            val hoursOmenDeferred = async { requestHoursOmen() }
            // If a callback never fires, its await stays suspended until the coroutine is
            // cancelled, and neither the fields nor finishCallback are reached.
            val fortune = fortuneDeferred.await()
            val weekFortune = weekFortuneDeferred.await()
            hoursOmen = hoursOmenDeferred.await()
            // A null response leaves today or week null instead of throwing.
            today = fortune?.today
            week = weekFortune?.week
            // This is set after the fields so observers see them already filled. A fresh timestamp
            // each load means repeated loads still notify.
            updateTime.value = System.currentTimeMillis()
            finishCallback()
        }
    }
    // 今日运势
    var today: BaZiFortuneInfoBean.TodayBean? = null
    // 每周运势
    var week: BaZiWeekFortuneInfoBean? = null
    // 当天时宜
    var hoursOmen: HoursOmenData? = null

    val updateTime = MutableLiveData<Long>()

    /**
     * request 当天时宜 [BaZiApi.getHoursOmen].
     * @return [HoursOmenData]
     */
    private suspend fun requestHoursOmen() = suspendCancellableCoroutine { cancellableContinuation ->
        BaZiApi.instance.getHoursOmen { data ->
            if (cancellableContinuation.isActive) {
                // The isActive check skips resuming after cancellation or on a second callback,
                // since resuming a continuation twice throws.
                cancellableContinuation.resume(data)
            }

        }
    }

    /**
     * [requestFortuneInfo] request 今日运势.
     */
    private suspend fun requestFortuneInfo(contactArchive: ContactArchive) = suspendCancellableCoroutine { cancellableContinuation ->
        BaZiApi.instance.getFortuneInfo(
            contactArchive.name,
            contactArchive.professionalPanApiRequestBirthdayStr,
            contactArchive.apiRequestGenderStr){ data ->
            if (cancellableContinuation.isActive) {
                cancellableContinuation.resume(data)
            }

        }
    }

    /**
     * [requestWeekFortune] request 每周运势.
     * @return [BaZiNewFortuneDataBean]
     */
    private suspend fun requestWeekFortune(contactArchive: ContactArchive) = suspendCancellableCoroutine { cancellableContinuation ->
        val birthFormatByFormatStr = contactArchive.getBirthFormatByFormatStr("yyyy-MM-dd HH:mm:ss")
        BaZiApi.instance.getNewFortuneData(contactArchive.name, birthFormatByFormatStr, contactArchive.gender){data ->
            if (cancellableContinuation.isActive) {
                cancellableContinuation.resume(data)
            }
        }
    }


}
