/*
 * Builds the ordered list of home-screen cards from a configured list of ad blocks. generate keeps
 * only the AdBlockModel entries that AdCardFactory.shouldShow accepts. It then starts, in the
 * caller's scope, one background load per kept block, plus one async load for each data source
 * whose block flag is present. Once those loads finish, it walks the kept blocks in their original
 * order and turns each one into at most one entry, using the loaded data and the view model's
 * current day calendar. An entry is either a card bean or the unchanged block.
 */
package com.wz.platform.home.viewmodel

import app.home.ad.AdCardFactory
import user.UserManager
import com.wz.platform.base.ext.launchMain
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.home.bean.ConfigAdMelteRioShanCeQuestionListBean
import com.wz.platform.home.bean.ConfigAdMelteRioTeacherItemBean
import com.wz.platform.home.bean.ConfigAdZwBzEnterCardBean
import app.common.isNotNull
import app.config.AppConfigHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import oms.mmc.repository.dto.model.AdBlockModel
import settings.AppSettings

/**
 * Holds the raw ad list and the view model for generate; the list is only read, and every loader
 * here receives this same view model.
 */
internal class AdDataGenerator(
    private val originAdList: List<Any>,
    private val viewModel: CommonConfigAdViewModel
) {
    /**
     * Suspends until every started load is done and returns a new list in the order of the kept
     * blocks, mixing card beans with pass-through AdBlockModel items. A load that throws makes its
     * await rethrow, so generate fails as a whole rather than skipping that card; the loads are
     * children of scope, so cancelling scope cancels them.
     */
    suspend fun generate(scope: CoroutineScope): ArrayList<Any> {
        // Every entry that is not an AdBlockModel is dropped here, so the later is-checks on items
        // of needShowAdList always succeed.
        val needShowAdList = originAdList.filter { item ->
            item is AdBlockModel && AdCardFactory.shouldShow(item)
        }

        // These start before the flag-specific loads, so all run concurrently; their results are
        // discarded and only their completion is awaited further down.
        val commonDeferred = needShowAdList.map { item ->
            scope.async {
                AdBlockBackgroundLoader(viewModel, item).invoke(this)
            }
        }

        // Stays false unless the coupon check below runs and reports status 0 or 1.
        var enableShanCe = false

        // The fortune bean feeds both the fortune card and the compass entry card, so either flag
        // starts this load.
        val teacherAdBaZiDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_fortune_card"
            ) || AdCardFactory.containsBlockFlag(
                needShowAdList, "block_wz_compass_top_function_enter"
            )
        ) {
            scope.async {
                BaZiFortuneInfoLoader(viewModel).invoke(this)
            }
        } else null

        // The daily summary and week cards read the same bean, so one load serves both flags.
        val teacherAdDailySummeryJishaDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_fortune_daily_summery_card",
                "block_fortune_week_content_card"
            )
        ) {
            scope.async {
                BaZiNewFortuneDataLoader(viewModel).invoke(this)
            }
        } else null

        val hoursOmenDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_hours_omen_data"
            )
        ) {
            scope.async {
                HoursOmenLoader(viewModel).invoke(this)
            }
        } else null

        // This list also goes into the daily summary card; when the load is not started, that card
        // gets an empty list.
        val shanCeListDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_shance_list_card"
            )
        ) {
            scope.async {
                MelteRioScDataLoader(viewModel).invoke(this)
            }
        } else null

        val zixunTeacherListDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_zixun_teacher_list_card"
            )
        ) {
            scope.async {
                TeacherCateLoader(viewModel).invoke(this)
            }
        } else null

        val zixunTeacherRankDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_zixun_teacher_rank_card"
            )
        ) {
            scope.async {
                TeacherRankLoader(viewModel).invoke(this)
            }
        } else null

        //只在包含免费限时活动闪测卡片并且支持的情况下才进行请求
        if (AppSettings.getInstance().isShanCeCouponSupported()) {
            val containsFreeActivityShanCe = AdCardFactory.containsBlockFlag(
                needShowAdList, "block_shance_list_card"
            )
            // The await inside this branch suspends generate, so the loads created after this
            // block start only once the coupon status has arrived; the loads created above are
            // already running.
            if (containsFreeActivityShanCe) {
                //获取优惠券状态
                val shanCeCouponStatusDeferred = scope.async { CouponStatusLoader(viewModel).invoke(this) }
                //读取优惠券状态
                shanCeCouponStatusDeferred.await()?.run {
                    // A null response leaves enableShanCe false; any other status, for example 2,
                    // also gives false.
                    enableShanCe = (status == 0 || status == 1)
                }
            }
        }

        // The card is built from the nested data.data of this response, read after all loads
        // finish.
        val bountyQuestionAskListDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_bounty_question_list_card"
            )
        ) {
            scope.async {
                viewModel.loadBountyQuestionList()
            }
        } else null

        val bountyTeacherDynamicDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_bounty_teacher_dynamic_list_card"
            )
        ) {
            scope.async { viewModel.loadBountyTeacherDynamic() }
        } else null

        val dailyGuideCaiyunMiJiDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "daily_guide_caiyun_miji"
            )
        ) {
            scope.async { viewModel.loadStringList() }
        } else null

        // The rank card and the recommend card share this one rank list, so either flag starts the
        // load.
        val bountyCardTeacherRankDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "bounty_card_teacher_rank"
            ) || AdCardFactory.containsBlockFlag(
                needShowAdList, "bounty_card_teacher_recommend"
            )
        ) {
            scope.async { viewModel.loadBountyTeacherRank() }
        } else null

        // These categories feed both the compass entry card and the ZwBz entry card.
        val compassTopFucntionEnterDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_wz_compass_top_function_enter",
                "block_wz_zwbz_top_function_enter"
            )
        ) {
            scope.async { viewModel.loadBountyQuestionCategories() }
        } else null

        val serviceRecommendDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "bounty_card_service_recommend"
            )
        ) {
            // Stays empty unless an enabled service-recommend block carries a pageId.
            var objectsRecommendTypeId = ""
            // If several enabled blocks carry this flag, each one overwrites the id, so the pageId
            // of the last such block wins; disabled blocks are skipped.
            for (item in needShowAdList) {
                if (item is AdBlockModel) {
                    if (item.isEnableType) {
                        when (item.flag) {
                            "bounty_card_service_recommend" -> {
                                val pageIdTemp = item.extend
                                // A missing pageId key yields the "" default.
                                objectsRecommendTypeId = pageIdTemp.getJsonString(
                                    "pageId", ""
                                )
                            }
                        }
                    }
                }
            }
            // An empty id starts no load, so serviceRecommendDeferred is null and the recommend
            // block later adds nothing.
            if (!objectsRecommendTypeId.isNullOrEmpty()) {
                scope.async {
                    //根据id获取大咖服务推荐列表
                    viewModel.loadAdConfig(objectsRecommendTypeId)
                }
            } else null
        } else null

        // 方向与位置卡片
        var compassSensorManager: BaseCompassSensorManager? = null
        // generate never awaits this block, and the location card added later is built only from
        // the block and the calendar.
        if (AdCardFactory.containsBlockFlag(
                needShowAdList, "home_location_direction_block"
            )
        ) {
            //注册方向监听
            scope.launchMain {
                // A null provider gives a null manager, and that null is still bound; nothing is
                // bound when the adapter itself is null.
                compassSensorManager = viewModel.compassSensorManagerProvider?.invoke()
                viewModel.locationDirectionAdapter?.bindSensorManager(compassSensorManager)
            }
        }

        // The compass entry card needs this value to be non-null, along with non-empty categories
        // and the fortune bean.
        val compassTopDirectionDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_wz_compass_top_function_enter"
            )
        ) {
            scope.async {
                viewModel.loadFloatConfig()
            }
        } else null

        // Runs only for logged-in users; otherwise the ZwBz entry card falls back to a direction
        // of 0F.
        val zwBzTopFucntionEnterDeferred = if (AdCardFactory.containsBlockFlag(
                needShowAdList, "block_wz_zwbz_top_function_enter"
            ) && UserManager.getInstance().isLogin
        ) {
            scope.async { SecondFloatConfigLoader(viewModel).invoke(this) }
        } else null

        // The background loads are awaited first; the awaits that follow run one after another,
        // but their work has already been running concurrently.
        commonDeferred.forEach { it.await() }

        // When the load is not started or returns null, this is an empty list, which also disables
        // the shance card.
        val shanCeList = shanCeListDeferred?.await()?.parseToSingleQuestionInfoList() ?: emptyList()
        val result = ArrayList<Any>()
        val teacherListResp = zixunTeacherListDeferred?.await()?.data
        val zixunTeacherRankResp = zixunTeacherRankDeferred?.await()
        val bountyQuestionAskListResp = bountyQuestionAskListDeferred?.await()?.data?.data
        val bountyDynamicListResp = bountyTeacherDynamicDeferred?.await()
        val baZiFortuneInfoBean = teacherAdBaZiDeferred?.await()
        val teacherAdDailySummeryJishaDataBean = teacherAdDailySummeryJishaDeferred?.await()
        val hoursOmenDataBean = hoursOmenDeferred?.await()
        val caiYunListData = dailyGuideCaiyunMiJiDeferred?.await()
        val bountyCardTeacherRankTemp = bountyCardTeacherRankDeferred?.await()
        val objectsRecommendTemp = serviceRecommendDeferred?.await()
        val compassTopFucntionEnterData = compassTopFucntionEnterDeferred?.await()
        val direction = compassTopDirectionDeferred?.await()
        val zwBzTopFucntionEnterData = zwBzTopFucntionEnterDeferred?.await()
        // Each block yields at most one entry. When a data guard in a branch condition fails, no
        // later branch matches the same flag, so the block reaches else and is added as the raw
        // AdBlockModel. For example, a shance list block with no questions ends up as the raw
        // block.
        needShowAdList.forEach { item ->
            if (item is AdBlockModel) {
                when {
                    "block_shance_list_card" == item.flag && shanCeList.isNotEmpty() -> {
                        // toMutableList copies the questions, so the bean never holds the same
                        // list object as shanCeList.
                        val teacherAd = ConfigAdMelteRioShanCeQuestionListBean(enableShanCe, shanCeList.toMutableList(), 0, item.title, item.showTitle(), item.showTitleMoreMenu())
                        result.add(teacherAd)
                    }
                    "block_zixun_teacher_list_card" == item.flag && teacherListResp != null -> {
                        val teacherAd = ConfigAdMelteRioTeacherItemBean(title = item.title, cateInfo = teacherListResp, teacherList = null, isShowTitle = item.showTitle())
                        result.add(teacherAd)
                    }
                    "block_zixun_teacher_rank_card" == item.flag && zixunTeacherRankResp != null -> {
                        // The factory may return null, in which case this block adds nothing and
                        // is not passed through.
                        val teacherAd = AdCardFactory.createMelteRioRankListItem(item, zixunTeacherRankResp.data)
                        teacherAd?.let {
                            result.add(teacherAd)
                        }
                    }
                    "block_bounty_question_list_card" == item.flag && isNotNull(bountyQuestionAskListResp) -> { // 悬赏问题列表
                        val teacherAd = AdCardFactory.createBountyQuestionListCard(item, bountyQuestionAskListResp)
                        teacherAd?.let {
                            result.add(teacherAd)
                        }
                    }
                    "block_fortune_card" == item.flag && baZiFortuneInfoBean != null -> {
                        // Here a null helper or a null card drops the block entirely; only a null
                        // fortune bean, checked in the condition, makes it pass through raw.
                        val fortuneAd = viewModel.getTeacherAdapterHelper()
                            ?.createFortuneCard(baZiFortuneInfoBean, viewModel.currentDayCalendar, item)
                        fortuneAd?.let {
                            result.add(fortuneAd)
                        }
                    }
                    "block_fortune_daily_summery_card" == item.flag && teacherAdDailySummeryJishaDataBean != null -> {
                        val fortuneAd = viewModel.getTeacherAdapterHelper()
                            ?.createDailySummaryCard(viewModel.currentDayCalendar, teacherAdDailySummeryJishaDataBean, shanCeList)
                        fortuneAd?.let {
                            result.add(fortuneAd)
                        }
                    }
                    "block_fortune_week_content_card" == item.flag && teacherAdDailySummeryJishaDataBean != null -> {
                        val fortuneAd = viewModel.getTeacherAdapterHelper()
                            ?.createWeekFortuneCard(viewModel.currentDayCalendar, teacherAdDailySummeryJishaDataBean)
                        fortuneAd?.let {
                            result.add(fortuneAd)
                        }
                    }
                    "block_hours_omen_data" == item.flag && hoursOmenDataBean != null -> {
                        val fortuneAd = viewModel.getTeacherAdapterHelper()
                            ?.createHoursOmenCard(viewModel.currentDayCalendar, hoursOmenDataBean)
                        fortuneAd?.let {
                            result.add(fortuneAd)
                        }
                    }
                    "block_belnetor_and_lingqian_card" == item.flag -> {
                        // The cards from here to the festival card depend only on the calendar, so
                        // they are always added.
                        result.add(AdCardFactory.createBelneTorAndLingQianCard(viewModel.currentDayCalendar))
                    }
                    "block_belnetor_card" == item.flag -> {
                        result.add(AdCardFactory.createBelneTorCard(viewModel.currentDayCalendar))
                    }
                    "block_hours_info_card" == item.flag -> {
                        result.add(AdCardFactory.createHoursCard(viewModel.currentDayCalendar))
                    }
                    "block_festival_remind_card" == item.flag -> {
                        result.add(AdCardFactory.createFestivalRemindCard(viewModel.currentDayCalendar))
                    }
                    "block_zw_bz_enter" == item.flag -> {
                        // Login state is read while the list is built: 1 when logged in, 0
                        // otherwise.
                        val cardAdBean = ConfigAdZwBzEnterCardBean(if (UserManager.getInstance().isLogin) 1 else 0)
                        result.add(cardAdBean)
                    }
                    "block_elraro_card" == item.flag -> {
                        result.add(AdCardFactory.createElraRoCard(item, viewModel.currentDayCalendar))
                    }
                    "home_title_bar" == item.flag -> {
                        // Whatever parseStickyTitle returns is added, with no null check.
                        result.add(AdCardFactory.parseStickyTitle(item))
                    }
                    "block_bounty_teacher_dynamic_list_card" == item.flag -> { //大咖动态。
                        // In this branch and the ones after it, the data check sits inside the
                        // branch, so null or empty data drops the block instead of passing it
                        // through.
                        if (!bountyDynamicListResp.isNullOrEmpty()) {
                            AdCardFactory.createBountyTeacherDynamicListCard(item, bountyDynamicListResp)?.let {
                                result.add(it)
                            }
                        }
                    }
                    "daily_guide_caiyun_miji" == item.flag -> {
                        if (!caiYunListData.isNullOrEmpty()) {
                            AdCardFactory.createCaiYunMiJiCard(caiYunListData, item)?.let {
                                result.add(it)
                            }
                        }
                    }
                    "bounty_card_teacher_rank" == item.flag -> {//老师排名
                        if (!bountyCardTeacherRankTemp.isNullOrEmpty()) {
                            // Also built from the shared rank list loaded for
                            // bounty_card_teacher_recommend.
                            AdCardFactory.createBountyTeacherRankCard(item, bountyCardTeacherRankTemp)?.let {
                                result.add(it)
                            }
                        }
                    }
                    "bounty_card_service_recommend" == item.flag -> {//大咖服务推荐
                        if (!objectsRecommendTemp.isNullOrEmpty()) {
                            AdCardFactory.createBountyServiceRecommendCard(item, objectsRecommendTemp)?.let {
                                result.add(it)
                            }
                        }
                    }
                    "bounty_card_teacher_recommend" == item.flag -> {//大咖推荐
                        if (!bountyCardTeacherRankTemp.isNullOrEmpty()) {
                            AdCardFactory.createBountyTeacherRecommendCard(item, bountyCardTeacherRankTemp)?.let {
                                result.add(it)
                            }
                        }
                    }
                    "home_location_direction_block" == item.flag -> {//方向与位置。
                        // Always added; the sensor manager bound earlier is not passed in.
                        result.add(AdCardFactory.createLocationDirectionCard(item, viewModel.currentDayCalendar))
                    }
                    "block_wz_compass_top_function_enter" == item.flag && baZiFortuneInfoBean != null -> {//罗盘功能入口。
                        // With no fortune bean the block passes through raw, but with empty
                        // categories or a null direction it is dropped.
                        if (!compassTopFucntionEnterData.isNullOrEmpty() && direction != null) {
                            result.add(
                                AdCardFactory.createCompassTopFunctionEnterCard(
                                    baZiFortuneInfoBean,
                                    compassTopFucntionEnterData,
                                    direction,
                                )
                            )
                        }
                    }
                    "block_wz_zwbz_top_function_enter" == item.flag -> {//紫微功能入口。
                        if (!compassTopFucntionEnterData.isNullOrEmpty()) {
                            // A logged-out user, or a missing second-floor value, gives 0F.
                            val zwBzDirection = if (UserManager.getInstance().isLogin && zwBzTopFucntionEnterData != null) {
                                zwBzTopFucntionEnterData
                            } else {
                                0F
                            }
                            result.add(
                                AdCardFactory.createElreVanBaZiTopFunctionEnterCard(
                                    compassTopFucntionEnterData,
                                    zwBzDirection
                                )
                            )
                        }
                    }
                    else -> {
                        result.add(item)
                    }
                }
            }
        }

        // Runs after all mapping, on every result entry that is still an AdBlockModel; card beans
        // are left untouched.
        if (AppCheckConfig.isAppCheckEnabled()) {
            result.forEach {
                if (it is AdBlockModel) {
                    AdCardFactory.removeFilteredAds(it)
                }
            }
        }

        return result

    }
}
