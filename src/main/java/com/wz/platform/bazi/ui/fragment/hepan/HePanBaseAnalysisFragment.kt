package com.wz.platform.bazi.ui.fragment.hepan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.wz.platform.bazi.bean.BaZiAnalysisCommonDataBean
import com.wz.platform.bazi.ui.component.mingshu.MingShuTitle
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * One page of a 合盘 analysis: a list of titled items under the page's pay tip. Items whose text is
 * hidden show their own pay tip and a button that buys the analysis; subclasses fill the items in
 * [buildAnalysisItems], and [refreshContent] rebuilds them (after a purchase, for example).
 */
abstract class HePanBaseAnalysisFragment : BaseComposeFragment() {

    private val payTip = MutableLiveData<String>()
    private val items = MutableLiveData<List<BaZiAnalysisCommonDataBean>>()

    /** Fills the page through [setAnalysisData]. */
    open fun buildAnalysisItems() {}

    /** Whether the analysis the page belongs to is bought. */
    abstract fun isUnlocked(): Boolean

    /** Starts buying the analysis. */
    abstract fun payForAnalysis()

    protected fun setAnalysisData(tip: String, list: List<BaZiAnalysisCommonDataBean>) {
        payTip.value = tip
        items.value = list
    }

    fun refreshContent() {
        buildAnalysisItems()
    }

    override fun onLazyInit() {
        buildAnalysisItems()
    }

    @Composable
    override fun drawContent() {
        val list = items.observeAsState()
        val tip = payTip.observeAsState().orEmpty()
        Box(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            if (list == null) {
                Text("加载中…", Modifier.align(Alignment.Center), color = Color(0xFF999999))
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    item { MingShuTitle(Modifier.fillMaxWidth().padding(horizontal = 12.dp), tip) }
                    items(list) { AnalysisItem(it) }
                }
            }
        }
    }

    @Composable
    private fun AnalysisItem(item: BaZiAnalysisCommonDataBean) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            Text(item.title, color = Color(0xFF333333), fontSize = 16.sp)
            if (item.hideDec) {
                Text(item.payTip, Modifier.padding(top = 6.dp), color = Color(0xFF999999), fontSize = 14.sp)
                Text(
                    "解锁查看",
                    Modifier
                        .padding(top = 8.dp)
                        .background(Color(0xFFCE994F), RoundedCornerShape(16.dp))
                        .click { payForAnalysis() }
                        .padding(horizontal = 20.dp, vertical = 6.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                )
            } else {
                Text(item.content, Modifier.padding(top = 6.dp), color = Color(0xFF666666), fontSize = 14.sp, lineHeight = 22.sp)
            }
        }
    }
}
