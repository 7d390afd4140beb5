package com.wz.platform.home.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvavan.pay.model.CouponModel
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.home.R
import com.wz.platform.home.util.HomeIntentHelper

/**
 * 启动弹窗队列中的可用优惠券提醒（见 app.popup.CouponListCheck）：列出用户可用的优惠券，
 * “去使用”打开我的优惠券。
 */
class HomeGuideAvailableCouponDialog(
    context: Context,
    private val coupons: List<CouponModel>
) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        Column(
            modifier = Modifier
                .width(300.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.home_guide_coupon_title), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF333333))
            coupons.take(3).forEach { coupon ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .background(Color(0xFFFFF3EF), RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(coupon.name.orEmpty(), modifier = Modifier.weight(1f), fontSize = 14.sp, color = Color(0xFF333333))
                    Text(stringResource(R.string.home_guide_coupon_save, coupon.save.toString()), fontSize = 14.sp, color = Color(0xFFB8452E))
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                DialogButton(stringResource(R.string.home_guide_login_cancel), Color(0xFFF2F2F2), Color(0xFF666666), Modifier.weight(1f)) {
                    dismiss()
                }
                DialogButton(stringResource(R.string.home_guide_coupon_use), Color(0xFFB8452E), Color.White, Modifier.weight(1f)) {
                    dismiss()
                    HomeIntentHelper.goCouponList(context)
                }
            }
        }
    }
}
