/*
 * Draws a daily-sign card: a gradient panel with a title and image sharing the top row, and below
 * them a darker panel with the sign's heading, its two-line text and a price button. All text
 * comes from the given JieQianDataBean and price, and a tap on the button is only forwarded to
 * clickCallback.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.home.bean.JieQianDataBean
import oms.mmc.compose.fast.ext.click

@Composable
fun SignInCard(modifier: Modifier, qianBean: JieQianDataBean, price: String, clickCallback: () -> Unit) {
    // The 15dp padding comes after the background, so it insets the content inside the gradient
    // instead of adding space outside it.
    Box(
        modifier.background(
            brush = Brush.linearGradient(
                listOf(Color(0xffe6dbfb), Color(0xffe7dcfd))
            ),
            shape = RoundedCornerShape(8.dp)
        )
            .padding(15.dp), contentAlignment = Alignment.TopStart
    ) {
        // The image and the title below both sit in the outer Box, pinned to opposite top corners,
        // so they share one row.
        Image(
            painter = painterResource(id = R.drawable.ic_jie_qian_fali),
            contentDescription = "",
            modifier = Modifier.align(Alignment.TopEnd)
        )
        Text(
            "每日一签", modifier = Modifier.align(Alignment.TopStart),
            color = colorResource(id = R.color.libxxx_white),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        // The 45dp top padding comes before the background, leaving room for the header row above;
        // the later 25dp padding is spacing inside the gradient.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(top = 45.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xffb391f6), Color(0xff8e67d7)
                        )
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading resource is filled with the sign index, turned to text first, and then
            // the subtitle, in that order.
            Text(
                stringResource(R.string.libxxx_qian_name, qianBean.qianIndex.toString(), qianBean.subTitle),
                modifier = Modifier,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                qianBean.getQianCiStrTwoLine(),
                modifier = Modifier.padding(top = 25.dp),
                color = Color.White,
                fontSize = 15.sp,
                lineHeight = 22.sp
            )
            // Padding comes before size and click, so the 25dp gap stays outside the tappable 200
            // by 50 dp area.
            Box(
                Modifier
                    .padding(top = 25.dp)
                    .size(width = 200.dp, height = 50.dp)
                    .background(
                        Brush.verticalGradient(listOf(Color(0xfffcd6a4), Color(0xfffcbc69))),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .click { clickCallback.invoke() }, contentAlignment = Alignment.TopStart,
            ) {
                // Align(Center) overrides the parent Box's TopStart alignment for this label,
                // which is filled with the price string.
                Text(
                    stringResource(R.string.libxxx_jie_qian_yuan, price),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xff7e4518),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
