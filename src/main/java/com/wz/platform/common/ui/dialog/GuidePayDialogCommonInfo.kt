/*
 * A center popup dialog that sells a VIP plan as either a three-month or a one-year option, drawn
 * with Compose. The init block reads a package year and two product ids from remote config and
 * picks a pair of pay point ids by product group. onCreate asks PayHelper for both prices and
 * posts the formatted strings into LiveData, which the price cards observe so they redraw when
 * prices arrive. Tapping a card stores the choice in selectedIndex, then onPayClick dismisses the
 * dialog and passes the pay point, product id and packageYear to clickPayVipCallback. Subclasses
 * must supply the title text through resolveLabel and a selector row through
 * renderPayTypeSelector.
 */
package com.wz.platform.common.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.base.ext.singleClick
import com.wz.platform.common.R
import app.config.AppConfigHolder
import analytics.EventTracker
import pay.PayHelper
import remoteconfig.RemoteConfig
import oms.mmc.compose.fast.ext.observeAsState
import java.util.Calendar

/**
 * elreVanMode switches the label passed to resolveLabel and to the hepan benefit string between 紫微
 * and 八字.
 */
abstract class GuidePayDialogCommonInfo(
    context: Context,
    protected val elreVanMode: Boolean
) : CCenterPopupView(context) {
    /**
     * Empty until the PayHelper callbacks in onCreate fire, so a card drawn before then shows no
     * amount and a struck-through price based on the 288 fallback.
     */
    protected val vip3MonthPrice = MutableLiveData<String>()
    protected val vipYearPrice = MutableLiveData<String>()
    /**
     * Starts at 0, which matches neither card, so nothing is highlighted until a card is tapped;
     * the cards write 2 for three months and 3 for the year.
     */
    protected var selectedIndex = MutableLiveData(0)

    /**
     * Forwarded to clickPayVipCallback by onPayClick and used to build yearShowStr.
     */
    protected val packageYear: Int
    /**
     * Either one four-digit year or two years joined by 、, nine characters long; renderVipTag
     * picks its left padding from this length.
     */
    protected val yearShowStr: String
    protected val yearPriceProductId: String
    protected val monthPriceProductId: String

    protected val payPointYear: String
    protected val payPoint3Month: String
    var clickPayTypeCallback: ((Int, Int) -> Unit)? = null
    var clickPayVipCallback: ((String, String, Int) -> Unit)? = null

    init {
        // The literal is passed as the default, and only packageYear is read from it here.
        val fortuneConfig =
            RemoteConfig.getInstance().getString("fortune_config", "{\"minYear\":2022,\"maxYear:\":2026,\"packageYear\":2026}")!!
        // The current calendar year is passed as the fallback, so with no packageYear key the
        // dialog names only this year.
        packageYear = fortuneConfig.getJsonInt("packageYear", Calendar.getInstance().get(Calendar.YEAR))
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Only a package year strictly later than the current year adds the current year in front,
        // giving nine characters; an equal or earlier packageYear is shown alone.
        yearShowStr = if (packageYear > currentYear) {
            "$currentYear、$packageYear"
        } else {
            packageYear.toString()
        }
        // The same config key is read again in Content for bzYearVipArchiveCount, so both reads
        // must agree on the JSON layout.
        val payConfig = RemoteConfig.getInstance().getString(
            "analysis_pay_dialog_config",
            "{\"monthPriceProductId\":\"vip_3_month_new\",\"yearPriceProductId\":\"vip_year_new\"}"
        )!!
        yearPriceProductId = payConfig.getJsonString("yearPriceProductId")
        monthPriceProductId = payConfig.getJsonString("monthPriceProductId")

        // Each product group has its own pay point ids
        if (AppConfigHolder.instance.isProductGroupB()) {
            payPoint3Month = "103580070"
            payPointYear = "103580071"
        } else if (AppConfigHolder.instance.isProductGroupA()) {
            payPoint3Month = "103580074"
            payPointYear = "103580075"
        } else {
            payPoint3Month = "103580080"
            payPointYear = "103580081"
        }
    }

    /**
     * Both requests run on their own and may finish in either order; each callback writes only its
     * own LiveData. When a request yields null, the year falls back to 488 and the three-month
     * plan to 288 before formatting.
     */
    override fun onCreate() {
        super.onCreate()
        PayHelper.requestPrice(context, payPointYear, yearPriceProductId, "vip") {
            vipYearPrice.value = PayHelper.formatPrice(it ?: 488f)
        }
        PayHelper.requestPrice(context, payPoint3Month, monthPriceProductId, "vip") {
            vip3MonthPrice.value = PayHelper.formatPrice(it ?: 288f)
        }
    }

    /**
     * Called inside the dialog's main Column, right under the title, with the current selection
     * (0, 2 or 3), so a subclass can draw extra choices that react to it.
     */
    @Composable
    abstract fun renderPayTypeSelector(columnScope: ColumnScope, newType: Int)

    /**
     * Receives 紫微 or 八字 and returns the title text shown at the top of the dialog.
     */
    @Composable
    abstract fun resolveLabel(text: String): String


    /**
     * Builds the dialog as a title image with a Column drawn on top of it: title, subclass
     * selector, two price cards side by side, an arrow image, then a tinted block of six benefit
     * lines.
     */
    @Composable
    override fun Content() {
        val payConfig = RemoteConfig.getInstance().getString(
            "analysis_pay_dialog_config",
            "{\"monthPriceProductId\":\"vip_3_month_new\",\"yearPriceProductId\":\"vip_year_new\"}"
        )
        // With no bzYearVipArchiveCount key the year card shows 24, while the three-month card
        // always shows a fixed 10.
        val bzYearVipArchiveCount = payConfig.getJsonInt("bzYearVipArchiveCount", 24)
        val label = when {
            elreVanMode -> "紫微"
            else -> "八字"
        }
        // Fixed at 325dp wide; the Column is a later child, so it draws over the title background
        // image, which fills the width at a 4.31:1 ratio.
        Box(
            modifier = Modifier
                .width(325.dp)
                .background(colorResource(BaseR.color.white), RoundedCornerShape(15.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.home_analysis_pay_dialog_title_bg),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 4.31f),
                contentScale = ContentScale.FillBounds
            )

            // The two padding calls add up, giving 33dp at the top and 15dp on the other sides.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp)
                    .padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Reading the LiveData through observeAsState makes this block recompose when a
                // card writes selectedIndex; a null value is treated as 0.
                val newType = selectedIndex.observeAsState() ?: 0

                Text(
                    text = resolveLabel(label),
                    modifier = Modifier,
                    color = Color.Black, fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )

                renderPayTypeSelector(this, newType)

                Spacer(modifier = Modifier.height(15.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each card records the selection and pays in the same tap, and onPayClick
                    // dismisses the dialog, so the highlighted state is seen only briefly.
                    renderPriceItem(
                        modifier = Modifier.weight(1f),
                        price = vip3MonthPrice, count = 10,
                        unit = stringResource(id = R.string.common_pay_dialog_style_2_unit_3_month),
                        newType == 2
                    ) {
                        selectedIndex.value = 2
                        // 2 is the value onPayClick maps to the three-month pay point and product
                        // id.
                        onPayClick(newType = 2)
                    }

                    Spacer(modifier = Modifier.width(15.dp))

                    renderPriceItem(
                        modifier = Modifier.weight(1f),
                        price = vipYearPrice, count = bzYearVipArchiveCount,
                        unit = stringResource(id = R.string.common_pay_dialog_style_2_unit_1_year),
                        newType == 3
                    ) {
                        selectedIndex.value = 3
                        // Any value other than 2 sends onPayClick down the year branch; 3 is used
                        // here so the highlight check newType == 3 matches.
                        onPayClick(newType = 3)
                    }
                }

                Image(
                    painter = painterResource(id = R.drawable.home_analysis_pay_dialog_intro_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(36.dp),
                    contentScale = ContentScale.FillWidth,
                )

                // Every row below is drawn by renderVipTag, so all six share the flag icon and the
                // padding chosen from yearShowStr.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFFF6EB), RoundedCornerShape(8.dp))
                        .padding(13.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    // The first two rows put yearShowStr in orange between two fixed strings, so
                    // one or two years appear inline.
                    renderVipTag(
                        AnnotatedString.Builder().apply {
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_tips1))
                            withStyle(
                                style = SpanStyle(color = colorResource(id = R.color.color_F59B26))
                            ) {
                                append(yearShowStr)
                            }
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_tips3))
                        }.toAnnotatedString()
                    )

                    renderVipTag(
                        AnnotatedString.Builder().apply {
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_tips2))
                            withStyle(
                                style = SpanStyle(color = colorResource(id = R.color.color_F59B26))
                            ) {
                                append(yearShowStr)
                            }
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_tips3))
                        }.toAnnotatedString()
                    )

                    renderVipTag(
                        AnnotatedString.Builder().apply {
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_month))
                        }.toAnnotatedString()
                    )

                    renderVipTag(
                        AnnotatedString.Builder().apply {
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_daily))
                        }.toAnnotatedString()
                    )

                    // label is passed as a format argument, so this row names the same reading
                    // type as the title.
                    renderVipTag(
                        AnnotatedString.Builder().apply {
                            append(
                                stringResource(
                                    id = R.string.common_pay_dialog_style_2_vip_intro_hepan,
                                    label
                                )
                            )
                        }.toAnnotatedString()
                    )

                    renderVipTag(
                        AnnotatedString.Builder().apply {
                            append(stringResource(id = R.string.common_pay_dialog_style_2_vip_intro_guji))
                        }.toAnnotatedString()
                    )
                }
            }
        }
    }

    /**
     * Draws one benefit row as a flag icon and bold brown text. The start padding is 30dp when
     * yearShowStr is a single four-digit year and 1dp when it holds two years (nine characters),
     * which leaves the longer rows more width.
     */
    @Composable
    private fun renderVipTag(text: AnnotatedString) {
        Row(
            modifier = Modifier
                .padding(start = if (yearShowStr.length > 4) 1.dp else 30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .width(29.dp),
                painter = painterResource(id = R.drawable.home_analysis_pay_dialog_intro_vip_flag),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 10.dp),
                color = Color(0xFF946E3C),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Draws one price card 105dp tall: a header with count filled into the title string, then the
     * live price with the unit and a struck-through "original" price. The selected card gets a
     * light blue fill and a theme-colored border and header; the others get white with a grey
     * border.
     */
    @Composable
    protected fun renderPriceItem(
        modifier: Modifier,
        price: MutableLiveData<String>,
        count: Int,
        unit: String,
        selected: Boolean,
        clickCallback: () -> Unit
    ) {
        val baseModifier = modifier
            .height(105.dp)
            .then(
                if (selected) {
                    Modifier
                        .background(
                            Color(0xFFE9EEFE),
                            RoundedCornerShape(8.dp)
                        )
                        .border(1.dp, colorResource(id = BaseR.color.base_theme_color_paid), RoundedCornerShape(8.dp))
                } else {
                    Modifier
                        .background(
                            Color.White,
                            RoundedCornerShape(8.dp)
                        )
                        .border(1.dp, colorResource(id = BaseR.color.base_color_ccc), RoundedCornerShape(8.dp))
                }
            )
        // The click is attached to the outer modifier, so taps anywhere on the card, header
        // included, run clickCallback.
        val clickModifier =
            (baseModifier).singleClick { clickCallback() }

        val topBgColor = if (selected) {
            colorResource(id = BaseR.color.base_theme_color_paid)
        } else {
            colorResource(id = R.color.color_F1F2F6)
        }
        val textColor = if (selected) {
            Color.White
        } else {
            colorResource(id = R.color.base_color_373)
        }

        Column(
            modifier = clickModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Weights 1 and 1.1 split the 105dp height, so the header gets about 50dp and the
            // price area about 55dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(topBgColor, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(id = R.string.common_pay_dialog_style_2_vip_title, count),
                    modifier = Modifier.align(Alignment.Center),
                    color = textColor, fontSize = 15.sp,
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Subscribes to the price LiveData so the card redraws when onCreate's request
                // finishes.
                val priceValue = price.observeAsState()
                // A value that is null or not a whole number, such as one with a decimal point,
                // falls back to 288, so the struck-through price is then 5760 whatever the real
                // price is.
                val priceValueInt = priceValue?.toIntOrNull() ?: 288
                // The "original" price is always twenty times the whole-number price; for example,
                // 488 gives 9760.
                val originPrice = priceValueInt * 20

                Text(
                    buildAnnotatedString {
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("¥")
                        }
                        withStyle(style = SpanStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)) {
                            append(priceValue)
                        }
                        // The unit comes from the caller, so the card reads like ¥488/ followed by
                        // the year unit string.
                        append("/$unit")
                    },
                    modifier = Modifier,
                    color = colorResource(id = R.color.color_F24A3E), fontSize = 14.sp
                )

                Text(
                    text = stringResource(
                        id = R.string.common_pay_dialog_style_2_origin_price_tips,
                        "$originPrice"
                    ),
                    modifier = Modifier
                        .padding(top = 3.dp),
                    color = colorResource(id = R.color.base_color_999), fontSize = 11.sp,
                    textDecoration = TextDecoration.LineThrough
                )
            }
        }
    }

    /**
     * Draws a card like renderPriceItem, with the header text passed in ready-made and no unit or
     * multiplied price. With showCoupon set it shows 券后 and ¥0 as the large amount, with the real
     * price struck through beneath.
     */
    @Composable
    protected fun renderVipPayCard(
        modifier: Modifier,
        title: AnnotatedString,
        priceData: MutableLiveData<String>,
        showCoupon: Boolean,
        selected: Boolean,
        clickCallback: () -> Unit
    ) {
        val baseModifier = modifier
            .height(105.dp)
            .then(
                if (selected) {
                    Modifier
                        .background(Color(0xFFE9EEFE), RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            colorResource(id = BaseR.color.base_theme_color_paid),
                            RoundedCornerShape(8.dp)
                        )
                } else {
                    Modifier
                        .background(Color.White, RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            colorResource(id = BaseR.color.base_color_ccc),
                            RoundedCornerShape(8.dp)
                        )
                }
            )
            .singleClick { clickCallback() }

        val topBgColor = if (selected) {
            colorResource(id = BaseR.color.base_theme_color_paid)
        } else {
            colorResource(id = R.color.color_F1F2F6)
        }

        val textColor = if (selected) {
            Color.White
        } else {
            colorResource(id = R.color.base_color_373)
        }

        Column(
            modifier = baseModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(topBgColor, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = textColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val priceStrRaw = priceData.observeAsState()
                // With a coupon, the large figure is always 0; the fetched price is used only for
                // the struck-through line.
                val priceStr = if (showCoupon) "0" else priceStrRaw

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (showCoupon) {
                        Text(
                            modifier = Modifier.padding(end = 5.dp),
                            text = "券后",
                            color = colorResource(id = R.color.base_color_999),
                            fontSize = 11.sp
                        )
                    }
                    Text(
                        buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                append("¥")
                            }
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(priceStr)
                            }
                        },
                        modifier = Modifier,
                        color = colorResource(id = R.color.color_F24A3E),
                        fontSize = 14.sp
                    )
                }

                // Without a coupon this second line is skipped, leaving only the large price
                // centered in the lower area.
                if (showCoupon) {
                    Text(
                        text = "¥$priceStrRaw",
                        modifier = Modifier.padding(top = 3.dp),
                        color = colorResource(id = R.color.base_color_999),
                        fontSize = 11.sp,
                        textDecoration = TextDecoration.LineThrough
                    )
                }
            }
        }
    }

    /**
     * Logs a click event, dismisses the dialog, then reports the chosen pay point, product id and
     * packageYear to clickPayVipCallback. Nothing is reported when no callback is set.
     */
    protected fun onPayClick(newType: Int) {
        EventTracker.onEvent("analysis_pay_item_dialog_click_vip|解析支付弹窗点击vip")
        // dismiss runs before the callback, so whatever the callback opens appears after this
        // dialog starts closing.
        dismiss()
        val payPoint: String
        val productId: String

        // Only 2 selects the three-month pair; 3, 0 or any other value selects the year pair.
        if (newType == 2) {
            payPoint = payPoint3Month
            productId = monthPriceProductId
        } else {
            payPoint = payPointYear
            productId = yearPriceProductId
        }
        clickPayVipCallback?.invoke(payPoint, productId, packageYear)
    }
}
