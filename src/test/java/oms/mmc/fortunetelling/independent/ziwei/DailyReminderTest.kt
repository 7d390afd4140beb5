package oms.mmc.fortunetelling.independent.ziwei

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanMingPanAnalysisActivity
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanPanYearActivity
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fortunetelling.independent.elrevan.YunChengSettingActivity
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonDataManager
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider
import oms.mmc.fortunetelling.independent.ziwei.util.ReminderPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The daily fortune reminder, as its setting screen starts it when it is switched on. */
@RunWith(RobolectricTestRunner::class)
class DailyReminderTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val day = 24L * 60 * 60 * 1000

    private fun switchOn() {
        val screen = Robolectric.buildActivity(YunChengSettingActivity::class.java).setup().get()
        val box = screen.findViewById<CheckBox>(R.id.yuncheng_item_checkbox)
        box.isChecked = false
        box.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutAnArchiveOfTheirOwnTheUserIsRemindedTwoDaysLater() {
        switchOn()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(2.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble() / day, 0.01)
        assertEquals(ElreVanRemindReceiverUser::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun anUnpaidArchiveIsRemindedAndTheReminderLeadsToItsFortune() {
        val born = Calendar.getInstance().apply { clear(); set(1990, 5, 15, 10, 0) }.timeInMillis
        // the sample person, and one of the user's own
        app.getSharedPreferences(PersonProvider.PREFS, Context.MODE_PRIVATE).edit().putString(PersonProvider.KEY_PERSONS,
            """[{"id":"${PersonDataManager.EXAMPLE_PERSON_ID}","name":"示例","gender":1,"birthday":$born,"example":true},""" +
                """{"id":"p1","name":"张三","gender":1,"birthday":$born,"example":false}]""").commit()
        // the unpaid reminder was staged two days ago: its first notice is due
        ReminderPrefs.saveRemindTime(app, "nopay", System.currentTimeMillis() - 2 * day - 60_000)
        switchOn()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val text = notification.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.push_content).text
        assertTrue(text.toString(), text.startsWith("张三"))
        val push = Robolectric.buildActivity(PushActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        val yearly = push.findViewById<TextView>(R.id.main_yuncheng_text)
        repeat(200) { if (yearly.text.isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(yearly.text.toString(), yearly.text.startsWith("张三,命宫在"))

        // the landing page's button opens the chart analysis or the year's chart, both still unpaid
        push.findViewById<Button>(R.id.elrevan_plug_push_btn).performClick()
        val next = shadowOf(push).nextStartedActivity
        if (next.component!!.className == ElrevanPanYearActivity::class.java.name) {
            val year = Robolectric.buildActivity(ElrevanPanYearActivity::class.java, next).setup().get()
            val thisYear = Calendar.getInstance().get(Calendar.YEAR)
            assertEquals("${thisYear}年运程", year.findViewById<Button>(R.id.yuncheng_year_btn).text.toString())
        } else {
            val analysis = Robolectric.buildActivity(ElrevanMingPanAnalysisActivity::class.java, next).setup().get()
            assertEquals(2, analysis.viewPager.currentItem)
        }
    }
}
