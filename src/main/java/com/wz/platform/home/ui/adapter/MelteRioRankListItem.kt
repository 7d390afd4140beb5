package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import card.CardItemBase
import com.melterio.sdk.MelteRioSdk
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdMelteRioRankListItemBean
import oms.mmc.compose.fast.ext.click

/**
 * The consult teachers' ranking card: the first three teachers of the rank list, each with its
 * rank, title, field and open questions; a tap opens the teacher's page.
 */
class MelteRioRankListItem(private val activity: FragmentActivity) : CardItemBase<ConfigAdMelteRioRankListItemBean>() {

    @Composable
    override fun renderItem(item: ConfigAdMelteRioRankListItemBean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 15.dp)
                .background(colorResource(R.color.white), RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            item.rankList.forEachIndexed { index, teacher ->
                val rankIcon = when (index) {
                    0 -> R.drawable.home_recommend_rank_num1
                    1 -> R.drawable.home_recommend_rank_num2
                    else -> R.drawable.home_recommend_rank_num3
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .click { MelteRioSdk.openTeacherDetail(activity, teacher.uid) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(rankIcon),
                        contentDescription = "",
                        modifier = Modifier.width(24.dp),
                        contentScale = ContentScale.FillWidth
                    )
                    Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                        Text(text = teacher.nickname, color = colorResource(R.color.base_color_373), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Text(
                            text = "${teacher.jobTitle}  ${teacher.academicSector}",
                            color = colorResource(R.color.base_color_919),
                            fontSize = 12.sp
                        )
                    }
                    Text(
                        text = stringResource(R.string.home_melterio_rank_answers, teacher.answers),
                        color = colorResource(R.color.base_theme_color_paid),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
