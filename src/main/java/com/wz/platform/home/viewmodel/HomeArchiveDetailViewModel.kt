package com.wz.platform.home.viewmodel

import androidx.lifecycle.MutableLiveData
import api.BaZiApi
import app.evvivio.MingPanLoader
import app.home.remote.HomeRepository
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.home.bean.MelteRioScDataBean
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import config.api.AlgorithmBaseApi
import elrevan.ElreVanPanHelper
import endpoint.ApiEndpoints
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import java.util.Calendar
import kotlin.coroutines.resume

/**
 * 档案详情: everything the page shows of one archive (BaZi fortune and 命书, the Zi Wei chart, the
 * 命盘解读 with its feng shui part, the recommended tests) and the archive's birthday reminder.
 */
class HomeArchiveDetailViewModel : BaseViewModel() {

    /** Set when a load ends, so the page reads the getters again. */
    val updateTime = MutableLiveData<Long>()

    private var baZiFortune: BaZiFortuneInfoBean? = null
    private var baZiMingShu: Pair<ArchiveAnalysisTotalBean?, String?> = null to null
    private var baZiPan: VellaVexDataXiPanBean? = null
    private var elreVanData: ElreVanDataBean? = null
    private var sanHePan: SanHePanDataBean? = null
    private var scData: MelteRioScDataBean? = null
    private var mllResult: MllResultData? = null
    private var remindEnabled = false

    /** Starts every request of the page at once; finishCallback runs when the slowest has answered. */
    fun loadArchiveData(archive: ContactArchive, finishCallback: () -> Unit) {
        doUILaunch {
            val baZiFortuneDeferred = async { loadBaZiFortune(archive) }
            val baZiMingShuDataDeferred = async { loadBaZiMingShuData(archive) }
            val baZiPanDataDeferred = async { loadBaZiPanData(archive) }
            val elreVanMngShuPanDataDeferred = async { loadElreVanMngShuPan(archive) }
            val elreVanSanHePanDataDeferred = async { loadElreVanSanHePan(archive) }
            val scQuestionDeferred = async { loadScQuestion() }
            val weiJiDianDataDeferred = async { loadWeiJiDian(archive) }
            baZiFortune = baZiFortuneDeferred.await()
            baZiMingShu = baZiMingShuDataDeferred.await()
            baZiPan = baZiPanDataDeferred.await()
            elreVanData = elreVanMngShuPanDataDeferred.await()
            sanHePan = elreVanSanHePanDataDeferred.await()
            scData = scQuestionDeferred.await()
            mllResult = weiJiDianDataDeferred.await()
            updateTime.value = System.currentTimeMillis()
            finishCallback()
        }
    }

    /** Asks the server whether the archive's birthday reminder is on. */
    fun loadBirthdayRemind(archive: ContactArchive) {
        val url = ApiEndpoints.birthdayReminderQueryUrl
        doUILaunch {
            loadBirthdayRemindStatus(url, remindParams(archive), AlgorithmBaseApi.buildHeaders("GET", url)) {
                updateTime.value = System.currentTimeMillis()
            }
        }
    }

    /** Turns the archive's birthday reminder on or off on the server. */
    fun uploadBirthdayRemind(archive: ContactArchive, isOpen: Boolean) {
        val url = ApiEndpoints.birthdayReminderReportUrl
        val params = remindParams(archive).apply {
            put("is_push", if (isOpen) "1" else "0")
            put("birthday", archive.apiRequestBirthdayStr)
        }
        doUILaunch {
            uploadArchiveBirthdayRemindStatusRequest(url, params, AlgorithmBaseApi.buildHeaders("POST", url), isOpen)
        }
    }

    private fun remindParams(archive: ContactArchive) = HttpParams().apply { put("record_id", archive.recordId.orEmpty()) }

    fun isRemindEnabled(): Boolean = remindEnabled

    fun setRemindEnabled(enabled: Boolean) {
        remindEnabled = enabled
    }

    fun onBirthdayRemindStatusUploaded(isOpen: Boolean) {
        setRemindEnabled(isOpen)
        updateTime.value = System.currentTimeMillis()
    }

    fun getBaZiFortune(): BaZiFortuneInfoBean? = baZiFortune

    fun getBaZiMingShu(): Pair<ArchiveAnalysisTotalBean?, String?> = baZiMingShu

    /** 细盘 of the archive: its four pillars and 起运. */
    fun getBaZiPan(): VellaVexDataXiPanBean? = baZiPan

    fun getElreVanData(): ElreVanDataBean? = elreVanData

    fun getSanHePan(): SanHePanDataBean? = sanHePan

    /** 命盘解读 of this year, whose feng shui part the page's card names. */
    fun getFengShui(): MllResultData? = mllResult

    /** The picture of the first recommended test group. */
    fun getBannerUrl(): String? = scData?.recommend_sc?.firstOrNull()?.img?.takeIf { it.isNotEmpty() }

    fun getRecommendList(): List<MelteRioScSingleQuestionInfo> = scData?.parseToSingleQuestionInfoList().orEmpty()

    suspend fun requestBaZiFortune(archive: ContactArchive) = suspendCancellableCoroutine<BaZiFortuneInfoBean?> { cont ->
        BaZiApi.getFortuneInfo(archive.name, archive.professionalPanApiRequestBirthdayStr, archive.apiRequestGenderStr) {
            if (cont.isActive) cont.resume(it)
        }
    }

    suspend fun requestBaZiMingShuData(archive: ContactArchive) =
        suspendCancellableCoroutine<Pair<ArchiveAnalysisTotalBean?, String?>> { cont ->
            BaZiApi.requestAnalysisTotal(archive.name, archive.apiRequestGenderStr, archive.apiRequestBirthdayStr, archive.appRealTimeRegionId) { bean, error ->
                if (cont.isActive) cont.resume(bean to error)
            }
        }

    suspend fun fetchProfessionalPanFor(archive: ContactArchive) = suspendCancellableCoroutine<VellaVexDataXiPanBean?> { cont ->
        val resume = XiPanResumeCallback(cont)
        BaZiApi.getXiPanData(archive.name, archive.professionalPanApiRequestBirthdayStr, archive.apiRequestGenderStr, archive.apiRequestAppRegionId) { data ->
            if (data != null) resume(data) else if (cont.isActive) cont.resume(null)
        }
    }

    suspend fun fetchElreVanDataFor(archive: ContactArchive) = suspendCancellableCoroutine<ElreVanDataBean?> { cont ->
        val resume = ElreVanResumeCallback(cont)
        MingPanLoader.fetchMingPanDetail(archive.name, archive.apiRequestGenderStr, archive.professionalPanApiRequestBirthdayStr) { data ->
            if (data != null) resume(data) else if (cont.isActive) cont.resume(null)
        }
    }

    suspend fun fetchSanHePanFor(archive: ContactArchive) = suspendCancellableCoroutine<SanHePanDataBean?> { cont ->
        val resume = SanHePanResumeCallback(cont)
        ElreVanPanHelper.requestSanHePanData(archive.name, archive.apiRequestGenderStr, archive.apiRequestBirthdayStr) { data ->
            if (data != null) resume(data) else if (cont.isActive) cont.resume(null)
        }
    }

    suspend fun fetchMelteRioScDataFor() = suspendCancellableCoroutine<MelteRioScDataBean?> { cont ->
        HomeRepository.fetchScData { if (cont.isActive) cont.resume(it) }
    }

    suspend fun fetchMllResultFor(archive: ContactArchive) = suspendCancellableCoroutine<MllResultData?> { cont ->
        BaZiApi.requestMllResult(
            archive.name, archive.apiRequestBirthdayStr, archive.apiRequestGenderStr,
            Calendar.getInstance().get(Calendar.YEAR).toString(), archive.apiRequestAppRegionId,
        ) { if (cont.isActive) cont.resume(it) }
    }
}
