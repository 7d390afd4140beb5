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

    @Test
    fun natalChartAndItsPaidAnalysis() {
        val activity = open<MingPanActivity>(MingPanActivity.createArguments("p1"))
        assertEquals(1, activity.mingPan.mingGongIndex) // 命宫丑
        assertEquals(listOf("太阳禄", "太阴科"), activity.mingPanDrawer.getStarTexts(1).take(2))
        // tapping the 夫妻 palace (亥) makes it the one the button analyses
        activity.mingPanDrawer.setFocusGong(11)
        activity.mingPanDrawer.callback.onGongClick(11)
        assertEquals("查看夫妻解析", activity.analysisButton.text)
        activity.analysisButton.performClick()
        val analysis = Robolectric.buildActivity(MingPanAnalysisDetailActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(2, analysis.viewPager.currentItem)
        val page = analysis.viewPager.getChildAt(0).rootView
        val content = page.findViewById<TextView>(R.id.analysis_content)!!.text.toString()
        assertTrue(content, content.contains("七杀：将星") || content.contains("天同：福星"))
        // the paid item stays locked: paying through the stand-in pay SDK ends unpaid
        val unlock = analysis.supportFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<Button>(R.id.analysis_unlock_btn)!!
        assertEquals(android.view.View.VISIBLE, unlock.visibility)
        unlock.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as oms.mmc.widget.PayDialog
        (dialog.findViewById<android.widget.LinearLayout>(R.id.oms_mmc_pay_dialog_items)!!.getChildAt(0) as android.widget.CheckBox).isChecked = true
        dialog.findViewById<Button>(R.id.oms_mmc_pay_dialog_button)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.elrevan_plug_pay_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(!analysis.personInfo.isUnlocked("hunyin_ganqing"))
    }

    @Test
    fun recreatedAnalysisStillOffersItsPayment() {
        // the system re-creates the analysis screen (e.g. on rotation); its paid item still opens the pay dialog
        val controller = Robolectric.buildActivity(MingPanAnalysisDetailActivity::class.java,
            Intent(app, MingPanAnalysisDetailActivity::class.java).putExtras(MingPanAnalysisDetailActivity.createArguments(2, "p1", true))).setup()
        controller.recreate()
        val unlock = controller.get().supportFragmentManager.fragments
            .mapNotNull { it.view?.findViewById<Button>(R.id.analysis_unlock_btn) }
            .first { it.visibility == android.view.View.VISIBLE }
        unlock.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as oms.mmc.widget.PayDialog
        assertTrue(dialog.messageView.text.contains("张三"))
    }

    @Test
    fun recreatedPairQuestionDialogStillPays() {
        // a two-person 解疑 question asks for the other person in a dialog; the system re-creates the screen under it
        val question = com.google.gson.Gson().fromJson("""{"ask_id":"q1","ask_title":"合婚","price":"9.9","num_of_people":"2","tabs":[{"name":"简介","content":"合婚"}]}""",
            com.velviria.lib.jieyizhuanqu.bean.JieyiQuestionData::class.java)
        val controller = Robolectric.buildActivity(com.velviria.lib.jieyizhuanqu.ExplainActivity::class.java,
            Intent(app, com.velviria.lib.jieyizhuanqu.ExplainActivity::class.java).putExtra("JIEYI_QUESTION_DATA", question)).setup()
        controller.get().findViewById<android.view.View>(com.velviria.lib.jieyizhuanqu.R.id.bazi_jieyi_goto_pay)!!.performClick()
        controller.recreate()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<android.widget.EditText>(com.velviria.lib.jieyizhuanqu.R.id.jieyi_pair_name)!!.setText("李四")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(com.velviria.lib.jieyizhuanqu.Util.GlobalConfig.payHelper.orderId.startsWith("q1-"))
    }

    @Test
    fun classroomOpensOneEntryAtATime() {
        // the 百科 of the Zi Wei chart's top bar opens it
        val archive = com.wz.platform.archive.bean.ContactArchive("王五", at(1990, 3, 8, 9).timeInMillis, 1)
        start.Screens.start(Intent(app, oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity::class.java).putExtra("archive", archive))
        val entry = ArrayList<android.view.View>().also { start.Screens.windows().last().findViewsWithText(it, "百科", android.view.View.FIND_VIEWS_WITH_TEXT) }
        entry.single().performClick()
        val activity = start.Screens.next() as oms.mmc.fortunetelling.independent.elrevan.XueTangActivity
        val list = activity.findViewById<android.widget.ExpandableListView>(R.id.xuetang_expandablelist_view)!!
        list.expandGroup(1)
        activity.onChildClick(list, null, 1, 0, 0) // 十四主星 > 紫微
        val row = list.expandableListAdapter.getChildView(1, 0, false, null, list)
        val text = row.findViewById<TextView>(R.id.xuetang_child_analysis_text)!!
        assertEquals(android.view.View.VISIBLE, text.visibility)
        assertTrue(text.text.startsWith("帝星"))
    }
}
