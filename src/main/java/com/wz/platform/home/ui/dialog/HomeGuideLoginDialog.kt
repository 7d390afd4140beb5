package com.wz.platform.home.ui.dialog

import android.content.Context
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.home.R
import oms.mmc.compose.fast.ext.click
import user.UserManager

/**
 * 启动弹窗队列中的登录引导（见 app.popup.LoginGuideCheck）：去登录或暂不登录。
 */
class HomeGuideLoginDialog(context: Context) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        Column(
            modifier = Modifier
                .width(300.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.home_guide_login_title), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF333333))
            Text(
                stringResource(R.string.home_guide_login_content),
                modifier = Modifier.padding(top = 12.dp),
                fontSize = 14.sp, color = Color(0xFF666666), textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                DialogButton(stringResource(R.string.home_guide_login_cancel), Color(0xFFF2F2F2), Color(0xFF666666), Modifier.weight(1f)) {
                    dismiss()
                }
                DialogButton(stringResource(R.string.home_guide_login_confirm), Color(0xFFB8452E), Color.White, Modifier.weight(1f)) {
                    dismiss()
                    UserManager.getInstance().getLoginService().openLogin(context)
                }
            }
        }
    }
}

/** 弹窗底部的按钮 */
@Composable
internal fun DialogButton(text: String, background: Color, textColor: Color, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .height(40.dp)
            .background(background, RoundedCornerShape(20.dp))
            .click { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(text, fontSize = 15.sp, color = textColor)
    }
}
