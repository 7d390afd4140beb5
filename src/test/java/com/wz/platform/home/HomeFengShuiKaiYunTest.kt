package com.wz.platform.home

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.ui.activity.HomeFengShuiKaiYunActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The feng shui page, opened as HomeIntentHelper.goFengShuiKaiYun opens it (the archive as extra). */
@RunWith(RobolectricTestRunner::class)
class HomeFengShuiKaiYunTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    /** The archive's sections show under the title, locked behind the review until one is made. */
    @Test
    fun showsTheSectionsLocked() {
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeFengShuiKaiYunActivity::class.java)
            .putExtra("archive", ContactArchive("张三", birth, 1))
        ActivityScenario.launch<HomeFengShuiKaiYunActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("开运颜色").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("开运方位").assertExists()
            compose.onAllNodesWithText("给个好评即可解锁全部内容").fetchSemanticsNodes().size.let { check(it == 3) { "locks: $it" } }
            compose.onAllNodesWithText("为你的幸运色", substring = true).fetchSemanticsNodes().let { check(it.isEmpty()) }
        }
    }
}
