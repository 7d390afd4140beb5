/*
 * Keeps one fortune-slip draw per day: the chosen index, whether it has been drawn, and the
 * fetched slip data. initDailyIndex restores or creates a preference record of the form
 * day,index,flag and then calls fetchFortune, which requests the slip for the current index and
 * stores the reply. markDrawn flips the stored flag to 1. initDailyIndex must run first, since
 * until then drawIndex is -1 and that is the value fetchFortune sends.
 */
package app.home.promo

import com.wz.platform.home.bean.JieQianDataBean
import com.wz.platform.home.util.GuidePreferences
import callback.DataCallback
import callback.Callback
import response.HttpResponse
import app.home.remote.JieQianRepository
import kotlin.random.Random
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 每日灵签状态管理
 */
class FortuneDrawState {

    private var drawIndex = -1
    private var data: JieQianDataBean? = null
    private var flagged: Boolean = false

    // 获取每日灵签
    fun fetchFortune(callback: Callback<Unit>?) {
        JieQianRepository.fetchJieQian(drawIndex, object : DataCallback<JieQianDataBean>() {
            override fun onSuccess(response: HttpResponse<JieQianDataBean?>?) {
                if (response != null) {
                    val result = response.body()
                    if (result != null) {
                        data = result
                        // The reply is stamped with the index it was requested for.
                        data?.qianIndex = drawIndex
                    }
                }
                // Runs even when the body is null, so a call does not prove that data changed.
                callback?.invoke()
            }

            override fun onCacheSuccess(response: HttpResponse<JieQianDataBean?>?) {
                super.onCacheSuccess(response)
                // Cached replies take the same path, so the callback also runs for each cache
                // delivery.
                onSuccess(response)
            }
        })
    }

    // 按日缓存灵签序号
    fun initDailyIndex() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val cached = GuidePreferences.instance.lingQianDayIndex
        if (cached.length > 0) {
            val parts = cached.split(",")
            if (parts.size > 1) {
                val day = parts.get(0)
                val savedIndex = parts.get(1).toIntOrNull() ?: -1
                // A record from another day, or one whose index does not parse, falls through to a
                // new draw.
                if (day == today && savedIndex != -1) {
                    drawIndex = savedIndex
                    if (parts.size > 2) {
                        val drawnFlag = parts.get(2)
                        flagged = drawnFlag == "1"
                        fetchFortune(null)
                        return
                    }
                    // A two-part record such as today,37 counts as not yet drawn.
                    flagged = false
                    fetchFortune(null)
                    return
                }
            }
        }
        // The upper bound is exclusive, so the index lies in 1..100; the new record starts with
        // flag 0.
        val index = Random(System.currentTimeMillis()).nextInt(1, 101)
        val data = "$today,$index,0"
        GuidePreferences.instance.lingQianDayIndex = data
        this.drawIndex = index
        fetchFortune(null)
    }

    fun markDrawn() {
        var currentIndex = GuidePreferences.instance.lingQianDayIndex
        // Only a record ending in ,0 is changed, so today,37,0 becomes today,37,1; an empty or
        // already-drawn record is left as it is.
        if (currentIndex.length > 0 && currentIndex.endsWith(",0")) {
            currentIndex = currentIndex.replaceRange(
                currentIndex.length - 1,
                currentIndex.length,
                "1"
            ).toString()
            GuidePreferences.instance.lingQianDayIndex = currentIndex
            flagged = true
        }
    }

    fun setData(fortuneData: JieQianDataBean?) {
        this.data = fortuneData
    }

    fun getData(): JieQianDataBean? {
        return data
    }

    fun getDrawIndex(): Int {
        return drawIndex
    }

    fun isFlagged(): Boolean {
        return flagged
    }

    companion object {
        val instance: FortuneDrawState by lazy {
            FortuneDrawState()
        }
    }
}
