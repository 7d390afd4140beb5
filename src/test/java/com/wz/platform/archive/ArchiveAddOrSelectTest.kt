package com.wz.platform.archive

import android.app.Activity
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import backend.BackendRule
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.ui.activity.ArchiveAddOrSelectActivity
import com.wz.platform.archive.ui.activity.ArchiveListActivity
import com.wz.platform.archive.util.ArchiveIntentHelper
import oms.mmc.widget.LunarDateTimePopup
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ArchiveAddOrSelectTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun anArchiveAddedOnTheSelectPageIsHandedBackToTheCaller() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        compose.mainClock.autoAdvance = false // the page's views keep asking for frames; its content needs none
        ActivityScenario.launch(ArchiveListActivity::class.java).use { host ->
            var picked: ContactArchive? = null
            lateinit var caller: Activity
            host.onActivity { caller = it; ArchiveIntentHelper.goArchiveAddOrSelect(it, "", "select_normal") { data -> picked = data?.getSerializableExtra("archive") as ContactArchive? } }
            val started = shadowOf(caller).nextStartedActivityForResult
            assertEquals(ArchiveAddOrSelectActivity::class.java.name, started.intent.component?.className)
            ActivityScenario.launchActivityForResult<ArchiveAddOrSelectActivity>(started.intent).use { page ->
                page.onActivity { it.findViewById<EditText>(R.id.etNickname).setText("王五") }
                page.onActivity { it.findViewById<android.view.View>(R.id.tvBirth).performClick() }
                (shadowOf(caller.application).latestPopupWindow as LunarDateTimePopup).dateTimeView.confirm()
                lateinit var shown: Activity
                page.onActivity { shown = it }
                compose.onNodeWithText("保存").performClick()
                BackendRule.awaitMain { shown.isFinishing }
                assertEquals(Activity.RESULT_OK, page.result.resultCode)
                shadowOf(caller).receiveResult(started.intent, page.result.resultCode, page.result.resultData)
            }
            assertEquals("王五", picked?.name)
        }
    }
}
