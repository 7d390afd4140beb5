package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.calendar.ElreVanNavigator
import app.resources.getResString
import app.topbar.TopBar
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.archive.viewmodel.HePanArchiveInputViewModel
import com.wz.platform.base.R
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.elrevan.R as ElrevanR
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 紫微合盘：two archives and their relation are picked, the relation archive is saved
 * (HePanArchiveInputViewModel) and the pairing chart opens; earlier pairings are listed below.
 * Subclasses give their own archive picker, colours, top bar and chart screen.
 */
open class ElreVanHePanFragment : BaseLoadingComposeFragment() {

    protected val viewModel: HePanArchiveInputViewModel by viewModels()

    open fun getTitleText(): String = ElrevanR.string.elrevan_hepan_title.getResString()

    open fun getBackgroundColorRes(): Int = R.color.base_color_f5

    /** A picture behind the screen; 0 for none. */
    open fun getBackgroundImageRes(): Int = 0

    /** Opens the archive picker; the picked archive goes into [originData]. */
    open fun goSelectArchive(originData: MutableLiveData<ContactArchive>) {
        ArchiveIntentHelper.goArchiveAddOrSelect(_mActivity, originData.value?.recordId ?: "", "select_normal") { intent ->
            (intent?.getSerializableExtra("archive") as ContactArchive?)?.let { originData.value = it }
        }
    }

    open fun startHePanVellaVex(
        relationArchiveId: String,
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        inviterArchiveWhoCreateArchive: Int
    ) {
        ElreVanNavigator.startHePanActivity(_mActivity, relationArchiveId, archive1, archive2, relation, hePanType = inviterArchiveWhoCreateArchive)
    }

    @Composable
    open fun ComposeContent() {
        TopBar(title = getTitleText(), modifier = Modifier.fillMaxWidth())
    }

    override fun onLazyInit() {
        super.onLazyInit()
        viewModel.refreshRelationArchiveList(true)
    }

    @Composable
    override fun drawContent() {
        val picture = getBackgroundImageRes()
        Column(modifier = Modifier.fillMaxSize().background(colorResource(getBackgroundColorRes()))
            .then(if (picture != 0) Modifier.paint(painterResource(picture), contentScale = ContentScale.FillWidth, alignment = Alignment.TopCenter) else Modifier)) {
            ComposeContent()
            Row(modifier = Modifier.fillMaxWidth().padding(15.dp), horizontalArrangement = Arrangement.spacedBy(15.dp)) {
                ArchiveSlot(viewModel.archive1LiveData, Modifier.weight(1f))
                ArchiveSlot(viewModel.archive2LiveData, Modifier.weight(1f))
            }
            var relation by remember { mutableStateOf(viewModel.relation) }
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                HePanRelation.entries.forEach { item ->
                    Text(item.relationName, fontSize = 13.sp,
                        color = if (item == relation) Color.White else colorResource(R.color.base_color_373),
                        modifier = Modifier
                            .background(colorResource(if (item == relation) ElrevanR.color.color_3D60CD else ElrevanR.color.color_F8F8FA), RoundedCornerShape(13.dp))
                            .click {
                                viewModel.relation = item
                                relation = item
                            }
                            .padding(horizontal = 12.dp, vertical = 5.dp))
                }
            }
            Text(stringResource(ElrevanR.string.elrevan_hepan_start), color = Color.White, fontSize = 16.sp,
                modifier = Modifier.padding(15.dp).fillMaxWidth()
                    .background(colorResource(ElrevanR.color.color_3D60CD), RoundedCornerShape(22.dp))
                    .click { viewModel.jumpToHePanResult(-1) { id, a1, a2, rel, type -> startHePanVellaVex(id, a1, a2, rel, type) } }
                    .padding(vertical = 11.dp),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center)
            Text(stringResource(ElrevanR.string.elrevan_hepan_history), fontSize = 14.sp, color = colorResource(R.color.base_color_999),
                modifier = Modifier.padding(horizontal = 15.dp))
            val relations = viewModel.relationArchivesLiveData.observeAsState().orEmpty()
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                items(relations) { item ->
                    Text("${item.archive1.name} & ${item.archive2.name}（${HePanRelation.from(item.relation).relationName}）",
                        fontSize = 15.sp, color = colorResource(R.color.base_color_333),
                        modifier = Modifier.fillMaxWidth().padding(top = 1.dp).background(Color.White)
                            .click {
                                startHePanVellaVex(item.recordId ?: "", item.archive1, item.archive2, HePanRelation.from(item.relation), -1)
                            }
                            .padding(15.dp))
                }
            }
        }
    }

    @Composable
    private fun ArchiveSlot(data: MutableLiveData<ContactArchive>, modifier: Modifier) {
        val archive = data.observeAsState()
        Column(
            modifier = modifier.background(Color.White, RoundedCornerShape(8.dp)).click { goSelectArchive(data) }.padding(vertical = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(archive?.name ?: stringResource(ElrevanR.string.elrevan_hepan_pick), fontSize = 16.sp,
                color = colorResource(if (archive != null) R.color.base_color_333 else ElrevanR.color.color_3D60CD))
            archive?.let {
                Text("${it.genderShowStr} ${it.solarBirthStr}", fontSize = 12.sp, color = colorResource(R.color.base_color_999),
                    modifier = Modifier.padding(top = 4.dp))
            }
        }
    }
}
