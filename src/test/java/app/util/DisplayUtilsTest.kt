package app.util

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DisplayUtilsTest {
    @Test
    @Config(qualifiers = "xxhdpi")
    fun dpRoundsToNearestPixel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(30, DisplayUtils.dpToPx(context, 10f))
        assertEquals(2, DisplayUtils.dpToPx(context, 0.5f))
    }
}
