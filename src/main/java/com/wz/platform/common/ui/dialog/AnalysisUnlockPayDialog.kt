/*
 * Shows a centered payment popup that offers two one-off analysis purchases and a VIP membership,
 * then passes the chosen option to caller-supplied callbacks instead of paying itself. The
 * constructor reads the package year from remote config. onCreate starts price and coupon requests
 * that fill LiveData fields, and the composables observe those fields and redraw when results
 * arrive. Selection is split between a remembered index for the two analysis items and the shared
 * isVipSelected LiveData for the VIP card. The pay button reads both, dismisses the dialog, and
 * then calls clickPayTypeCallback or clickPayVipCallback, so the callbacks must be set before the
 * user taps.
 */
package com.wz.platform.common.ui.dialog

import analytics.EventTracker
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.common.R
import remoteconfig.RemoteConfig
import app.account.CouponRepository
import app.config.AppConfigHolder
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.compose.fast.ext.click
import pay.PayHelper
import java.util.Calendar

/**
 * archiveName is inserted in red into the title. defaultSelectedIndex seeds which analysis item
 * starts highlighted: 0 highlights the first and 1 the second. Any other value highlights neither
 * item, and paying with it reports type 3.
 */
class AnalysisUnlockPayDialog(
    context: Context,
    private val archiveName: String,
    private val defaultSelectedIndex: Int = 0,
) : CCenterPopupView(context) {
    /**
     * Assigned once in init and passed unchanged as the year argument of both callbacks.
     */
    private val packageYear: Int
    /**
     * Filled into the subtitle of the second analysis item.
     */
    private val yearsText: String
    /**
     * These price holders start with no value, so PriceView draws no price until the matching
     * request in onCreate sets one.
     */
    private val analysisPrice = MutableLiveData<String>()
    private val fullAnalysisPrice = MutableLiveData<String>()
    private val vipPrice = MutableLiveData<String>()
    private val compassVipPrice = MutableLiveData<String>()
    /**
     * Starts false. Once set to true, the second item shows its price struck through with a zero
     * after it.
     */
    private var hasCoupon = MutableLiveData<Boolean>(false)
    /**
     * Shared by VipCard, VipItem and onPayClick. True means the VIP card is the current choice,
     * and it overrides the remembered index when paying.
     */
    private var isVipSelected = MutableLiveData<Boolean>(false)

    /**
     * 第一个回调项为支付类型（选中第一项为1，否则为3）
     * 第二个回调项为年份
     */
    var clickPayTypeCallback: ((Int, Int) -> Unit)? = null

    /**
     * 点击支付回调
     * 第一个回调项为产品id
     * 第二个回调项为商品id
     * 第三个回调项为年份
     */
    var clickPayVipCallback: ((String, String, Int) -> Unit)? = null

    /**
     * The remote config string is force-unwrapped, so a null result throws here while the dialog
     * is being constructed.
     */
    init {
                val config = RemoteConfig.getInstance().getString(
            "fortune_config",
            "{\"minYear\":2022,\"maxYear:\":2026,\"packageYear\":2026}"
        )!!
        // getJsonInt is given the current year as its default for when the key cannot be read.
        packageYear = config.getJsonInt("packageYear", Calendar.getInstance().get(Calendar.YEAR))
        val nowYear = Calendar.getInstance().get(Calendar.YEAR)
        // For example, if nowYear is N and packageYear is N+1, the text becomes "N、N+1". If
        // packageYear is N or earlier, the text is only packageYear.
        yearsText = if (packageYear > nowYear) "$nowYear、$packageYear" else "$packageYear"
    }

    /**
     * Starts the requests each time the popup is created. Each callback writes its LiveData, and
     * that triggers recomposition of the matching PriceView.
     */
    override fun onCreate() {
        super.onCreate()
        // If the request returns null, formatPrice receives the fixed fallback amount, so a price
        // still appears.
        PayHelper.requestPrice(context, "103580002-103580004") {
            analysisPrice.setValue(PayHelper.formatPrice(it ?: 299f))
        }
        // This request uses a longer id chain than the first and feeds the second item's price.
        PayHelper.requestPrice(context, "103580002-103580004-103580003-103580005") {
            fullAnalysisPrice.setValue(PayHelper.formatPrice(it ?: 499f))
        }
        // The result only controls how the second item's price is drawn. It does not change which
        // option gets paid for.
        CouponRepository.checkUnusableCoupons {
            hasCoupon.setValue(it)
        }
        // The same config is read again in onVipPay to pick the goods id, so both places depend on
        // the same keys.
        val vipPriceConfig = RemoteConfig.getInstance().getString(
            "guide_vip_banner_config",
            "{\"priceProductId\":\"vip_3_month_new\",\"yearPriceProductId\":\"vip_year_new\",\"isShowSeasonVip\":false,\"isShowYearVip\":true,\"mingDeng\":\"https://img.example/image/93ecdfa93eff91b43532d06c6605c95f-690x180.png\",\"compass\":\"https://img.example/image/2a682e5cf3a027ee1d86be0908449273-690x212.png\",\"commonPay\":\"https://img.example/image/19553c8722418718931e927f6b535814-690x250.png\"}"
        )
        // Group B fills only compassVipPrice and every other group fills only vipPrice. VipCard
        // uses the same check to choose which of the two to observe.
        if (AppConfigHolder.instance.isProductGroupB()) {
            val priceProductId = vipPriceConfig!!.getJsonString("compassYearPriceProductId")
            PayHelper.requestPrice(context, "103580071", priceProductId, "vip") {
                compassVipPrice.setValue(PayHelper.formatPrice(it ?: 888f))
            }
        } else {
            val priceProductId = vipPriceConfig!!.getJsonString("priceProductId")
            PayHelper.requestPrice(context, "103580012", priceProductId, "vip") {
                vipPrice.setValue(PayHelper.formatPrice(it ?: 499f))
            }
        }
    }

    @Composable
    override fun Content() {
        Column(
            modifier = Modifier
                .width(325.dp)
                .background(
                    color = colorResource(id = BaseR.color.white),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Local Compose state, separate from isVipSelected. Tapping an analysis item updates
            // both the index and the flag.
            var currentSelectedIndex by remember {
                mutableIntStateOf(defaultSelectedIndex)
            }
            // The null-coalescing to false covers the moment before the LiveData emits.
            val isSelectedVip = isVipSelected.observeAsState() ?: false

            // title
            val name = buildAnnotatedString {
                append(stringResource(id = R.string.common_pay_dialog_title_1))
                // Only archiveName gets the red span. The two string resources on either side keep
                // the default style.
                withStyle(style = SpanStyle(color = colorResource(id = R.color.color_F24A3E))) {
                    append(archiveName)
                }
                append(stringResource(id = R.string.common_pay_dialog_title_2))
            }
            Text(
                text = name,
                modifier = Modifier.padding(top = 10.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(id = R.string.common_pay_dialog_tips),
                modifier = Modifier.padding(top = 5.dp, bottom = 20.dp),
                color = colorResource(id = R.color.base_color_919),
                fontSize = 12.sp
            )
            // The first item always passes false for selected, so it never shows the coupon price.
            // It is highlighted only when VIP is not chosen and the index is 0.
            VipItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.common_pay_dialog_mingpan_jiedu_title),
                subTitle = stringResource(id = R.string.common_pay_dialog_mingpan_jiedu_tip),
                priceData = analysisPrice,
                selected = false,
                clickable = !isSelectedVip && currentSelectedIndex == 0,
            ) {
                currentSelectedIndex = 0
            }
            // While isVipSelected is true, both analysis items drop their highlight even though
            // the remembered index stays the same.
            VipItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                title = stringResource(id = R.string.common_pay_dialog_quanjie_title),
                subTitle = stringResource(id = R.string.common_pay_dialog_quanjie_tip, yearsText),
                priceData = fullAnalysisPrice,
                selected = hasCoupon.observeAsState() ?: false,
                clickable = !isSelectedVip && currentSelectedIndex == 1,
            ) {
                currentSelectedIndex = 1
            }

            VipCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
            )

            // The click lambda captures currentSelectedIndex from the latest recomposition and
            // hands it to onPayClick.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 25.dp,
                        top = 25.dp,
                        end = 25.dp,
                        bottom = 20.dp
                    )
                    .height(50.dp)
                    .background(
                        color = colorResource(id = BaseR.color.base_theme_color_paid),
                        shape = RoundedCornerShape(25.dp)
                    )
                    .click { onPayClick(currentSelectedIndex) }
            ) {
                Text(
                    text = stringResource(id = R.string.common_pay_dialog_pirce_tip),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = BaseR.color.white),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Draws the VIP option. It follows the same highlight and click pattern as VipItem, but its
     * state comes only from isVipSelected.
     */
    @Composable
    private fun VipCard(modifier: Modifier) {
        val isGroupB = AppConfigHolder.instance.isProductGroupB()
        val isSelectedVip = isVipSelected.observeAsState() ?: false
        // The value is a string resource picked by product group and is shown as the card's
        // description text.
        val commonPayUrl = if (isGroupB) stringResource(
            id = R.string.common_pay_dialog_vip_tips_compass
        ) else stringResource(id = R.string.common_pay_dialog_vip_tips_zwbz)
        val priceData = if (isGroupB) compassVipPrice else vipPrice

        // When the card is highlighted it has no click handler. The grey state carries the click,
        // so tapping an already-selected card does nothing.
        Box(
            modifier = modifier
                .heightIn(min = 85.dp)
                .then(
                    if (isSelectedVip) Modifier
                        .background(
                            color = Color(0xFFE9EEFE),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .border(
                            1.dp,
                            shape = RoundedCornerShape(8.dp),
                            color = colorResource(id = BaseR.color.base_theme_color_paid)
                        ) else Modifier.background(
                        color = Color(0xFFF1F2F6),
                        shape = RoundedCornerShape(8.dp)
                    ).click {
                        // Selecting VIP leaves currentSelectedIndex unchanged, so tapping an
                        // analysis item afterwards restores that item's own highlight.
                        isVipSelected.setValue(true)
                    }
                )
        ) {
            Column(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center)
            ) {
                Text(
                    text = stringResource(id = R.string.common_pay_dialog_vip_title),
                    color = colorResource(id = BaseR.color.base_color_373),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                ) {
                    Text(
                        text = commonPayUrl,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                            .background(
                                color = colorResource(id = R.color.white),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(10.dp),
                        color = colorResource(id = R.color.base_color_666),
                        fontSize = 14.sp
                    )
                    // This badge is declared after the description text inside the same Box, so it
                    // is drawn over the text's top-start corner.
                    Box(
                        modifier = Modifier
                            .size(width = 31.dp, height = 15.dp)
                            .background(
                                color = colorResource(id = R.color.color_F24A3E),
                                shape = RoundedCornerShape(
                                    topStart = 10.dp,
                                    topEnd = 10.dp,
                                    bottomEnd = 10.dp,
                                ),
                            ),
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_pay_dialog_vip_tips_extra_gift),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.white),
                            fontSize = 10.sp,
                        )
                    }
                }
            }
            // Called without showCoupon, so the VIP price is never shown as struck through.
            PriceView(priceData)

            if (isSelectedVip) {
                Image(
                    painter = painterResource(id = R.drawable.common_pay_dialog_icon_selected),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(width = 20.dp, height = 18.dp)
                )
            }
        }
    }

    /**
     * 右上角价格，有券时显示划线原价和券后0元
     */
    @Composable
    private fun BoxScope.PriceView(price: MutableLiveData<String>, showCoupon: Boolean = false) {
        // Returns before drawing anything while the LiveData has no value, so the price area stays
        // empty until the request answers.
        val priceValue = price.observeAsState() ?: return
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // With showCoupon, the real price is struck through and followed by a label, and the
            // large figure below becomes "0".
            if (showCoupon) {
                Text(
                    text = "¥$priceValue",
                    modifier = Modifier.padding(end = 5.dp, bottom = 2.dp),
                    textDecoration = TextDecoration.LineThrough,
                    color = colorResource(id = R.color.base_color_999),
                    fontSize = 10.sp
                )
                Text(
                    text = "券后",
                    modifier = Modifier.padding(end = 5.dp, bottom = 2.dp),
                    color = colorResource(id = R.color.base_color_999),
                    fontSize = 10.sp
                )
            }

            Text(
                text = "¥",
                modifier = Modifier.padding(bottom = 2.dp),
                color = colorResource(id = R.color.color_F24A3E),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )

            // For example, with a price "499" and showCoupon true, the row reads the
            // struck-through "¥499", the label, then "¥" and "0".
            Text(
                text = if (showCoupon)
                    "0"
                else
                    priceValue,
                modifier = Modifier.padding(start = 3.dp),
                color = colorResource(id = R.color.color_F24A3E),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Draws one analysis option. clickable true gives the highlighted look, a check icon and no
     * click handler. clickable false gives the grey look and a click that runs the handler.
     * selected is passed to PriceView as showCoupon.
     */
    @Composable
    private fun VipItem(
        modifier: Modifier,
        title: String,
        subTitle: String,
        priceData: MutableLiveData<String>,
        selected: Boolean,
        clickable: Boolean,
        clickCallback: () -> Unit,
    ) {
        Box(
            modifier = modifier
                .heightIn(min = 85.dp)
                .then(
                    if (clickable) Modifier
                        .background(
                            color = Color(0xFFE9EEFE),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .border(
                            1.dp,
                            shape = RoundedCornerShape(8.dp),
                            color = colorResource(id = BaseR.color.base_theme_color_paid)
                        ) else Modifier.background(
                        color = Color(0xFFF1F2F6),
                        shape = RoundedCornerShape(8.dp)
                    ).click {
                        // This clears the VIP flag before the caller's handler updates the index,
                        // which moves the highlight from the VIP card back to this item.
                        isVipSelected.setValue(false)
                        clickCallback()
                    }
                )
        ) {
            Column(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = title,
                        color = colorResource(id = BaseR.color.base_color_373),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                Text(
                    text = subTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    color = colorResource(id = BaseR.color.base_color_666),
                    fontSize = 14.sp
                )
            }

            // The price sits in the top-end corner of this Box, above the text column.
            PriceView(priceData, selected)

            // The check icon appears on the same condition as the highlighted background, so the
            // two always match.
            if (clickable) {
                Image(
                    painter = painterResource(id = R.drawable.common_pay_dialog_icon_selected),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(width = 20.dp, height = 18.dp)
                )
            }
        }
    }

    /**
     * The VIP flag takes priority: when it is true, selectIndex is ignored.
     */
    private fun onPayClick(selectIndex: Int) {
        if (isVipSelected.value == true) {
            onVipPay()
        } else {
            onTypePay(selectIndex)
        }
    }

    /**
     * Dismisses first and then reports the product id, goods id and packageYear. A null callback
     * means the dialog just closes.
     */
    private fun onVipPay() {
        EventTracker.onEvent("analysis_pay_item_dialog_click_vip|解析支付弹窗点击vip")
        // 开通vip
        dismiss()

        // The same force-unwrap as in init, so a null config string throws when the user taps pay.
        val vipPriceConfig = RemoteConfig.getInstance().getString(
            "guide_vip_banner_config",
            "{\"priceProductId\":\"vip_3_month_new\",\"yearPriceProductId\":\"vip_year_new\",\"isShowSeasonVip\":false,\"isShowYearVip\":true,\"mingDeng\":\"https://img.example/image/93ecdfa93eff91b43532d06c6605c95f-690x180.png\",\"compass\":\"https://img.example/image/2a682e5cf3a027ee1d86be0908449273-690x212.png\",\"commonPay\":\"https://img.example/image/19553c8722418718931e927f6b535814-690x250.png\"}"
        )!!
        // Starts from the default product and goods ids, then replaces both for group B or group
        // A. B is checked first, so a config that is both uses the B values.
        var productId = "103580012"
        var goodsId = vipPriceConfig.getJsonString("priceProductId")
        val yearGoodsId = vipPriceConfig.getJsonString("compassYearPriceProductId")
        if (AppConfigHolder.instance.isProductGroupB()) {
            productId = "103580071"
            goodsId = yearGoodsId
        } else if (AppConfigHolder.instance.isProductGroupA()) {
            // Group A reads its goods id from its own config key, which differs from the key used
            // for the price request in onCreate.
            goodsId = vipPriceConfig.getJsonString("bzVipPriceProductId")
            productId = "103580074"
        }
        clickPayVipCallback?.invoke(productId, goodsId, packageYear)
    }

    /**
     * Maps the remembered index to the type code given in the callback's doc comment.
     */
    private fun onTypePay(selectIndex: Int) {
        // Index 0 gives 1 and every other index gives 3, so index 1 and any out-of-range default
        // both give 3.
        val payType = (if (selectIndex == 0) 1 else 3)
        // Dismissing before the callback matches onVipPay, so the popup is already closing when
        // the caller acts.
        dismiss()
        clickPayTypeCallback?.invoke(payType, packageYear)
    }
}
