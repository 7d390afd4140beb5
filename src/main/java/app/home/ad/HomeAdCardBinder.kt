/*
 * Registers the views for the fortune, daily summary, week fortune and hours omen cards with the
 * shared adapter, and builds those four bean types from calendar and fortune data. bind calls the
 * base bind first, so the base class holds the list view and adapter for row refreshes. The
 * builders keep no state; the daily summary card draws random questions and the fortune card
 * chooses today's or tomorrow's data.
 */
package app.home.ad

import androidx.fragment.app.FragmentActivity
import com.wz.platform.base.ext.isSameDay
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean
import com.wz.platform.bazi.bean.HoursOmenData
import com.wz.platform.home.bean.ConfigAdFortuneCardBean
import com.wz.platform.home.bean.ConfigAdHoursOmenDataCardBean
import com.wz.platform.home.bean.ConfigAdNewDailyFortuneSummeryCardBean
import com.wz.platform.home.bean.ConfigAdNewWeekFortuneCardBean
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import com.wz.platform.home.ui.adapter.DailySummaryCardDelegate
import com.wz.platform.home.ui.adapter.FortuneAdCardAdapter
import com.wz.platform.home.ui.adapter.HoursOmenCardItem
import com.wz.platform.home.ui.adapter.WeekFortuneCardItem
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.repository.dto.model.AdBlockModel
import android.text.TextUtils
import java.util.Calendar
import kotlin.random.Random

class HomeAdCardBinder : BaseAdCardBinder() {
    private var fortuneCardDelegate: FortuneAdCardAdapter? = null

    override fun bind(activity: FragmentActivity, fastListView: FastListView, adapter: RAdapter) {
        super.bind(activity, fastListView, adapter)
        // Each call to bind creates fresh delegates tied to the given activity and registers them
        // by bean class; only the fortune delegate is also kept in a field.
        fortuneCardDelegate = FortuneAdCardAdapter(activity)
        adapter.register(
            ConfigAdFortuneCardBean::class.java,
            fortuneCardDelegate!!
        )
        val dailySummaryCardDelegate = DailySummaryCardDelegate(activity)
        val weekCardAdapter = WeekFortuneCardItem(activity)
        val hoursOmenCardItem = HoursOmenCardItem(activity)
        // 每日总结卡片ad
        adapter.register(
            ConfigAdNewDailyFortuneSummeryCardBean::class.java,
            dailySummaryCardDelegate
        )
        // 运势周报
        adapter.register(
            ConfigAdNewWeekFortuneCardBean::class.java,
            weekCardAdapter
        )
        // 24时辰
        adapter.register(
            ConfigAdHoursOmenDataCardBean::class.java,
            hoursOmenCardItem
        )
    }

    /**
     * 时辰卡片
     */
    fun createHoursOmenCard(
        calendar: Calendar,
        omenData: HoursOmenData
    ): ConfigAdHoursOmenDataCardBean {
        return ConfigAdHoursOmenDataCardBean(calendar, omenData)
    }

    fun createDailySummaryCard(
        calendar: Calendar,
        baziNewFortune: BaZiNewFortuneDataBean,
        scQuestionList: List<MelteRioScSingleQuestionInfo>
    ): ConfigAdNewDailyFortuneSummeryCardBean {
        // With an empty list all three questions stay null. Otherwise each comes from its own
        // generator seeded with the time plus 0, 2 or 5, so the picks are independent and may
        // repeat the same question.
        var q1: MelteRioScSingleQuestionInfo? = null
        var q2: MelteRioScSingleQuestionInfo? = null
        var q3: MelteRioScSingleQuestionInfo? = null
        if (scQuestionList.isNotEmpty()) {
            q1 = Random(System.currentTimeMillis())
                .let { scQuestionList[it.nextInt(0, scQuestionList.size)] }
            q2 = Random(System.currentTimeMillis() + 2)
                .let { scQuestionList[it.nextInt(0, scQuestionList.size)] }
            q3 = Random(System.currentTimeMillis() + 5)
                .let { scQuestionList[it.nextInt(0, scQuestionList.size)] }
        }
        return ConfigAdNewDailyFortuneSummeryCardBean(baziNewFortune.today, calendar, q1, q2, q3)
    }

    fun createWeekFortuneCard(
        calendar: Calendar,
        baziNewFortune: BaZiNewFortuneDataBean
    ): ConfigAdNewWeekFortuneCardBean {
        //运势周报卡片
        return ConfigAdNewWeekFortuneCardBean(baziNewFortune.week, calendar)
    }

    fun createFortuneCard(
        fortuneInfoBean: BaZiFortuneInfoBean,
        calendar: Calendar,
        adBlockModel: AdBlockModel
    ): ConfigAdFortuneCardBean {
        //玄学卡片
        val extend = adBlockModel.extend
        // isInFortunePage is read from the extend JSON only when extend is non-empty, and is false
        // otherwise.
        val fortuneSelCardIsInFortunePage =
            if (!TextUtils.isEmpty(extend)) extend.getJsonBoolean("isInFortunePage") else false
        // Compares the current date with calendar. The same day uses today's fortune; any other
        // date, past or future, uses tomorrow's.
        val today = Calendar.getInstance().isSameDay(calendar)
        val fortuneModel = if (today) fortuneInfoBean.today else fortuneInfoBean.tomorrow
        return ConfigAdFortuneCardBean(
            today, fortuneModel, fortuneInfoBean.self,
            fortuneSelCardIsInFortunePage
        )
    }
}
