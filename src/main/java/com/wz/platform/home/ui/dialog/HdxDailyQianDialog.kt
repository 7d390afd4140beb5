package com.wz.platform.home.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.home.promo.FortuneDrawState
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.home.R
import oms.mmc.compose.fast.ext.click
import com.wz.platform.base.R as BaseR

/**
 * Today's lot (FortuneDrawState): drawing it here marks it drawn; the button opens its reading.
 * Until the lot has loaded, the dialog says it is loading and fills in when it arrives.
 */
class HdxDailyQianDialog(private val activity: FragmentActivity) : CCenterPopupView(activity) {
    @Composable
    override fun Content() {
        val state = FortuneDrawState.instance
        val qian = remember { mutableStateOf(state.getData()) }
        remember {
            if (state.getDrawIndex() == -1) state.initDailyIndex()
            state.fetchFortune { activity.runOnUiThread { qian.value = state.getData() } }
            state.markDrawn()
        }
        Column(
            modifier = Modifier
                .width(300.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.home_daily_qian_title),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(BaseR.color.black),
            )
            val bean = qian.value
            Text(
                modifier = Modifier.padding(top = 15.dp),
                text = if (bean == null) stringResource(R.string.home_daily_qian_loading)
                else stringResource(R.string.libxxx_qian_name, state.getDrawIndex().toString(), bean.subTitle),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(BaseR.color.base_color_373),
            )
            if (bean != null) {
                Text(
                    modifier = Modifier.padding(top = 15.dp),
                    text = bean.getQianCiStrTwoLine(),
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                    color = colorResource(BaseR.color.base_color_373),
                    textAlign = TextAlign.Center
                )
            }
            Box(
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 10.dp)
                    .size(200.dp, 50.dp)
                    .background(colorResource(BaseR.color.base_theme_color_paid), RoundedCornerShape(25.dp))
                    .click {
                        dismiss()
                        MiniProgramLauncher.openDailyQian(activity)
                    }
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.home_daily_qian_jie),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
            }
        }
    }
}
