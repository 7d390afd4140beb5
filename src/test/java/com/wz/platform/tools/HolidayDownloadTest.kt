package com.wz.platform.tools

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.wz.platform.base.util.LanguageUtils
import com.wz.platform.tools.calendar.util.HolidayApiManager
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HolidayDownloadTest {

    @get:Rule
    val backend = BackendRule()

    /** The year's holidays land in the cache file; within a day the file is handed back without a request. */
    @Test
    fun holidaysAreDownloadedOnceADayIntoTheCacheFile() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        LanguageUtils.currentLanguage = 0
        val file = File(app.cacheDir, "holiday_0.txt")
        HolidayApiManager.loadHolidays(app, null)
        BackendRule.awaitMain { file.exists() && file.readText().contains("国庆节") }
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertTrue(file.readText().contains("$year-01-01 元旦节"))

        var ready: File? = null
        HolidayApiManager.fetchHolidays(app, null) { ready = it }
        assertEquals(file.absolutePath, ready?.absolutePath)
    }
}
