/*
 * Loads the home screen's fortune data for one contact archive. Inside doUILaunch, the BaZi
 * fortune, the daily draw data and a price are requested in parallel, and each callback API is
 * wrapped as a suspend call. After the awaits, the results go into public fields, then updateTime
 * is set and finishCallback runs last. Readers of those fields should therefore wait for
 * updateTime to change. A separate method opens the settlement unlock flow.
 */
package oms.mmc.fortunetelling.fate.elrevan.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextProvider
import api.BaZiApi
import callback.Callback
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.home.bean.JieQianDataBean
import com.wz.platform.pay.user.SettlementManager
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import app.home.promo.FortuneDrawState
import oms.mmc.fast.vm.BaseViewModel
import app.pay.PayCallbackAdapter
import pay.PayHelper
import remoteconfig.RemoteConfig
import java.util.Calendar

class ZwHomeFortuneViewModel : BaseViewModel() {

    var todayFortune: BaZiFortuneInfoBean.TodayBean? = null
    var tomorrowFortune: BaZiFortuneInfoBean.TodayBean? = null

    val updateTime = MutableLiveData<Long>()

    /**
     * Assigned only when isDailyQianShown is true; otherwise it keeps its previous value, which
     * starts as null.
     */
    var lingQianData: JieQianDataBean? = null

    var price: String? = null

    private var calendar: Calendar = Calendar.getInstance()

    fun getFortuneData(archive: ContactArchive, finishCallback: Callback<Unit>) {
        doUILaunch {
            val fortuneDeferred = async {
                fetchFortune(archive)
            }
            val lingQianDeferred = async {
                fetchLingQian()
            }
            val priceDeferred = async {
                fetchPrice()
            }

            val fortuneInfoBean = fortuneDeferred.await()

            // The draw request is started whatever the flag says; when the flag is off, its result
            // is simply dropped.
            if (isDailyQianShown()) {
                lingQianData = lingQianDeferred.await()
            }

            price = priceDeferred.await()

            // Both fields come from the same response, so a null response sets both to null.
            todayFortune = fortuneInfoBean?.today
            tomorrowFortune = fortuneInfoBean?.tomorrow

            // Set only after every field is assigned, so observers reacting to updateTime read the
            // new values.
            updateTime.value = System.currentTimeMillis()

            finishCallback.invoke()
        }
    }

    fun showOneYuanAnalysisPay(activity: FragmentActivity) {
        // The callback overrides nothing, so payment results get only PayCallbackAdapter's default
        // handling.
        SettlementManager.getInstance().unlock(activity, "one_yuan_analysis", object : PayCallbackAdapter() {
        })
    }

    private suspend fun fetchFortune(archive: ContactArchive) = suspendCancellableCoroutine<BaZiFortuneInfoBean?> {
        BaZiApi.getFortuneInfo(
            archive.name,
            archive.professionalPanApiRequestBirthdayStr, archive.apiRequestGenderStr
        ) { b ->
            if (it.isActive)
                it.resume(b)
        }
    }

    private suspend fun fetchLingQian() = suspendCancellableCoroutine<JieQianDataBean?> {
        // A draw index of -1 triggers initDailyIndex before the fetch, so an index is set first.
        if (FortuneDrawState.instance.getDrawIndex() == -1) FortuneDrawState.instance.initDailyIndex()
        FortuneDrawState.instance.fetchFortune {
            if (it.isActive)
                it.resume(FortuneDrawState.instance.getData())
        }
    }

    private suspend fun fetchPrice() = suspendCancellableCoroutine<String> {
        PayHelper.requestPrice(
            AppContextProvider.instance.context,
            "103580008",
        ) { b ->
            val formatted = PayHelper.formatPrice(b ?: 1f)
            if (it.isActive)
                it.resume(formatted)
        }
    }

    /**
     * Always false in review mode (AppCheckConfig); otherwise the remote isShowDailyQian flag decides,
     * defaulting to false.
     */
    private fun isDailyQianShown(): Boolean {
        if (AppCheckConfig.isAppCheckEnabled()) {
            return false
        }
        val config = RemoteConfig.getInstance()
            .getString(
                "common_function_status_config",
                "{\"isShowDailyQian\":false, \"isElreVanOperationShowUnlock\":false}, \"isCompassPaidNotify\":false}"
            )
        return config!!.getJsonBoolean("isShowDailyQian", false)
    }
}
