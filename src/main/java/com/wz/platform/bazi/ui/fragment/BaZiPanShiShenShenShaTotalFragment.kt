package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import oms.mmc.compose.fast.ext.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import api.BaZiApi
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.BaZiShenShaAnalysisTotalBean
import com.wz.platform.bazi.ui.component.mingshu.MingShuSection
import com.wz.platform.bazi.ui.component.mingshu.MingShuTitle
import oms.mmc.compose.fast.base.BaseComposeFragment

/**
 * 十神神煞总览: the 神煞 reading of the archive handed in as the "archive" argument.
 */
class BaZiPanShiShenShenShaTotalFragment : BaseComposeFragment() {

    private val result = MutableLiveData<BaZiShenShaAnalysisTotalBean?>()
    private val failed = MutableLiveData(false)

    override fun onLazyInit() {
        val archive = arguments?.getSerializable("archive") as? ContactArchive ?: return
        BaZiApi.requestShenShaResult(
            archive.name, archive.apiRequestBirthdayStr, archive.apiRequestGenderStr, archive.apiRequestAppRegionId
        ) { bean ->
            result.value = bean
            failed.value = bean == null
        }
    }

    @Composable
    override fun drawContent() {
        val bean = result.observeAsState()
        val isFailed = failed.observeAsState() == true
        Box(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            if (bean == null) {
                Text(
                    text = if (isFailed) "加载失败" else "加载中…",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFF999999),
                )
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    item { MingShuTitle(Modifier.fillMaxWidth(), bean.mingPanJieDu.title) }
                    items(bean.mingPanJieDu.list) { section -> MingShuSection(Modifier.fillMaxWidth(), section) }
                }
            }
        }
    }
}
