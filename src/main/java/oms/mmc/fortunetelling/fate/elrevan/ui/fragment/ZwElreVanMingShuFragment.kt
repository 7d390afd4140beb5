/*
 * Shows a scrollable list of view-model entries, filtered by palace name, under the current
 * contact's archive card and above two footers. renderContent observes the VIP-unlock flag and the
 * entry list as Compose state. Each recomposition filters the list through isDisplayablePalace and
 * feeds the result to a LazyColumn. Until the list first arrives, the Column stays empty.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import archive.ContactArchiveCard

import com.wz.platform.elrevan.ui.fragment.ElreVanMingShuFragment
import com.wz.platform.elrevan.ui.fragment.FooterOne
import com.wz.platform.elrevan.ui.fragment.FooterTwo

import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.util.TextConverter
import elrevan.ganzhi.ElreVanMingPanWithVipState

@StabilityInferred(parameters = 1)
class ZwElreVanMingShuFragment : ElreVanMingShuFragment() {

    @Composable
    private fun showContactArchive(modifier: Modifier) {
        // observeAsState yields null until the archive has a value, so the card is skipped
        // entirely rather than drawn with empty data.
        val contactArchive = currentArchive().observeAsState() ?: return
        ContactArchiveCard(Modifier.then(modifier), contactArchive, isShowEdit = false)
    }

    /**
     * 判断是否应该显示
     */
    private fun isDisplayablePalace(item: ElreVanMingPanWithVipState): Boolean {
        // Entries carrying a daShiZengYanBean are dropped, whatever their palace name.
        if (item.daShiZengYanBean != null) {
            return false
        }
        val palaceName = item.detailBean.gong_wei
        // Entries with a null or empty gong_wei are rejected here, so TextConverter.convert only
        // ever receives a non-empty name.
        if (palaceName.isNullOrEmpty()) {
            return false
        }
        val simplifiedName = TextConverter.convert(palaceName)
        // Only these four palaces are shown. The name is matched after TextConverter.convert, so
        // each list entry must be in the converted form.
        return listOf("命宫", "福德宫", "交友宫", "疾厄宫").contains(simplifiedName)
    }

    @Composable
    override fun  renderContent() {
        // Defaults to false until the VIP flag is first observed, so items start in the locked
        // state.
        val needFreeExpand = viewModel.vipUnlocked().observeAsState() ?: false

        Column(
            modifier = Modifier.fillMaxSize()
                .background(colorResource(R.color.white))
                .padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val listState = rememberLazyListState()//记录滚动的位置
            // The early return leaves the Column with no children until the list is emitted; the
            // scroll state above is still remembered across that gap.
            val mData = viewModel.mingPanList().observeAsState() ?: return
            // The filter runs again on every recomposition; with, say, 12 entries of which 4
            // match, the list shows 4 items.
            val canShowDataList = mData.filter { isDisplayablePalace(it) }
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                    state = listState
                ) {
                    item {
                        showContactArchive(
                            Modifier.fillMaxWidth().padding(top = 12.dp)
                        )
                    }
                    // Filtered entries sit between the archive card item and the footers, keeping
                    // their order from mingPanList.
                    itemsIndexed(canShowDataList) { index, item ->
                        MingShuMainItemView(
                            elreVanMingPanDetailWithVipState = item,
                            vipUnlocked =needFreeExpand ,
                        )
                    }
                    item { FooterOne() }
                    item { FooterTwo() }
                }

            }
        }
    }
}
