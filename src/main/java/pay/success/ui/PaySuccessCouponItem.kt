/*
 * Builds the payment-success coupon card as a Compose layout: one centred column stacking a 32dp
 * icon, the bean's title and a coupon tip line. The class plugs into CardItemBase by overriding
 * renderItem for PaySuccessBean. Only two fields of the bean, title and isFirstOrder, shape the
 * output; everything else comes from resources.
 */
package pay.success.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.wz.platform.archive.R.drawable
import com.wz.platform.archive.R.string
import com.wz.platform.base.R.color
import com.wz.platform.pay.bean.PaySuccessBean

import card.CardItemBase

/**
 * 支付成功 -- 优惠券卡片
 */
class PaySuccessCouponItem : CardItemBase<PaySuccessBean>() {

    /**
     * The icon is fixed, and colours and tip strings are resource lookups, so two beans with the
     * same title and isFirstOrder render identically.
     */
    @Composable
    override fun renderItem(item: PaySuccessBean) {
        // fillMaxWidth with CenterHorizontally centres every child across the full card width.
        // Arrangement.Top adds no gaps, so the spacing comes from each child's own top padding
        // (15dp, 25dp).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // 顶部图标
            Image(
                painter = painterResource(id = drawable.pay_success_top_icon),
                contentDescription = "",
                modifier = Modifier.size(32.dp)
            )

            // 标题
            Text(
                text = item.title,
                modifier = Modifier.padding(top = 15.dp),
                color = colorResource(id = color.black),
                fontSize = 18.sp
            )

            // 优惠券提示：首单与普通订单文案不同
            Text(
                text = if (item.isFirstOrder) stringResource(id = string.pay_success_coupon_tips_first_order) else stringResource(id = string.pay_success_coupon_tips_common_order),
                modifier = Modifier.padding(top = 25.dp),
                color = colorResource(id = color.base_color_919),
                fontSize = 14.sp
            )
        }
    }
}
