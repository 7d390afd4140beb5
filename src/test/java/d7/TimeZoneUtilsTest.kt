package d7

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class TimeZoneUtilsTest {
    private val saved = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(saved)

    @Test
    fun recordBirthdayIsLocalTimeAndZoneIsWholeHours() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        assertEquals(8, TimeZoneUtils.getTimezone())
        val millis = TimeZoneUtils.parseTime("19900101083000")
        assertEquals(631153800000L, millis)
        assertEquals("19900101083000", TimeZoneUtils.formatTime(millis))
        assertEquals(0L, TimeZoneUtils.parseTime("not a date"))
    }
}
