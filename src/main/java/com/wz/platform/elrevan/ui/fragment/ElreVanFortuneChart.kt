package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.R
import com.wz.platform.elrevan.R as ElrevanR
import oms.mmc.compose.fast.ext.click
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView

/**
 * A period chart (流年, 流月) of an archive: a row of periods to pick from, the period's 命宫 with its
 * stars, and the natal chart with the period's palaces and transformations.
 */
@Composable
fun <T> ElreVanFortunePeriodContent(
    archive: ContactArchive?,
    periods: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
    component: (ContactArchive) -> MingPanComponent?,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.base_color_f5)).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        LazyRow(
            modifier = Modifier.fillMaxWidth().background(Color.White).padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(periods) { period ->
                val isSelected = period == selected
                Box(
                    modifier = Modifier.padding(start = 10.dp)
                        .background(colorResource(if (isSelected) R.color.color_E9EEFE else ElrevanR.color.color_F8F8FA), RoundedCornerShape(15.dp))
                        .click { onSelect(period) }
                        .padding(horizontal = 14.dp, vertical = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(label(period), fontSize = 13.sp,
                        color = colorResource(if (isSelected) ElrevanR.color.color_3D60CD else ElrevanR.color.color_9196A1))
                }
            }
        }
        archive ?: return@Column
        val pan = component(archive) ?: return@Column
        val ming = pan.getGong(pan.mingGongIndex)
        Text(
            "${label(selected)}命宫：${ming.ganZhi}  ${ming.stars.joinToString(" ") { it.name }}",
            color = colorResource(ElrevanR.color.color_373A40), fontSize = 15.sp,
            modifier = Modifier.padding(10.dp)
        )
        AndroidView(
            factory = { context -> MingPanView(context) },
            update = { view ->
                val adapter = createElreVanPanAdapter(view, archive, ElreVanPanChartMode.SAN_HE)
                adapter.setComponent(pan)
                view.setMingAdapter(adapter)
                view.requestLayout()
                view.invalidate()
            },
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
        )
    }
}
