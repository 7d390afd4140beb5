package nk

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import almanac.AlmanacCalculator
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.wz.platform.belnetor.R
import com.wz.platform.belnetor.ui.activity.BelnetorActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ARouterHolder
import start.Screens

/** The almanac as the home cards and the router open it. */
@RunWith(RobolectricTestRunner::class)
class BelneTorNavigatorTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        ARouterHolder.init(ApplicationProvider.getApplicationContext())
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
    }

    /** The day page shows today, its 宜/忌 and hours; the arrow steps to the next day. */
    @Test
    fun openShowsTodayAndStepsADay() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BelneTorNavigator.open(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BelnetorActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(BelnetorActivity::class.java, intent).setup().get()
        Screens.idle()

        val today = Calendar.getInstance()
        val texts = Screens.texts(page.window.decorView)
        assertTrue(texts.toString(), texts.contains(today.get(Calendar.DAY_OF_MONTH).toString()))
        assertTrue(texts.toString(), texts.containsAll(listOf("宜", "忌", "时辰明细", "今日详情")))
        assertTrue(page.findViewById<TextView>(R.id.belnetor_yi_tv).text.isNotBlank())

        Screens.click(R.id.belnetor_date_next)
        today.add(Calendar.DAY_OF_MONTH, 1)
        assertEquals(today.get(Calendar.DAY_OF_MONTH).toString(), page.findViewById<TextView>(R.id.belnetor_top_day).text.toString())
    }

    /** A day after the 100th of a year, then New Year's day at the same hour: the second gets its own almanac. */
    @Test
    fun aLaterDateGetsItsOwnAlmanac() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        AlmanacCalculator.calculate(context, Calendar.getInstance().apply { set(2024, Calendar.APRIL, 10, 10, 0) })
        val newYear = AlmanacCalculator.calculate(context, Calendar.getInstance().apply { set(2025, Calendar.JANUARY, 1, 10, 0) })
        assertEquals(2025, newYear.solar.get(Calendar.YEAR))
    }
}
