package com.wz.platform.elrevan.ui.fragment

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 飞星盘：点选宫位，以箭头显示该宫天干四化飞入的宫位。The chart of the selected archive, laid out from its birth time.
 */
class FeiXingPanFragment : CommonNeedArchiveFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unsavedOpenedArchive()?.let { selectedArchiveLiveData.value = it }
    }

    @Composable
    override fun drawContent() {
        ElreVanPanChart(selectedArchiveLiveData.observeAsState(), ElreVanPanChartMode.FEI_XING)
    }

    /** Posts the archive again, so the chart is drawn anew after its display settings changed. */
    fun refresh() {
        selectedArchiveLiveData.value?.let { selectedArchiveLiveData.value = it }
    }
}
