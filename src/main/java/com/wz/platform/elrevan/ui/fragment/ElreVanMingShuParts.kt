package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.base.R
import com.wz.platform.elrevan.R as ElrevanR
import com.wz.platform.elrevan.bean.ElreVanDaShiZengYanBean
import com.wz.platform.elrevan.bean.ElreVanMingPanDetailBean
import oms.mmc.compose.fast.ext.click

/** The content when it may be seen; otherwise a lock to tap (which offers the unlock). */
@Composable
fun VipLockedBox(canView: Boolean, onLockedClick: () -> Unit, content: @Composable () -> Unit) {
    if (canView) {
        content()
        return
    }
    Box(
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp)
            .background(colorResource(ElrevanR.color.color_F8F8FA), RoundedCornerShape(6.dp))
            .click { onLockedClick() }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(stringResource(ElrevanR.string.elrevan_mingshu_locked), color = colorResource(ElrevanR.color.color_3D60CD), fontSize = 14.sp)
    }
}

/** One part of the master's words: its paragraphs. */
@Composable
fun PersonInfoContent(info: ElreVanDaShiZengYanBean.PersonInfoBean) {
    Column(modifier = Modifier.padding(top = 8.dp)) {
        info.content.forEach {
            Text(it, color = colorResource(ElrevanR.color.color_373A40), fontSize = 15.sp, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

/** A palace of the 三方四正 of [bean]'s palace, with its main stars; the palace itself is marked. */
@Composable
fun PartTopItem(partTop: ElreVanMingPanDetailBean.PartTopsBean, bean: ElreVanMingPanDetailBean) {
    val self = partTop.title == bean.title
    Column(
        modifier = Modifier.width(80.dp)
            .background(colorResource(if (self) R.color.color_E9EEFE else ElrevanR.color.color_F8F8FA), RoundedCornerShape(6.dp))
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(partTop.title, color = colorResource(ElrevanR.color.color_3D60CD), fontSize = 14.sp)
        Text(partTop.content, color = colorResource(ElrevanR.color.color_373A40), fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
    }
}

/** A labelled line of a palace (宫位, 主星, 星象); nothing when there is no value. */
@Composable
fun InfoItem(title: String, value: String?, titleColor: Color, valueColor: Color) {
    if (value.isNullOrEmpty()) return
    Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp, end = 10.dp), horizontalArrangement = Arrangement.Start) {
        Text(title, color = titleColor, fontSize = 15.sp, modifier = Modifier.width(56.dp))
        Text(value, color = valueColor, fontSize = 15.sp)
    }
}

/** The note under the reading. */
@Composable
fun FooterOne() {
    Text(
        stringResource(ElrevanR.string.elrevan_mingshu_footer),
        color = colorResource(R.color.base_color_999),
        fontSize = 12.sp,
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp, end = 10.dp)
    )
}

/** Room at the end of the list, above the screen's bottom edge. */
@Composable
fun FooterTwo() {
    Box(modifier = Modifier.height(40.dp))
}
