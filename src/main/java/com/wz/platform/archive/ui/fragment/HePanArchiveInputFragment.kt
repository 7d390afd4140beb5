package com.wz.platform.archive.ui.fragment

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.resources.getResString
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.archive.viewmodel.HePanArchiveInputViewModel
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.archive.R
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * The 合盘 input page, written from its pages (八字合盘, 合婚, the bounty question's pair): two archive
 * slots, each picked from the saved archives (or added), the pair's relation and the confirm button,
 * which saves the pair as a relation ([HePanArchiveInputViewModel.jumpToHePanResult]) and hands it to
 * [openRelationResult]; below, the relations saved before, each opening its result again.
 */
abstract class HePanArchiveInputFragment : BaseLoadingComposeFragment() {

    private val defaultViewModel by viewModels<HePanArchiveInputViewModel>()

    /** The kind of pick the archive picker is opened with. */
    open val archiveType: String = "select_hepan"

    /** The page's title. */
    abstract val titleText: String

    /** Whether a slot opens the picker, where archives can be added too; else [openArchiveSelection]. */
    open val isArchiveCreatable: Boolean = true

    private val typeLiveData = MutableLiveData(0)

    /** Whether the page has sent the user off to choose an archive elsewhere; the relations reload on return. */
    private var selectingArchive = false

    open fun getInputViewModel(): HePanArchiveInputViewModel = defaultViewModel

    open fun getConfirmText(): String = getResString(R.string.archive_hepan_confirm)

    fun setSelectingArchive(selecting: Boolean) {
        selectingArchive = selecting
    }

    /** Opens the page where the archives are chosen, when they are not picked here. */
    open fun openArchiveSelection() {
        pickArchive(1)
    }

    /** Opens the result of the pair [archive1], [archive2] saved as [relationArchiveId]. */
    abstract fun openRelationResult(
        relationArchiveId: String,
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        type: Int
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getInputViewModel().refreshRelationArchiveList(true)
    }

    override fun onResume() {
        super.onResume()
        if (selectingArchive) {
            selectingArchive = false
            getInputViewModel().refreshRelationArchiveList(true)
        }
    }

    private fun pickArchive(slot: Int) {
        if (!isArchiveCreatable) {
            openArchiveSelection()
            return
        }
        val viewModel = getInputViewModel()
        val current = if (slot == 1) viewModel.archive1LiveData.value else viewModel.archive2LiveData.value
        ArchiveIntentHelper.goArchiveAddOrSelect(_mActivity, current?.recordId ?: "", archiveType) { intent ->
            (intent?.getSerializableExtra("archive") as ContactArchive?)?.let {
                if (slot == 1) viewModel.archive1LiveData.value = it else viewModel.archive2LiveData.value = it
            }
        }
    }

    private fun confirm() {
        getInputViewModel().jumpToHePanResult(typeLiveData.value ?: 0) { relationArchiveId, archive1, archive2, relation, type ->
            openRelationResult(relationArchiveId, archive1, archive2, relation, type)
        }
    }

    /** The type picker of the pages that have one; none by default. */
    @Composable
    open fun TypeInputContent(modifier: Modifier, type: Int, changeTypeCallback: (type: Int) -> Unit) {
    }

    /** The relation chips of the pair. */
    @Composable
    open fun RelationInputContent(
        modifier: Modifier,
        currentRelation: HePanRelation,
        changeRelationCallback: (relationId: HePanRelation) -> Unit,
        type: Int,
        changeTypeCallback: (type: Int) -> Unit
    ) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            HePanRelation.entries.forEach { relation ->
                val selected = relation == currentRelation
                Text(
                    relation.relationName,
                    modifier = Modifier
                        .background(if (selected) Color(0xFFCE994F) else Color(0xFFF1F2F6), RoundedCornerShape(15.dp))
                        .click { changeRelationCallback(relation) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = if (selected) Color.White else Color(0xFF373A40),
                    fontSize = 14.sp
                )
            }
        }
    }

    @Composable
    private fun ArchiveSlot(modifier: Modifier, archive: ContactArchive?, hint: String, onClick: () -> Unit) {
        Column(
            modifier
                .background(Color.White, RoundedCornerShape(8.dp))
                .click { onClick() }
                .padding(12.dp)
        ) {
            if (archive == null) {
                Text(hint, color = Color(0xFF9196A1), fontSize = 15.sp)
            } else {
                Text("${archive.name} ${archive.genderShowStr}", color = Color(0xFF222222), fontSize = 16.sp)
                Text(archive.solarBirthStr, color = Color(0xFF373A40), fontSize = 13.sp)
            }
        }
    }

    @Composable
    override fun drawContent() {
        val viewModel = getInputViewModel()
        val archive1 = viewModel.archive1LiveData.observeAsState()
        val archive2 = viewModel.archive2LiveData.observeAsState()
        val type = typeLiveData.observeAsState() ?: 0
        var relation by remember { mutableStateOf(viewModel.relation) }
        viewModel.refreshTimeLiveData.observeAsState()
        val relations = viewModel.relationArchivesLiveData.value.orEmpty()
        Column(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F5F5))
                .verticalScroll(rememberScrollState())
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(titleText, color = Color(0xFF222222), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            ArchiveSlot(Modifier.fillMaxWidth(), archive1, getResString(R.string.archive_hepan_select_first)) { pickArchive(1) }
            ArchiveSlot(Modifier.fillMaxWidth(), archive2, getResString(R.string.archive_hepan_select_second)) { pickArchive(2) }
            TypeInputContent(Modifier.fillMaxWidth(), type) { typeLiveData.value = it }
            RelationInputContent(Modifier.fillMaxWidth(), relation, {
                viewModel.relation = it
                relation = it
            }, type) { typeLiveData.value = it }
            Text(
                getConfirmText(),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFCE994F), RoundedCornerShape(22.dp))
                    .click { confirm() }
                    .padding(vertical = 10.dp),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            if (relations.isNotEmpty()) {
                Text(getResString(R.string.archive_hepan_history), color = Color(0xFF9196A1), fontSize = 14.sp)
                relations.forEach { saved ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .click {
                                openRelationResult(saved.recordId ?: "", saved.archive1, saved.archive2,
                                    HePanRelation.from(saved.relation), type)
                            }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("${saved.archive1.name} & ${saved.archive2.name}", color = Color(0xFF373A40), fontSize = 15.sp)
                    }
                }
            }
        }
    }
}
