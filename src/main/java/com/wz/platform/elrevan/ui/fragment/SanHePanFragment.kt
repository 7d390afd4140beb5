package com.wz.platform.elrevan.ui.fragment

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 三合盘：命盘，点选宫位显示其三方四正。The chart of the selected archive, laid out from its birth time.
 */
class SanHePanFragment : CommonNeedArchiveFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unsavedOpenedArchive()?.let { selectedArchiveLiveData.value = it }
    }

    @Composable
    override fun drawContent() {
        ElreVanPanChart(selectedArchiveLiveData.observeAsState(), ElreVanPanChartMode.SAN_HE)
    }

    /** Posts the archive again, so the chart is drawn anew after its display settings changed. */
    fun refresh() {
        selectedArchiveLiveData.value?.let { selectedArchiveLiveData.value = it }
    }
}
