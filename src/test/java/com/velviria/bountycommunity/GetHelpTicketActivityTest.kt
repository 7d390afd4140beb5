package com.velviria.bountycommunity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import com.velviria.bountycommunity.helpticket.activity.GetHelpTicketActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetHelpTicketActivityTest {

    @get:Rule
    val backend = BackendRule()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheWaysToGetAHelpTicket() {
        val activity = Robolectric.buildActivity(GetHelpTicketActivity::class.java).setup().get()
        val root = activity.window.decorView
        runCatching { awaitMain { texts(root).contains("开通会员") } }
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("会员每月赠送 3 张求助券", "去开通", "每日签到", "去签到")))
    }
}
