/*
 * Supplies the composable content for a BaZiMingShuFragment subclass. MingShuContent reads the
 * selected archive from selectedArchiveLiveData and shows it as an ArchiveCalendarCard.
 * analysisTabs places a lazy list inside a padded column. The list's first item is that archive
 * card. Its second item is a card that takes a title, analysisData.mingZhuXingGeTeDian and the
 * isVip flag.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import archive.ArchiveCalendarCard

import app.resources.getResString

import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.MingZhuXingGeCard
import com.wz.platform.bazi.ui.fragment.BaZiMingShuFragment

import kotlinx.coroutines.CoroutineScope

import oms.mmc.compose.fast.ext.observeAsState

class ZwBaZiMingShuFragment : BaZiMingShuFragment() {

    @Composable
    override fun MingShuContent(modifier: Modifier) {
        // Nothing is drawn until the archive is available
        val archive = selectedArchiveLiveData.observeAsState() ?: return
        // The card is given the archive observed above, with displayDateType set to false.
        ArchiveCalendarCard(
            modifier = modifier,
            archive = archive,
            displayDateType = false,
        )
    }

    @Composable
    override fun analysisTabs(
        modifier: Modifier,
        contentScrollState: LazyListState,
        analysisData: ArchiveAnalysisTotalBean,
        isVip: Boolean,
        coroutineScope: CoroutineScope,
    ) {
        Box(modifier, contentAlignment = Alignment.TopStart) {
            // The column has 12dp padding on the start, top and end, and none at the bottom, so
            // the list can run to the lower edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // weight(1f) makes the list take the column's remaining height. This gives it a
                // bounded height to scroll in. The caller's contentScrollState drives the
                // scrolling, so the owner of that state can read or change the list's position.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = contentScrollState
                ) {
                    item {
                        // This calls the override above, so this item stays empty while no archive
                        // has been selected.
                        MingShuContent(modifier = Modifier.fillMaxWidth())
                    }
                    // The title comes from a string resource and the content from the analysis
                    // data. isVip is passed through for the card to use.
                    item {
                        // 命主星格特点
                        MingZhuXingGeCard(
                            Modifier.fillMaxWidth(),
                            getResString(com.wz.platform.bazi.R.string.bazi_mingshu_pankan_mingzhu_xingge_tedian),
                            analysisData.mingZhuXingGeTeDian,
                            isVip,
                        )
                    }
                    item {
                    }
                }
            }
        }
    }
}
