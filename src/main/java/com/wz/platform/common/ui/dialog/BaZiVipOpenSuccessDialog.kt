package com.wz.platform.common.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.R as BaseR
import com.wz.platform.common.R
import oms.mmc.compose.fast.ext.click

/**
 * Told after a VIP plan bought from a pay dialog: the plan is open. The button closes it and goes on
 * ([onConfirm]: the paid content). [yearVip] says the yearly plan was bought rather than the three-month one.
 */
class BaZiVipOpenSuccessDialog(
    context: Context,
    private val yearVip: Boolean,
    private val onConfirm: () -> Unit,
) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        GuideDialogCard(
            if (yearVip) R.string.common_vip_open_success_year else R.string.common_vip_open_success,
            R.string.common_vip_open_success_tips, R.string.common_vip_open_success_go, null,
            onConfirm = { dismiss(); onConfirm() },
        )
    }
}

/**
 * The white card of the BaZi guide and tip dialogs: a title, a text, a button ([onConfirm]) and, when
 * [cancel] is given, a second line under it ([onCancel]). Each argument is a string resource.
 */
@Composable
internal fun GuideDialogCard(title: Int, content: Int, confirm: Int, cancel: Int?, onConfirm: () -> Unit, onCancel: () -> Unit = {}) {
    Column(
        modifier = Modifier.width(300.dp).background(Color.White, RoundedCornerShape(12.dp)).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(title), fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = colorResource(BaseR.color.base_color_333))
        Text(stringResource(content), fontSize = 14.sp, color = colorResource(BaseR.color.base_color_999),
            modifier = Modifier.padding(top = 10.dp), textAlign = TextAlign.Center)
        Text(stringResource(confirm), fontSize = 16.sp, color = Color.White, textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 20.dp).fillMaxWidth()
                .background(colorResource(BaseR.color.base_theme_color_paid), RoundedCornerShape(22.dp))
                .click { onConfirm() }
                .padding(vertical = 10.dp))
        if (cancel != null) {
            Text(stringResource(cancel), fontSize = 14.sp, color = colorResource(BaseR.color.base_color_999),
                modifier = Modifier.padding(top = 12.dp).click { onCancel() })
        }
    }
}
