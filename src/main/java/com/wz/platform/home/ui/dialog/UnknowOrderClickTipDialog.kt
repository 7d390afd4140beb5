package com.wz.platform.home.ui.dialog

import android.content.Context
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.home.R
import oms.mmc.compose.fast.ext.click
import com.wz.platform.base.R as BaseR

/**
 * Shown for an order this version can't open: says so and offers customer service.
 */
class UnknowOrderClickTipDialog(context: Context) : CCenterPopupView(context) {
    @Composable
    override fun Content() = TipDialogCard(
        R.string.order_unkonw_order_tip_title, R.string.order_unkonw_order_tip_content, R.string.order_unkonw_order_tip_confirm
    ) {
        dismiss()
        WebJumpHelper.initWeb(context)
    }
}

/** The card of the home's one-button tip dialogs: a title, a centred text and a round confirm button. */
@Composable
internal fun TipDialogCard(title: Int, content: Int, confirm: Int, onConfirm: () -> Unit) {
    Column(
        modifier = Modifier
            .width(280.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = stringResource(title),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(BaseR.color.black),
        )
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = stringResource(content),
            fontSize = 15.sp,
            color = colorResource(BaseR.color.base_color_373),
            textAlign = TextAlign.Center
        )
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp)
                .size(200.dp, 50.dp)
                .background(colorResource(BaseR.color.base_theme_color_paid), RoundedCornerShape(25.dp))
                .click { onConfirm() }
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(confirm),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
    }
}
