/*
 * Shows a two-plan unlock dialog for one fortune year. onCreate starts two price requests and a
 * coupon check, and each writes its result into a LiveData that the composable cards read.
 * renderPayTypeSelector draws both cards in one row. A click stores the index in the inherited
 * selectedIndex and calls onPayTypeSelected, which turns the index into a pay type and a year,
 * closes the dialog and reports the choice through clickPayTypeCallback. resolveLabel builds the
 * dialog label from a prefix and year.
 */
package com.wz.platform.common.ui.dialog

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.wz.platform.common.R
import app.account.CouponRepository
import oms.mmc.compose.fast.ext.observeAsState
import pay.PayHelper

/**
 * 年运势解锁弹窗
 */
class YearFortuneUnlockPayDialogStyle2(
    context: Context,
    elreVanMode: Boolean,
    private val year: Int  // 运势年份
) : GuidePayDialogCommonInfo(context, elreVanMode) {

    // 第一个套餐价格
    private val firstPrice = MutableLiveData<String>()
    // 第二个套餐价格
    private val secondPrice = MutableLiveData<String>()

    // 控制第二个套餐是否展示券
    private var hasUnusableCoupons = MutableLiveData(false)

    override fun onCreate() {
        super.onCreate()

        // 获取价格
        val firstCommodityId = if (elreVanMode) "103580005" else "103580003"
        PayHelper.requestPrice(context, firstCommodityId) { price ->
            firstPrice.value = PayHelper.formatPrice(price ?: 69f)
        }

        // The second plan is priced with a hyphen-joined list of ids. A null result falls back to
        // a formatted 499.
        val secondCommodityId = "103580002-103580004-103580003-103580005"
        PayHelper.requestPrice(context, secondCommodityId) { price ->
            secondPrice.value = PayHelper.formatPrice(price ?: 499f)
        }

        // Only the second card reads this flag; the first card always passes showCoupon = false.
        CouponRepository.checkUnusableCoupons { hasUnusable ->
            hasUnusableCoupons.value = hasUnusable
        }
    }

    /**
     * Index 0 is the single-year card and index 1 is the second plan. The highlighted card follows
     * the selectedIndex parameter, not the LiveData written on click.
     */
    @Composable
    override fun renderPayTypeSelector(columnScope: ColumnScope, selectedIndex: Int) {
        // 两个套餐并排放置，各占一半宽度
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 套餐1
            renderVipPayCard(
                modifier = Modifier.weight(1f),
                title = buildAnnotatedString {
                    append(stringResource(R.string.common_pay_dialog_style_2_year_title, year))
                },
                priceData = firstPrice,
                showCoupon = false,
                selected = selectedIndex == 0,
                clickCallback = {
                    this@YearFortuneUnlockPayDialogStyle2.selectedIndex.value = 0
                    onPayTypeSelected(0)
                }
            )
            Spacer(modifier = Modifier.width(15.dp))
            // 套餐2
            val productSize = if (yearShowStr.length > 4) 13.sp else 15.sp
            renderVipPayCard(
                modifier = Modifier.weight(1f),
                title = buildAnnotatedString {
                    withStyle(style = SpanStyle(fontSize = productSize)) { append(stringResource(R.string.common_pay_dialog_style_2_mingpan_quanjie_title)) }
                    // The middle span draws yearShowStr in white on the color_F59B26 background,
                    // with a space on each side so the highlight has some padding.
                    withStyle(style = SpanStyle(
                        color = Color.White,
                        fontSize = productSize,
                        background = colorResource(com.wz.platform.common.R.color.color_F59B26)
                    )) { append(" $yearShowStr ") }
                    withStyle(style = SpanStyle(fontSize = productSize)) { append(stringResource(R.string.common_pay_dialog_style_2_mingpan_quanjie_title2)) }
                },
                priceData = secondPrice,
                showCoupon = hasUnusableCoupons.observeAsState() ?: false,
                selected = selectedIndex == 1,
                clickCallback = {
                    this@YearFortuneUnlockPayDialogStyle2.selectedIndex.value = 1
                    onPayTypeSelected(1)
                }
            )
        }
    }

    /**
     * Pay type is 9 in elreVan mode or 7 otherwise for index 0; any other index maps to 3.
     */
    private fun onPayTypeSelected(index: Int) {
        // 支付类型
        val payType = if (index == 0) {
            if (elreVanMode) 9 else 7
        } else {
            3
        }

        // The dialog is dismissed before the callback runs. If clickPayTypeCallback is unset, the
        // click closes the dialog and reports nothing.
        dismiss()
        // Index 0 reports this dialog's year, and any other index reports the inherited
        // packageYear. For example, index 1 produces (3, packageYear).
        val year = if (index == 0) this.year else packageYear
        clickPayTypeCallback?.invoke(payType, year)
    }

    @Composable
    override fun resolveLabel(prefix: String): String {
        // The prefix and the year are passed in that order as the format arguments of the title
        // resource.
        return stringResource(R.string.common_pay_dialog_style_2_title_fortune, prefix, year)
    }
}
