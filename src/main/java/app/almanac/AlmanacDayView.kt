/*
 * Fills a day-detail layout for one Calendar moment. setData builds almanac data for the date,
 * works out the index of the current two-hour period and its stem-branch label, and writes the
 * date, suitable and avoided items, zodiac text and two two-color labels into the bound views. The
 * period index, the label and the per-period suitable and avoided strings are packed into a
 * HuangDaoShiChenDataBean and handed to binding.d. The layout is inflated in init before setData
 * can run, and setData can be called again to redraw for another moment.
 */
package app.almanac

import almanac.AlmanacCalculator
import almanac.LunarHelper
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import oms.mmc.numerology.Lunar
import oms.mmc.numerology.LunarConverter
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.common.bean.AlmanacData
import com.wz.platform.home.controler.FunctionJumpController
import app.status.PaidStatusManager
import app.resources.getColor
import app.resources.getResString as getString
import app.resources.getStringArray
import app.resources.setOnClick
import config.api.JumpRoutes
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.bean.HuangDaoShiChenDataBean
import oms.mmc.fortunetelling.fate.elrevan.databinding.ViewYunshiHuangdaoJiriBinding
import appcontext.AppContextProvider
import java.util.Calendar

/**
 * 黄历日视图
 * - 显示黄历信息和时辰信息
 */
class AlmanacDayView(context: Context) : FrameLayout(context) {

    private val binding: ViewYunshiHuangdaoJiriBinding

    init {
        // Passing this with attachToRoot true adds the inflated layout as a child of this
        // FrameLayout, and binding is bound to the view that inflate returns.
        val view = LayoutInflater.from(context).inflate(R.layout.view_yunshi_huangdao_jiri, this, true)
        binding = ViewYunshiHuangdaoJiriBinding.bind(view)
    }

    private fun createColoredText(text: String, color: Int): SpannableString {
        val ss = SpannableString(text)
        // The span covers the whole string and is exclusive at both ends, so text appended next to
        // it in a builder does not take its color.
        ss.setSpan(ForegroundColorSpan(color), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * 详情点击
     */
    private fun onDetailClick(v: View) {
        FunctionJumpController.instance.openModule(context, JumpRoutes.homeSectionTwo, "")
    }

    /**
     * 设置日历数据
     * - 更新黄历信息
     * - 更新时辰信息
     */
    fun setData(calendar: Calendar) {

        // The almanac data is built with the app-wide context from AppContextProvider, while
        // LunarHelper below uses this view's own context.
        val almanacDateData: AlmanacData = AlmanacCalculator.buildData(AppContextProvider.instance.context, calendar)

        val lunar = LunarConverter.solarToLunar(calendar)
        var shiChenIndex = Lunar.getLunarTime(calendar[Calendar.HOUR_OF_DAY])
        // An index of 12 is folded to 0, so it selects the same entries in the suitable and
        // avoided arrays below, and the same stem-branch offset, as index 0.
        if (shiChenIndex == 12) {
            shiChenIndex = 0
        }
        val almanacStrings = LunarHelper(context)
        val timeGanzhi = lunar.getCyclicalTime()
        val ganIndex = Lunar.getTianGanIndex(timeGanzhi)
        val zhiIndex = Lunar.getDiZhiIndex(timeGanzhi)
        // The period index is added to the stem and branch indexes of lunar.getCyclicalTime()
        // before the lookup; with shiChenIndex 3, the stem at ganIndex + 3 is requested.
        val gan = Lunar.getTianGanString(ganIndex + shiChenIndex, almanacStrings).trim()
        val zhi = Lunar.getDiZhiString(zhiIndex + shiChenIndex, almanacStrings).trim()
        val timeCn = gan + zhi + getString(R.string.almanac_day_hour_suffix)
        val shiChenSuggestArray = getStringArray(R.array.almanac_day_hour_suitable)
        val shiChenAvoidArray = getStringArray(R.array.almanac_day_hour_avoid)
        val shiChenSuggest = shiChenSuggestArray[shiChenIndex]
        val shiChenAvoid = shiChenAvoidArray[shiChenIndex]

        // Items arrive joined by '#', so "a#b" is shown as "a b".
        val suitable = almanacDateData.yidata.toString().replace("#", " ")
        val avoid = almanacDateData.jidata.toString().replace("#", " ")

        binding.i.text = almanacDateData.lunarDateStr
        binding.k.text = suitable
        binding.f.text = avoid
        binding.b.text = "${almanacDateData.animalzcStr} ${almanacDateData.animalcsnsStr}"

        val x = createColoredText(getString(R.string.almanac_day_label_a1), getColor(R.color.almanac_day_label_first))
        val j = createColoredText(getString(R.string.almanac_day_label_a2), getColor(R.color.almanac_day_label_second))
        binding.h.text = SpannableStringBuilder().apply { append(x);append(j) }

        val jianchu = createColoredText(getString(R.string.almanac_day_label_b1), getColor(R.color.almanac_day_label_first))
        val chu = createColoredText(getString(R.string.almanac_day_label_b2), getColor(R.color.almanac_day_label_second))
        binding.j.text = SpannableStringBuilder().apply { append(jianchu);append(chu) }

        val huang = HuangDaoShiChenDataBean().apply {
            this.shiChenIndex = shiChenIndex
            // Takes the characters at positions 2 and 3, so animalzcStr needs at least four
            // characters or substring throws.
            this.animalStr = almanacDateData.animalzcStr.substring(2, 4)
            this.avoid = shiChenAvoid
            this.suggest = shiChenSuggest
            this.timeCn = timeCn
            this.jiPosition = almanacDateData.animalfwStr
            this.time = almanacDateData.solarShichen.trim()
            // Only -1 is kept as it is and any other value becomes 1, so [-1, 0, 2] becomes [-1,
            // 1, 1].
            this.jiXiongArr = almanacDateData.shichenxiongji.map { if(it == -1) -1 else 1 }
        }
        binding.d.setShiChen(huang)

        //平台未通过检测
        if(AppCheckConfig.isAppCheckEnabled() && !PaidStatusManager.getInstance().shouldShowAds()){
            // binding.e is visible only when app check is enabled and PaidStatusManager says ads
            // should not be shown; every other combination hides it.
            binding.e.visibility = VISIBLE
        }else{
            binding.e.visibility = GONE
        }
        //点击
        binding.e.setOnClick {
            // The listener is attached on each setData call, whether or not binding.e is visible.
            onDetailClick(it)
        }
    }
}
