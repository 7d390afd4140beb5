/*
 * Shows a two-option unlock payment dialog built on GuidePayDialogCommonInfo. On creation it
 * requests both prices and a coupon check, and stores the results in LiveData that the Compose
 * cards observe, so the cards can first draw without values and update when the callbacks arrive.
 * Tapping a card records the selected index, closes the dialog and reports a pay type through the
 * base class callback.
 */
package com.wz.platform.common.ui.dialog

import app.account.CouponRepository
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.wz.platform.common.R
import oms.mmc.compose.fast.ext.observeAsState
import pay.PayHelper

class AnalysisUnlockPayDialogStyle2(context: Context, elreVanMode: Boolean) :
    GuidePayDialogCommonInfo(context, elreVanMode) {

    /**
     * Fallback for the first card, used only when the price request hands back null.
     */
    private val priceShowDefault = 299f

    /**
     * Fallback for the second card, applied the same way.
     */
    private val priceShowDefaultQuanJie = 499f

    /** 显示在第一项的 年 价格 */
    private val priceFirst = MutableLiveData<String>()

    /** 显示在第二项的 年 价格 */
    private val priceSecond = MutableLiveData<String>()

    /**
     * Set by the coupon check in onCreate and read by the second card as its showCoupon flag; it
     * starts false, so no coupon badge shows until the check answers true.
     */
    private var agreeChecked = MutableLiveData(false)


    /**
     * 通知界面点击了付费项
     */
    private fun notifyPayTypeSelected(selectIndex: Int) {
        // 第一项对应付费类型 1，其余对应 3
        val payType = if (selectIndex == 0) 1 else 3
        // The dialog is dismissed before the callback runs, and packageYear is passed through from
        // the base class unchanged.
        dismiss()
        clickPayTypeCallback?.invoke(payType, packageYear)
    }

    override fun onCreate() {
        super.onCreate()
        // A null price is replaced by the default before formatting, so priceFirst always gets a
        // formatted string once the request calls back.
        PayHelper.requestPrice(
            context,
            "103580002-103580004"
        ) { price ->
            val value = price ?: priceShowDefault
            priceFirst.value = PayHelper.formatPrice(value)
        }
        PayHelper.requestPrice(
            context,
            "103580002-103580004-103580003-103580005"
        ) { price ->
            val value = price ?: priceShowDefaultQuanJie
            priceSecond.value = PayHelper.formatPrice(value)
        }
        // The check's result goes straight into agreeChecked, and the second card recomposes with
        // it.
        CouponRepository.checkUnusableCoupons {
            agreeChecked.value = it
        }
    }

    @Composable
    override fun renderPayTypeSelector(columnScope: ColumnScope, index: Int) {

        // Two equal-weight cards with 15.dp between them; index is the current selection and
        // decides which card is drawn as selected.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 25.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            //选中年
            //如果年份字体大于 四个字就换一下字体

            val leftTitle = buildAnnotatedString {
                append(
                    stringResource(id = R.string.common_pay_dialog_mingpan_jiedu_title)
                )
            }

            // Clicking this card sets selectedIndex to 0 before notifying, and 0 maps to pay type
            // 1.
            renderVipPayCard(
                modifier = Modifier.weight(1f),
                title = leftTitle,
                priceData = priceFirst,
                showCoupon = false,
                selected = (index == 0),
                clickCallback = {
                    //选中
                    selectedIndex.value = 0
                    notifyPayTypeSelected(0)
                }
            )

            Spacer(modifier = Modifier.width(15.dp))

            //获取字体大小
            fun getFontSize(yearShowStr: String): TextUnit {
                // Longer titles shrink, so a five-character yearShowStr gives 13.sp and a
                // four-character one keeps 15.sp.
                val fontSize = if (yearShowStr.length > 4) {
                    val fontSize = 13.sp
                    fontSize
                } else {
                    15.sp
                }
                return fontSize
            }

            val fontSize = getFontSize(yearShowStr)

            val quanYear = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontSize = fontSize
                    )
                ) {
                    append(
                        stringResource(id = R.string.common_pay_dialog_style_2_mingpan_quanjie_title)
                    )
                }
                withStyle(
                    style = SpanStyle(
                        color = Color.White,
                        fontSize = fontSize,
                        background = colorResource(R.color.color_F59B26)
                    )
                ) {
                    // The surrounding spaces widen the coloured background so the highlighted year
                    // doesn't sit flush against its edges.
                    append(" $yearShowStr ")
                }
                withStyle(
                    style = SpanStyle(
                        fontSize = fontSize
                    )
                ) {
                    append(
                        stringResource(id = R.string.common_pay_dialog_style_2_mingpan_quanjie_title2)
                    )
                }
            }


            // The elvis treats a null observed value as false for showCoupon, and clicking this
            // card maps index 1 to pay type 3.
            renderVipPayCard(
                modifier = Modifier.weight(1f),
                title = quanYear,
                priceData = priceSecond,
                //这里需要动态的，高亮
                showCoupon = (agreeChecked.observeAsState() ?: false),
                selected = (index == 1),
                clickCallback = {
                    //选中
                    selectedIndex.value = 1
                    notifyPayTypeSelected(1)
                }
            )

        }
    }

    @Composable
    override fun resolveLabel(prefix: String): String {
        // The prefix is passed as the format argument of the title string resource.
        return stringResource(id = R.string.common_pay_dialog_style_2_title_analysis, prefix)
    }
}
