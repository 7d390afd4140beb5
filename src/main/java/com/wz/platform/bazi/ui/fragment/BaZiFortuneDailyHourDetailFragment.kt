package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.fragment.app.viewModels
import com.wz.platform.bazi.bean.HoursOmenData
import com.wz.platform.bazi.ui.component.mingshu.MingShuTitle
import com.wz.platform.bazi.viewmodel.BaZiFortuneDailyHoursDetailViewModel
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 日运时辰详情: the twelve double hours of today, each with its 干支, luck, clash and what it suits.
 */
class BaZiFortuneDailyHourDetailFragment : BaseComposeFragment() {

    private val viewModel by viewModels<BaZiFortuneDailyHoursDetailViewModel>()

    override fun onLazyInit() {
        viewModel.loadHoursOmen()
    }

    @Composable
    override fun drawContent() {
        val data = viewModel.hoursOmenLiveData.observeAsState()
        Box(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            if (data == null) {
                Text("加载中…", Modifier.align(Alignment.Center), color = Color(0xFF999999))
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    item { MingShuTitle(Modifier.fillMaxWidth().padding(horizontal = 12.dp), "${data.date} 时辰宜忌") }
                    items(data.list) { HourItem(it) }
                }
            }
        }
    }

    @Composable
    private fun HourItem(hour: HoursOmenData.HourOmen) {
        val good = hour.luck == "吉"
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${hour.name} ${hour.ganZhi}", color = Color(0xFF333333), fontSize = 16.sp)
                Text(hour.time, Modifier.padding(start = 8.dp).weight(1f), color = Color(0xFF999999), fontSize = 13.sp)
                Text(
                    hour.luck,
                    Modifier
                        .background(if (good) Color(0xFFD94B3C) else Color(0xFF4A6B8A), RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                )
            }
            Text("冲煞：${hour.chong}", Modifier.padding(top = 4.dp), color = Color(0xFF666666), fontSize = 13.sp)
            Text("宜：${hour.yi.joinToString(" ")}", Modifier.padding(top = 2.dp), color = Color(0xFF666666), fontSize = 13.sp)
            Text("忌：${hour.ji.joinToString(" ")}", Modifier.padding(top = 2.dp), color = Color(0xFF666666), fontSize = 13.sp)
        }
    }
}
