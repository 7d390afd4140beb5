package com.wz.platform.archive

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.archive.ArchiveRecordMapper
import app.config.AppConfigHolder
import app.fennerio.ElrevanAppConfig
import app.region2.ContactArchiveManager
import backend.BackendRule
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.ui.activity.ArchiveListActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import start.Screens
import java.util.Calendar

@RunWith(AndroidJUnit4::class)
class ArchiveListTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun listShowsAnArchiveSavedOnTheServerAheadOfTheExample() {
        // As ElreVanApplication does at start.
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ActivityScenario.launch(ArchiveListActivity::class.java).use {
            val manager = ContactArchiveManager.getInstance()
            val birth = Calendar.getInstance().apply { set(1992, Calendar.MAY, 3, 8, 0, 0) }.timeInMillis
            var added: ContactArchive? = null
            manager.addContact(ArchiveRecordMapper.toRecordModel(ContactArchive("李四", birth, 0))) { _, a -> added = a }
            BackendRule.awaitMain { added != null }
            var loaded = false
            manager.loadContacts { loaded = true }
            BackendRule.awaitMain { loaded }

            val texts = Screens.screenTexts()
            val li = texts.indexOf("李四")
            val zhang = texts.indexOf("张三")
            assertTrue(texts.toString(), li >= 0 && zhang > li)
            assertTrue(texts.toString(), "示例" in texts && "当前档案" in texts)
        }
    }

    /** 管理, pick an archive, 删除, 确定: the archive goes from the server and from the list. */
    @Test
    fun deletingAnArchiveInManageModeRemovesIt() {
        AppConfigHolder.instance.appConfig = ElrevanAppConfig()
        ActivityScenario.launch(ArchiveListActivity::class.java).use {
            val manager = ContactArchiveManager.getInstance()
            val birth = Calendar.getInstance().apply { set(1990, Calendar.JUNE, 1, 8, 0, 0) }.timeInMillis
            var added: ContactArchive? = null
            manager.addContact(ArchiveRecordMapper.toRecordModel(ContactArchive("王五", birth, 0))) { _, a -> added = a }
            BackendRule.awaitMain { added != null }
            manager.loadContacts()
            BackendRule.awaitMain { "王五" in Screens.screenTexts() }

            textView("管理").performClick()
            Screens.idle()
            var row: View = textView("王五")
            while ((row.parent as View).id != R.id.recyclerView) row = row.parent as View
            row.performClick()
            Screens.click(R.id.deleteButton)
            Screens.click(R.id.archiveDialogConfirm)
            BackendRule.awaitMain { "王五" !in Screens.screenTexts() }
            assertTrue(manager.getContacts().none { it.name == "王五" })
        }
    }

    private fun textView(text: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return Screens.windows().asReversed().firstNotNullOf { find(it) }
    }
}
