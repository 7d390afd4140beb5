package com.wz.platform.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.google.gson.Gson
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.activity.HomeArchiveDetailActivity
import oms.mmc.repository.dto.model.AdClickModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Screens
import java.util.Calendar

/** The archive detail page, opened by the order_detail route (FunctionJumpController) for the selected archive. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough that the page's list composes every card
class HomeArchiveDetailTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private fun texts() = Screens.screenTexts()

    /** The archive with its BaZi chart (the 细盘's pillars and 起运), 命书 chapters, today's fortune and the tests from the server; the type switch shows the Zi Wei chart. */
    @Test
    fun showsTheArchiveAndSwitchesType() {
        val birth = Calendar.getInstance().apply { set(1988, Calendar.MARCH, 12, 14, 0, 0) }.timeInMillis
        ContactArchiveManager.getInstance().setSelectedArchive(ContactArchive("张三", birth, 1).apply { recordId = "r1" })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = Gson().toJson(mapOf("modulename" to "order_detail", "data" to "orderClick"))
        val click = Gson().fromJson(Gson().toJson(mapOf("content_type" to "model", "content" to content)), AdClickModel::class.java)
        FunctionJumpController.instance.handleAdClick(host, click)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(HomeArchiveDetailActivity::class.java.name, intent.component!!.className)

        Screens.start(intent)
        Screens.await(30_000) { compose.waitForIdle(); texts().any { it.startsWith("运势指数：") } && "正缘何时出现" in texts() }
        val page = texts()
        assertTrue(page.toString(), page.containsAll(listOf("档案详情", "张三（男）", "生日提醒已关闭", "热门测试", "正缘何时出现")))
        assertTrue(page.toString(), page.any { it.startsWith("八字：戊辰") } && page.any { it.startsWith("出生后") && it.contains("起运") } && page.any { "命盘诊断总结" in it } && page.any { it.startsWith("运势指数：") })

        compose.onNodeWithText("紫微").performClick()
        compose.waitForIdle()
        assertTrue(texts().toString(), texts().any { it.startsWith("命宫：") } && texts().any { it.startsWith("五行局：") })
    }
}
