/*
 * Builds the data beans for the configurable home-screen cards. Each builder combines an
 * AdBlockModel configuration block with fetched lists, almanac data for a Calendar, or random
 * figures. shouldShow decides whether a block may appear at all, and removeFilteredAds strips
 * single entries. Both read the isNeedFilterWhenAppCheck flag from the JSON extend field. Most
 * list builders cap the source list at two or three items and pass on the block's showTitle() and
 * title. The object holds no state of its own, so each call depends only on its arguments and the
 * global configuration it reads.
 */
package app.home.ad

import com.google.gson.Gson
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.velviria.bountycommunity.utils.BountyConfig
import com.melterio.sdk.code.model.http.HttpListModel
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdBountyQuestionListBean
import com.wz.platform.home.bean.ConfigAdBountyServiceRecommendBean
import com.wz.platform.home.bean.ConfigAdBountyTeacherDynamicListBean
import com.wz.platform.home.bean.ConfigAdBountyTeacherRankBean
import com.wz.platform.home.bean.ConfigAdBountyTeacherRecommendBean
import com.wz.platform.home.bean.ConfigAdCaiYunMiJiCardBean
import com.wz.platform.home.bean.ConfigAdCompassTopFunctionEnterCardBean
import com.wz.platform.home.bean.ConfigAdFestivalRemindCardBean
import com.wz.platform.home.bean.ConfigAdHoursCardBean
import com.wz.platform.home.bean.ConfigAdBelneTorAndLingQianCardBean
import com.wz.platform.home.bean.ConfigAdBelneTorCardBean
import com.wz.platform.home.bean.ConfigAdLocationDirectionCardBean
import com.wz.platform.home.bean.ConfigAdElraRoCardBean
import com.wz.platform.home.bean.ConfigAdMelteRioRankListItemBean
import com.wz.platform.home.bean.ConfigAdElreVanBaZiTopFunctionEnterCardBean
import com.wz.platform.home.bean.HomeBountyDataTeacherDynamic
import com.wz.platform.home.bean.StickyTitleListBean
import com.wz.platform.home.bean.MelteRioTeacherRankBean
import com.wz.platform.home.util.GuidePreferences
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random
import app.config.AppConfigHolder
import almanac.data.AlmanacDayQuery
import almanac.AlmanacCalculator
import app.resources.getFormattedString
import appcontext.AppContextProvider
import android.text.TextUtils

/**
 * 首页配置卡片数据构建
 */
object AdCardFactory {

    /**
     * Decides whether a configured block may appear. The guess-like block follows the recommend
     * preference alone. Every other block is hidden only when its extend JSON sets
     * isNeedFilterWhenAppCheck to true, and only when the shortcut below does not apply. A null or
     * empty extend, or a missing key (default false), keeps the block visible.
     */
    fun shouldShow(adBlockModel: AdBlockModel): Boolean {
        val shouldShow = when (adBlockModel.flag) {
            "home_tools_guess_like" -> {
                // 获取推荐功能是否开启
                GuidePreferences.instance.isRecommendOpen
            }

            else -> {
                // The block is shown outright only when both checks are false. If app check is
                // enabled or the account is whitelisted, the block's own extend flag is consulted.
                if (!AppCheckConfig.isAppCheckEnabled() && !AppCheckConfig.isCurrentAccountWhitelisted()) {
                    true
                } else {
                    adBlockModel.extend?.let { extend ->
                        if (extend.isNotEmpty() && extend.getJsonBoolean(
                                "isNeedFilterWhenAppCheck",
                                false
                            )
                        ) {
                            return@let false
                        }
                        true
                    } ?: true
                }
            }
        }
        return shouldShow
    }

    /**
     * Replaces adList with a new list that leaves out entries whose extend JSON sets
     * isNeedFilterWhenAppCheck, without consulting AppCheckConfig. Entries with null or empty
     * extend are kept. A null adList ends up as a new empty list. Example: three entries with the
     * flag set only on the second leave a two-entry list in the original order.
     */
    fun removeFilteredAds(adBlockModel: AdBlockModel) {
        val filteredList = arrayListOf<AdContentModel>()

        adBlockModel.adList?.forEach { adContentModel ->
            val isFiltered = adContentModel.extend?.let { extend ->
                if (extend.isNotEmpty() && extend.getJsonBoolean(
                        "isNeedFilterWhenAppCheck",
                        false
                    )
                ) {
                    true
                } else {
                    false
                }
            } ?: false

            if (!isFiltered) {
                filteredList.add(adContentModel)
            }
        }

        adBlockModel.adList = filteredList
    }

    /**
     * Keeps at most the first two questions, copied into a new list rather than holding the
     * subList itself. Returns null when the bean or its list is null, while an empty list still
     * yields a card with no questions. The last argument is true only when the BountyConfig style
     * type is 1, as in the other bounty builders.
     */
    fun createBountyQuestionListCard(
        adBlockModel: AdBlockModel,
        bountyQuestionAskListResultBean: BountyQuestionAskListBean?
    ): ConfigAdBountyQuestionListBean? {
        return bountyQuestionAskListResultBean?.list?.let {
            val newBountyQuestionList = arrayListOf<BountyQuestionAskBean>()
            if (it.size < 2) {
                newBountyQuestionList.addAll(it)
            } else {
                newBountyQuestionList.addAll(it.subList(0, 2))
            }

            ConfigAdBountyQuestionListBean(
                adBlockModel.showTitle(),
                adBlockModel.title,
                newBountyQuestionList,
                BountyConfig.getStyleType() == 1
            )
        }
    }

    fun createBountyServiceRecommendCard(
        adBlockModel: AdBlockModel,
        recommendList: List<Any?>?
    ): ConfigAdBountyServiceRecommendBean? {
        // Only AdBlockModel entries whose isEnableType() is true are kept; other element types and
        // nulls are dropped. No card is built when nothing survives.
        val bountyServiceList =
            recommendList?.filterIsInstance<AdBlockModel>()?.filter { it.isEnableType() }
                ?.let { it1 -> ArrayList(it1) }
        return if (bountyServiceList != null && bountyServiceList.isNotEmpty()) {
            ConfigAdBountyServiceRecommendBean(
                adBlockModel.showTitle(), adBlockModel.title,
                bountyServiceList, BountyConfig.getStyleType() == 1
            )
        } else {
            null
        }
    }

    /**
     * Same trimming as the question card: at most the first two teachers are copied, and a null
     * list gives null.
     */
    fun createBountyTeacherRecommendCard(
        adBlockModel: AdBlockModel,
        teacherRecommendList: List<TeacherRankingModel>?
    ): ConfigAdBountyTeacherRecommendBean? {
        return teacherRecommendList?.let {
            val newTeacherList = arrayListOf<TeacherRankingModel>()
            if (it.size < 2) {
                newTeacherList.addAll(it)
            } else {
                newTeacherList.addAll(it.subList(0, 2))
            }

            ConfigAdBountyTeacherRecommendBean(
                adBlockModel.showTitle(),
                adBlockModel.title,
                newTeacherList, BountyConfig.getStyleType() == 1
            )
        }
    }

    /**
     * Keeps at most the first three dynamics; a null list gives no card.
     */
    fun createBountyTeacherDynamicListCard(
        adBlockModel: AdBlockModel,
        teacherDynamicList: List<HomeBountyDataTeacherDynamic>?
    ): ConfigAdBountyTeacherDynamicListBean? {
        return teacherDynamicList?.let {
            val newTeacherDynamicList = arrayListOf<HomeBountyDataTeacherDynamic>()
            if (it.size < 3) {
                newTeacherDynamicList.addAll(it)
            } else {
                newTeacherDynamicList.addAll(it.subList(0, 3))
            }

            ConfigAdBountyTeacherDynamicListBean(
                adBlockModel.showTitle(),
                adBlockModel.title,
                newTeacherDynamicList, BountyConfig.getStyleType() == 1
            )
        }
    }

    fun createBountyTeacherRankCard(
        adBlockModel: AdBlockModel,
        teacherRankList: List<TeacherRankingModel>?
    ): ConfigAdBountyTeacherRankBean? {
        // The tip figures are random and not read from teacherRankList. peopleCount lies in
        // 8000..9998 because the upper bound of nextInt is exclusive, and both generators are
        // seeded from the current millisecond.
        val peopleCount = Random(System.currentTimeMillis()).nextInt(8000, 9999)
        // 980..994 divided by 10 gives 98.0..99.4; for example 987 formats as 98.7 and becomes
        // 98.7%. The decimal separator follows the default locale.
        val satisfaction =
            String.format(
                Locale.getDefault(), "%.1f",
                (Random(System.currentTimeMillis()).nextInt(980, 995)) / 10f
            ) + "%"

        // One of five fixed topic strings is picked at random for the tip.
        val questionType = listOf("姻缘", "事业", "财运", "家居布局", "择日").random()

        val desc = R.string.home_recommend_bounty_rank_tips.getFormattedString(
            peopleCount, questionType, satisfaction
        )

        // The tip is formatted even when the list is null, but a card is returned only for a
        // non-null list, trimmed to three entries.
        return teacherRankList?.let {
            val newTeacherRankList = arrayListOf<TeacherRankingModel>()
            if (it.size < 3) {
                newTeacherRankList.addAll(it)
            } else {
                newTeacherRankList.addAll(it.subList(0, 3))
            }
            ConfigAdBountyTeacherRankBean(
                adBlockModel.showTitle(),
                adBlockModel.title,
                newTeacherRankList, BountyConfig.getStyleType() == 1, desc
            )
        }
    }

    fun createLocationDirectionCard(
        adBlockModel: AdBlockModel,
        calendar: Calendar
    ): ConfigAdLocationDirectionCardBean {
        // Almanac data is computed for the given calendar date, and only its caishenfwStr field
        // reaches the card.
        val almanacDayInfo = AlmanacCalculator.getAlmanacData(AppContextProvider.instance.context, calendar, true)

        val bean = ConfigAdLocationDirectionCardBean(
            adBlockModel.showTitle(),
            adBlockModel.title,
            almanacDayInfo.caishenfwStr,
        )
        return bean
    }

    fun createCaiYunMiJiCard(
        miJiData: List<String>,
        adBlockModel: AdBlockModel
    ): ConfigAdCaiYunMiJiCardBean {
        // miJiData must not be empty, because nextInt(0, 0) throws. A second index equal to the
        // first moves one step forward and wraps to 0 past the end, so with two or more items the
        // picks always differ. Example with size 5: first 4, second 4 becomes 5, which wraps to 0.
        // With a single item both picks are index 0.
        val size = miJiData.size
        val nextInt1 = Random(System.currentTimeMillis()).nextInt(0, size)
        // 与第一个下标相同时后移一位，越界则回到开头
        val nextInt = Random(System.currentTimeMillis() + size)
            .nextInt(0, size)
            .let { index ->
                if (index == nextInt1) index + 1 else index
            }
        val nextInt2 = if (nextInt >= miJiData.size) nextInt - miJiData.size else nextInt
        val newList = arrayListOf(
            miJiData[nextInt1], miJiData[nextInt2]
        )
        // A null contentType or content becomes an empty string in the jump target.
        return ConfigAdCaiYunMiJiCardBean(
            adBlockModel.showTitle(), adBlockModel.title, newList,
            JumpContentBean(adBlockModel.contentType ?: "", adBlockModel.content ?: "")
        )
    }

    fun createCompassTopFunctionEnterCard(
        fortune: BaZiFortuneInfoBean,
        cateList: List<BountyQuestionAskCategoryBean>,
        answerCount: Float
    ): ConfigAdCompassTopFunctionEnterCardBean {

        // Takes one random similar-problem text per category. Categories whose list is null or
        // empty, or whose picked entry has null content, add nothing, so the result can be shorter
        // than cateList.
        val list = cateList.mapNotNull { category ->
            category.similarProblems
                ?.takeIf { it.isNotEmpty() }
                ?.random()
                ?.content
        }

        // answerCount is shown rounded to a whole number and again divided by 365 with two
        // decimals; for example 730 gives 730 and 2.00.
        return ConfigAdCompassTopFunctionEnterCardBean(
            fortune.self.name ?: "",
            fortune.today,
            list,
            String.format(Locale.getDefault(), "%.0f", answerCount),
            String.format(Locale.getDefault(), "%.2f", answerCount / 365f),
        )
    }

    /**
     * Bundles the calendar with its almanac data; the BelneTor and combined cards below are built
     * the same way.
     */
    fun createHoursCard(calendar: Calendar): ConfigAdHoursCardBean {
        val almanacDayInfo = AlmanacCalculator.getAlmanacData(AppContextProvider.instance.context, calendar, true)
        return ConfigAdHoursCardBean(
            calendar,
            almanacDayInfo
        )
    }

    fun createFestivalRemindCard(
        calendar: Calendar
    ): ConfigAdFestivalRemindCardBean {
        // The result of getUpcomingDays for this calendar with argument 2 is stored beside the
        // calendar.
        val holidays = AlmanacDayQuery.getUpcomingDays(calendar, 2)
        return ConfigAdFestivalRemindCardBean(calendar, holidays)
    }

    fun createBelneTorAndLingQianCard(
        calendar: Calendar
    ): ConfigAdBelneTorAndLingQianCardBean {
        return ConfigAdBelneTorAndLingQianCardBean(
            calendar,
            AlmanacCalculator.getAlmanacData(AppContextProvider.instance.context, calendar, true)
        )
    }

    fun createBelneTorCard(
        calendar: Calendar
    ): ConfigAdBelneTorCardBean {
        return ConfigAdBelneTorCardBean(
            calendar,
            AlmanacCalculator.getAlmanacData(AppContextProvider.instance.context, calendar, true)
        )
    }

    fun createElraRoCard(
        adBlockModel: AdBlockModel,
        calendar: Calendar
    ): ConfigAdElraRoCardBean {

        // The block title doubles as the card background URL and is also the third value of the
        // jump target. bgUrl instead comes from the extend JSON and is empty when extend is null
        // or empty.
        val cardBgUrl = adBlockModel.title
        val extend = adBlockModel.extend
        val bgUrl = if (!TextUtils.isEmpty(extend)) extend.getJsonString("bgUrl") else ""
        val lunarDayAndFestival = AlmanacDayQuery.getLunarDayAndFestival(calendar)
        // rand1 lies in 5000..8999. rand2 is seeded with the time plus rand1 so its sequence
        // differs from the first, and both fill the count tip.
        val rand1 = Random(System.currentTimeMillis()).nextInt(5000, 9000)
        val rand2 = Random(System.currentTimeMillis() + rand1).nextInt(5000, 9000)
        val count = R.string.home_recommend_elraro_count_tip.getFormattedString(rand1, rand2)
        val adContentInfo = JumpContentBean(
            adBlockModel.contentType ?: "",
            adBlockModel.content ?: "",
            cardBgUrl
        )
        return ConfigAdElraRoCardBean(cardBgUrl, bgUrl, count, lunarDayAndFestival, adContentInfo)
    }

    /**
     * Parses the block's extend JSON into the sticky title bean; any parse exception falls back to
     * a default-constructed bean.
     */
    fun parseStickyTitle(adBlockModel: AdBlockModel): StickyTitleListBean {
        val gson = Gson()
        return try {
            gson.fromJson(adBlockModel.extend, StickyTitleListBean::class.java)
        } catch (e: Exception) {
            StickyTitleListBean()
        }
    }

    fun createMelteRioRankListItem(
        adBlockModel: AdBlockModel,
        melteRioTeacherRankingListResultData: HttpListModel<MelteRioTeacherRankBean>?
    ): ConfigAdMelteRioRankListItemBean? {
        // Keeps up to three rankings. Unlike the builders above, it passes the subList on directly
        // instead of copying it, so the list stays a view of the response list. A null result or
        // list gives null.
        return melteRioTeacherRankingListResultData?.list?.let { teacherRankList ->
            val list =
                if (teacherRankList.size >= 3) {
                    teacherRankList.subList(0, 3)
                } else {
                    teacherRankList
                }
            ConfigAdMelteRioRankListItemBean(list)
        }
    }

    fun createElreVanBaZiTopFunctionEnterCard(
        cateList: List<BountyQuestionAskCategoryBean>,
        answerCount: Float
    ): ConfigAdElreVanBaZiTopFunctionEnterCardBean {

        // Uses the same per-category random pick as the compass card, plus the product-group flag
        // and the rounded answer count.
        val list = cateList.mapNotNull { category ->
            category.similarProblems
                ?.takeIf { it.isNotEmpty() }
                ?.let { list: List<BountyQuestionPublishSimilarBean> ->
                    list.random()
                }?.content
        }

        return ConfigAdElreVanBaZiTopFunctionEnterCardBean(
            list,
            AppConfigHolder.instance.isProductGroupA(),
            String.format(Locale.getDefault(), "%.0f", answerCount)
        )
    }

    /**
     * True when any element is an AdBlockModel that is enabled and whose flag is one of
     * blockFlags. Other elements are skipped, and an empty blockFlags never matches.
     */
    fun containsBlockFlag(adList: List<Any?>, vararg blockFlags: String): Boolean {
        return adList.any { (it as? AdBlockModel)?.isEnableType() == true &&  blockFlags.contains((it as? AdBlockModel)?.flag) }
    }
}
