package oms.mmc.fortunetelling.independent.ziwei

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ZiweiChartScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private fun at(y: Int, m: Int, d: Int, h: Int = 12) = Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, 0) }

    @Before
    fun storePerson() {
        // a person as the store keeps them: born 1990-06-15 10:00, male
        val json = """[{"id":"p1","name":"张三","gender":1,"birthday":${at(1990, 6, 15, 10).timeInMillis},"example":false}]"""
        app.getSharedPreferences(PersonProvider.PREFS, Context.MODE_PRIVATE).edit().putString(PersonProvider.KEY_PERSONS, json).commit()
    }

    private inline fun <reified T : android.app.Activity> open(args: android.os.Bundle): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java).putExtras(args)).setup().get()

    @Test
    fun dailyChartOfTheBirthDateAndItsFortune() {
        val activity = open<LiuRiPanActivity>(LiuRiPanActivity.buildArgs("p1", at(2024, 4, 20)))
        val day = activity.mingPanAdapter.component as MingPanLiuRiComponent
        assertEquals(listOf(12, 6), listOf(day.day, day.mingGongIndex)) // 三月十二 of 甲辰; natal chart of 1990-06-15
        assertEquals("2024年3月12日 流日", activity.mingPanAdapter.centerTexts[0])
        assertTrue(activity.mingPanAdapter.centerTexts.contains("命宫丑  身宫亥"))
        val fortune = activity.findViewById<Button>(R.id.yuncheng_day_btn)!!
        assertEquals("4月20日运程", fortune.text)
        fortune.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DailyYunChengActivity::class.java.name, next.component!!.className)
        val scores = Robolectric.buildActivity(DailyYunChengActivity::class.java, next).setup().get()
        assertTrue(scores.findViewById<TextView>(R.id.yuncheng_caiyun)!!.text.matches(Regex("财运：\\d+%")))
        // the day before the birth date has no chart
        activity.findViewById<Button>(R.id.pre_day_btn)!!.performClick()
        val early = open<LiuRiPanActivity>(LiuRiPanActivity.buildArgs("p1", at(1990, 6, 14)))
        assertEquals(null, early.mingPanAdapter.component)
    }

    @Test
    fun monthlyFortuneStaysLockedUntilPaid() {
        val activity = open<LiuYuePanActivity>(LiuYuePanActivity.buildArgs("p1", at(2024, 4, 20)))
        assertEquals("2024年2月 流月", activity.mingPanAdapter.centerTexts[0])
        val fortune = activity.findViewById<Button>(R.id.yuncheng_day_btn)!!
        assertEquals("2月", fortune.text) // the chart starts on the 1st of the solar month: 二月廿三
        fortune.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.elrevan_plug_liuyue_locked), ShadowToast.getTextOfLatestToast())
    }
}
