package com.wz.platform.archive.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import app.topbar.TopBar
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.view.UserArchiveInputView
import com.wz.platform.archive.viewmodel.ArchiveAddOrSelectViewModel
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import oms.mmc.compose.fast.ext.observeAsState

/**
 * The add-or-select page: the archive form with its save button and, unless the page only adds
 * ("fromType" "just_add"), the saved archives to pick from. A saved or picked archive goes to
 * [openArchiveResult].
 */
open class ArchiveAddOrSelectFragment : BaseLoadingComposeFragment() {

    protected val viewModel by viewModels<ArchiveAddOrSelectViewModel>()

    /** The page title from the arguments ("fromType"). */
    protected val titleHelper = TitleHelper()

    inner class TitleHelper {
        fun getTitle(arguments: Bundle?): String = viewModel.initFromBundle(arguments)
    }

    private var inputView: UserArchiveInputView? = null

    override fun isLazyLoad(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initFromBundle(arguments)
        viewModel.refreshData()
    }

    @Composable
    override fun drawContent() {
        val archives = viewModel.archiveListLiveData.observeAsState().orEmpty()
        Column(Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState())) {
            renderContent()
            AndroidView(modifier = Modifier.fillMaxWidth(), factory = { context ->
                UserArchiveInputView(context, null).also {
                    inputView = it
                    configureInputView(it)
                }
            })
            Text(
                text = stringResource(R.string.archive_add_or_select_save),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(16.dp)
                    .background(colorResource(getThemeColorId()))
                    .clickable { saveArchive() }
                    .padding(12.dp)
            )
            if (viewModel.fromType != "just_add" && archives.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.archive_add_or_select_list_title),
                    color = Color(0xFF373A40),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
                archives.forEach { archive ->
                    val current = archive.recordId == viewModel.originSelectedArchiveId
                    Row(
                        Modifier.fillMaxWidth()
                            .background(if (current) Color(0xFFFFF3DC) else Color.White)
                            .clickable { openArchiveResult(archive) }
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    ) {
                        Text(archive.name, color = Color(0xFF373A40), modifier = Modifier.weight(1f))
                        Text(archive.solarBirthStr, color = Color(0xFF9196A1))
                    }
                }
            }
        }
    }

    /** The page's top bar; back closes the page. */
    @Composable
    open fun renderContent() {
        TopBar(modifier = Modifier.fillMaxWidth(), title = titleHelper.getTitle(arguments), clickCallback = { _mActivity.finish() })
    }

    /** The colour of the save button. */
    @ColorRes
    open fun getThemeColorId(): Int = R.color.base_color_373

    /** Styles the form once it is made. */
    open fun configureInputView(inputView: UserArchiveInputView) {
    }

    /** Hands [archive] back to the caller as the page's result and closes the page. */
    open fun openArchiveResult(archive: ContactArchive) {
        _mActivity.setResult(Activity.RESULT_OK, Intent().putExtra("archive", archive))
        _mActivity.finish()
    }

    /** Checks the form (it toasts what is wrong) and saves the archive on the server. */
    private fun saveArchive() {
        val model = inputView?.buildRecordModel() ?: return
        viewModel.saveRecord(model) { archive ->
            archive?.let { openArchiveResult(it) }
        }
    }
}
