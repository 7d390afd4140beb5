package com.wz.platform.home.viewmodel

import android.graphics.drawable.Drawable
import android.os.Bundle
import api.BaZiApi
import app.home.ad.HomeAdCardBinder
import app.home.remote.HomeRepository
import app.image2.ImageLoaderHolder
import app.obrera.ObreRaRepository
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean
import com.wz.platform.bazi.bean.HoursOmenData
import com.wz.platform.home.bean.HomeBountyDataTeacherDynamic
import com.wz.platform.home.bean.MelteRioScDataBean
import com.wz.platform.home.bean.MelteRioTeacherRankBean
import com.wz.platform.home.bean.ShanCeCouponStatusDataBean
import com.wz.platform.home.bean.ConfigAdLocationDirectionCardBean
import com.wz.platform.home.ui.adapter.LocationDirectionCardItem
import com.wz.platform.home.ui.adapter.BountyTeacherRankAdapter
import com.wz.platform.home.bean.ConfigAdBountyTeacherRankBean
import com.wz.platform.home.ui.adapter.BountyTeacherDynamicAdapter
import com.wz.platform.home.bean.ConfigAdBountyTeacherDynamicListBean
import com.wz.platform.home.bean.ConfigAdBelneTorCardBean
import com.wz.platform.home.bean.ConfigAdHoursCardBean
import com.wz.platform.home.bean.ConfigAdFestivalRemindCardBean
import com.wz.platform.home.ui.adapter.BelneTorCardItem
import com.wz.platform.home.ui.adapter.HoursCardItem
import com.wz.platform.home.ui.adapter.FestivalRemindCardItem
import com.wz.platform.home.bean.ConfigAdElreVanBaZiTopFunctionEnterCardBean
import com.wz.platform.home.ui.adapter.ConfigAdZwbzTopFunctionEnterCardBinder
import com.wz.platform.home.bean.ConfigAdBountyTeacherRecommendBean
import com.wz.platform.home.ui.adapter.BountyTeacherRecommendItem
import app.home.ad.TeacherListSection
import com.wz.platform.home.bean.ConfigAdBelneTorAndLingQianCardBean
import com.wz.platform.home.bean.ConfigAdBountyQuestionListBean
import com.wz.platform.home.bean.ConfigAdCaiYunMiJiCardBean
import com.wz.platform.home.ui.adapter.BelneTorLingQianCard
import com.wz.platform.home.ui.adapter.BountyQuestionItem
import com.wz.platform.home.ui.adapter.CaiyunMijiCardAdapter
import com.wz.platform.home.bean.ConfigAdCompassTopFunctionEnterCardBean
import com.wz.platform.home.ui.adapter.ConfigAdCompassTopFunctionEnterCardBinder
import pay.PayHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.fast.vm.model.Response
import oms.mmc.repository.dto.model.AdBlockModel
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

    /** Makes the fortune, summary, week and hours cards of the page (HomeAdCardBinder). */
    private var adCardBinder: HomeAdCardBinder? = null

    /** The direction card, which follows the compass sensor once a shown block asks for it. */
    var locationDirectionAdapter: LocationDirectionCardItem? = null
        private set

    fun getTeacherAdapterHelper(): HomeAdCardBinder? = adCardBinder

    /** Registers the home feed cards' binders besides the ad page's own. */
    override fun onBindAdapters(activity: FragmentActivity, fastListView: FastListView, adapter: RAdapter) {
        super.onBindAdapters(activity, fastListView, adapter)
        adCardBinder = HomeAdCardBinder().apply { bind(activity, fastListView, adapter) }
        locationDirectionAdapter = LocationDirectionCardItem(activity).also {
            adapter.register(ConfigAdLocationDirectionCardBean::class.java, it)
        }
        adapter.register(ConfigAdBountyTeacherRankBean::class.java, BountyTeacherRankAdapter(activity))
        adapter.register(ConfigAdBountyTeacherDynamicListBean::class.java, BountyTeacherDynamicAdapter(activity))
        adapter.register(ConfigAdBelneTorCardBean::class.java, BelneTorCardItem(activity))
        adapter.register(ConfigAdHoursCardBean::class.java, HoursCardItem(activity))
        adapter.register(ConfigAdFestivalRemindCardBean::class.java, FestivalRemindCardItem(activity))
        adapter.register(ConfigAdElreVanBaZiTopFunctionEnterCardBean::class.java, ConfigAdZwbzTopFunctionEnterCardBinder(activity))
        adapter.register(ConfigAdBountyTeacherRecommendBean::class.java, BountyTeacherRecommendItem(activity))
        // The consult cards: teachers by category (loaded on a category change), tests, the teacher ranking.
        TeacherListSection().bind(activity, fastListView, adapter)
        adapter.register(ConfigAdBelneTorAndLingQianCardBean::class.java, BelneTorLingQianCard(activity))
        adapter.register(ConfigAdBountyQuestionListBean::class.java, BountyQuestionItem(activity))
        adapter.register(ConfigAdCaiYunMiJiCardBean::class.java, CaiyunMijiCardAdapter(activity))
        adapter.register(ConfigAdCompassTopFunctionEnterCardBean::class.java, ConfigAdCompassTopFunctionEnterCardBinder(activity))
    }

    /** Joins the view model to the screen's list and adapter. */
    open fun attachList(activity: FragmentActivity, fastListView: FastListView?, adapter: RAdapter) {
        context = activity
    }

    override suspend fun processAdList(adBlockList: List<Any>, errScope: CoroutineScope): List<Any> {
        val rows = AdDataGenerator(adBlockList, this).generate(errScope)
        // The rows are shown right after this returns; the screen is told the page has loaded.
        completeCallback?.invoke()
        return rows
    }

    // The data the page's cards show; each is asked for only when a shown block needs it (AdDataGenerator).

    /** 今日运势 of the page's archive; null without an archive or when the request fails. */
    suspend fun getBaZiFortuneInfo(): BaZiFortuneInfoBean? {
        val archive = contactArchive ?: return null
        return suspendCancellableCoroutine { cont ->
            BaZiApi.getFortuneInfo(archive.name, archive.professionalPanApiRequestBirthdayStr, archive.apiRequestGenderStr, BaZiFortuneInfoCallback(cont))
        }
    }

    /** The day's and the week's 运势 of the page's archive. */
    suspend fun getBaZiNewFortuneData(): BaZiNewFortuneDataBean? {
        val archive = contactArchive ?: return null
        return suspendCancellableCoroutine { cont ->
            BaZiApi.getNewFortuneData(archive.name, archive.getBirthFormatByFormatStr("yyyy-MM-dd HH:mm:ss"), archive.gender) { cont.resumeIfActive(it) }
        }
    }

    suspend fun requestHoursOmenFor(): HoursOmenData? = suspendCancellableCoroutine { cont ->
        BaZiApi.getHoursOmen(HoursOmenCallback(cont))
    }

    suspend fun getMelteRioScDataFor(): MelteRioScDataBean? = suspendCancellableCoroutine { cont ->
        HomeRepository.fetchScData(MelteRioScCallback(cont))
    }

    suspend fun getTeacherCateFor(): HttpModel<TeacherCateResult>? = suspendCancellableCoroutine { cont ->
        HomeRepository.fetchTeacherCategories(TEACHER_CATE_SIZE) { cont.resumeIfActive(it) }
    }

    suspend fun getTeacherRankFor(type: String): HttpModel<HttpListModel<MelteRioTeacherRankBean>>? = suspendCancellableCoroutine { cont ->
        HomeRepository.fetchTeacherRank(type) { cont.resumeIfActive(it) }
    }

    suspend fun getShanCeCouponStatusFor(): ShanCeCouponStatusDataBean? = suspendCancellableCoroutine { cont ->
        HomeRepository.fetchCouponStatus(ShanCeCouponStatusCallback(cont))
    }

    suspend fun getBountyQuestionList(): Response<CommonRespBean<BountyQuestionAskListBean>> = fetchBountyQuestionList()

    suspend fun getBountyQuestionCategory(): List<BountyQuestionAskCategoryBean> =
        requestBountyCategoryList()?.filterNotNull() ?: emptyList()

    /** The teachers' news; an empty list when the request fails. */
    suspend fun getBountyTeacherDynamicData(): List<HomeBountyDataTeacherDynamic> =
        com.wz.platform.home.viewmodel.getBountyTeacherDynamicData() ?: emptyList()

    suspend fun requestStringList(): List<String> = suspendCancellableCoroutine { cont ->
        ObreRaRepository.loadStringList(StringListCallback(cont))
    }

    /** The enabled blocks of another ad page (a block's "pageId"). */
    suspend fun requestAdConfig(pageId: String): List<Any?> = suspendCancellableCoroutine { cont ->
        BCPageCommonHelper.loadPage(BCPageConfig.logEnabled, pageId, null, false, pageConfig.cacheMode, null, AdDataCallback(cont, pageConfig))
    }

    /** The block's background picture (its extend's "bgUrl"), set on the block; null when it has none. */
    suspend fun loadBlockBackgroundFor(adBlock: AdBlockModel): Drawable? {
        val url = adBlock.extend?.takeIf { it.isNotEmpty() }?.getJsonString("bgUrl", "")
        val loader = ImageLoaderHolder.getInstance().loader
        if (url.isNullOrEmpty() || loader == null) return null
        return suspendCancellableCoroutine { cont ->
            loader.loadDrawable(context as? android.app.Activity, url) { drawable ->
                adBlock.setBlockBgDrawable(drawable)
                cont.resumeIfActive(drawable)
            }
        }
    }

    /** The yearly price of the compass VIP (the compass top entry card), null when it is not known. */
    suspend fun requestFloatConfig(): Float? = suspendCancellableCoroutine { cont ->
        PayHelper.requestPrice(context, COMPASS_VIP_POINT, callback = FloatCallback(cont))
    }

    /** The yearly price of the Zi Wei VIP (the Zi Wei/BaZi top entry card), null when it is not known. */
    suspend fun requestSecondFloatConfigFor(): Float? = suspendCancellableCoroutine { cont ->
        PayHelper.requestPrice(context, ELREVAN_VIP_POINT, callback = FloatValueCallback(cont))
    }

    private fun <T> kotlinx.coroutines.CancellableContinuation<T>.resumeIfActive(value: T) {
        if (isActive) resumeWith(Result.success(value))
    }

    private companion object {
        const val TEACHER_CATE_SIZE = 10
        // The first pay point of each VIP as VipManager lists them.
        const val COMPASS_VIP_POINT = "103580070"
        const val ELREVAN_VIP_POINT = "103580079"
    }

}
