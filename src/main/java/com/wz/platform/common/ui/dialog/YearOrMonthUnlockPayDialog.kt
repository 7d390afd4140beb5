/*
 * Shows a centered pay dialog for unlocking one archive's month or year reading. It offers a
 * single purchase, a bundle card on the year variant only, and a VIP card. onCreate requests
 * prices asynchronously, and each price callback writes a formatted string into a LiveData,
 * falling back to a fixed amount when the price is null; Content observes those values and redraws
 * when they arrive. Three Boolean LiveData flags hold which card is selected, starting with the
 * single option. The bottom button checks them in the order VIP, bundle, single, dismisses the
 * dialog and reports the choice through one of two callbacks.
 */
package com.wz.platform.common.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.common.R
import app.account.CouponRepository
import app.config.AppConfigHolder
import analytics.EventTracker
import pay.PayHelper
import remoteconfig.RemoteConfig
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import com.wz.platform.base.ext.getJsonString
import java.util.Calendar

/**
 * isBazi and isMonth together choose the single-purchase SKU, the pay type and the title text.
 * year is read from the calendar once, when the dialog is constructed, and is passed to every
 * callback the dialog invokes.
 */
class YearOrMonthUnlockPayDialog(
    context: Context,
    private val archiveName: String,
    private val isBazi: Boolean,
    private val isMonth: Boolean,
    private val year: Int = Calendar.getInstance().get(Calendar.YEAR)
) : CCenterPopupView(context) {

    /**
     * These start with no value, so drawPriceView draws no price row until the matching price
     * callback sets a string.
     */
    private val singlePrice: MutableLiveData<String> = MutableLiveData()
    private val quanjiePrice: MutableLiveData<String> = MutableLiveData()
    private val yearPrice: MutableLiveData<String> = MutableLiveData()

    /**
     * Selection flags: the select methods set exactly one of the three to true; the single option
     * is preselected.
     */
    private val isSingleSelected: MutableLiveData<Boolean> = MutableLiveData(true)
    private val isVipSelected: MutableLiveData<Boolean> = MutableLiveData(false)
    private val isSeasonSelected: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Despite its name, this is not a selection flag: it holds the coupon-check result and only
     * drives isCouponApplied on the bundle card.
     */
    private val isQuanjieSelected: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Filled in onCreate from isBazi and read by both title string lookups, so those titles show
     * an empty label if composed before onCreate.
     */
    private var archiveType: String = ""

    /**
     * Receives the product code, the product id read from remote config, and year.
     */
    var clickPayVipCallback: ((String, String, Int) -> Unit)? = null
    /**
     * Receives a pay type and year: 3 for the bundle option, 6 to 9 from dismissWithPayType.
     */
    var clickPayTypeCallback: ((Int, Int) -> Unit)? = null

    // Pay type 6/7 for bazi month/year, 8/9 for elrevan month/year
    private fun dismissWithPayType() {
        val type = if (isBazi) {
            if (isMonth) 6 else 7
        } else {
            if (isMonth) 8 else 9
        }
        // The dialog is dismissed before the callback runs, so the caller starts its payment flow
        // with the dialog already closed.
        dismiss()
        clickPayTypeCallback?.invoke(type, year)
    }

    override fun onCreate() {
        super.onCreate()
        // Example: isBazi = false and isMonth = false falls to the inner else and yields
        // "103580005".
        val sku = if (isBazi) {
            if (isMonth) "103580001" else "103580003"
        } else {
            if (isMonth) "103580006" else "103580005"
        }
        archiveType = if (isBazi) "八字" else "紫微"

        // The callback arrives later; updateSinglePrice then sets the LiveData, and the observing
        // card recomposes with the price.
        PayHelper.requestPrice(getContext(), sku, callback = ::updateSinglePrice)
        // The bundle price and the coupon check are only fetched for the year variant, because the
        // bundle card is only drawn when isMonth is false.
        if (!isMonth) {
            // Four product ids are joined with hyphens and sent as one SKU string for a single
            // bundle price.
            PayHelper.requestPrice(getContext(), "103580002-103580004-103580003-103580005", callback = ::updateQuanjiePrice)
            CouponRepository.checkUnusableCoupons(::updateQuanjieSelected)
        }
        // The VIP card's price comes from product 103580012 whichever way isBazi is set.
        if (isBazi) {
            PayHelper.requestPrice(getContext(), "103580012", callback = ::updateYearPrice)
        } else {
            PayHelper.requestPrice(getContext(), "103580012", callback = ::updateYearPrice)
        }
    }

    private fun updateSinglePrice(price: Float?) {
        // A null price falls back to 68, so the card still shows a price; the string shown is
        // whatever formatPrice returns for 68f.
        singlePrice.value = PayHelper.formatPrice(price ?: 68f)
    }

    private fun updateQuanjiePrice(price: Float?) {
        quanjiePrice.value = PayHelper.formatPrice(price ?: 228f)
    }

    /**
     * true makes the bundle card show its price struck through and 0 as the amount to pay.
     */
    private fun updateQuanjieSelected(hasUnusableCoupons: Boolean) {
        isQuanjieSelected.value = hasUnusableCoupons
    }

    private fun updateYearPrice(price: Float?) {
        yearPrice.value = PayHelper.formatPrice(price ?: 499f)
    }

    @Composable
    override fun Content() {
        // Month titles take only archiveType; year tips also take year, so the year shown matches
        // the one sent to the callbacks.
        val title: String
        val tips: String
        if (isMonth) {
            title = stringResource(id = R.string.common_pay_fortune_dialog_month_title, archiveType)
            tips = stringResource(id = R.string.common_pay_fortune_dialog_month_tips)
        } else {
            title = stringResource(id = R.string.common_pay_fortune_dialog_year_title, archiveType)
            tips = stringResource(id = R.string.common_pay_fortune_dialog_year_tips, year)
        }
        val backgroundColor = colorResource(id = R.color.white)
        // A null observed value counts as not selected.
        val selectedSingle = isSingleSelected.observeAsState() ?: false
        val selectedSeason = isSeasonSelected.observeAsState() ?: false
        // The title wraps archiveName in the red span between two fixed strings.
        val titleAnnotatedText = buildAnnotatedString {
            append(stringResource(id = R.string.common_pay_dialog_title_1))
            withStyle(SpanStyle(color = colorResource(id = R.color.color_F24A3E))) {
                append(archiveName)
            }
            append(stringResource(id = R.string.common_pay_dialog_title_2))
        }
        Column(
            modifier = Modifier
                .width(325.dp)
                .background(backgroundColor, RoundedCornerShape(8.dp))
                .padding(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = titleAnnotatedText,
                modifier = Modifier.padding(top = 10.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The single-purchase card is always shown and never gets the coupon display.
            drawPurchaseOption(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                title = title,
                subTitle = tips,
                priceData = singlePrice,
                isCouponApplied = false,
                isSelected = selectedSingle,
                clickCallback = ::selectSingleOption
            )
            // The bundle card is selected through isSeasonSelected, and its coupon display comes
            // from isQuanjieSelected.
            if (!isMonth) {
                drawPurchaseOption(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp),
                    title = stringResource(id = R.string.common_pay_dialog_quanjie_title),
                    subTitle = stringResource(id = R.string.common_pay_dialog_quanjie_tip, year),
                    priceData = quanjiePrice,
                    isCouponApplied = isQuanjieSelected.observeAsState() ?: false,
                    isSelected = selectedSeason,
                    clickCallback = ::selectSeasonOption
                )
            }
            // The VIP card reads its own selection flag and the year price internally.
            drawOptionCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
            )
            // Tapping the button runs the payment chosen by the current selection flags; see
            // handlePayClick.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 20.dp)
                    .height(50.dp)
                    .background(colorResource(id = R.color.base_theme_color_paid), RoundedCornerShape(25.dp))
                    .click(::onBottomPayClick)
            ) {
                Text(
                    text = stringResource(id = R.string.common_pay_dialog_pirce_tip),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.white),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Draws a small orange outlined tag to the right of a card title.
     */
    @Composable
    private fun drawTagLabel(title: String) {
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .height(17.dp)
                .border(
                    width = Dp(0.5f),
                    color = colorResource(id = R.color.color_F59B26),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(start = 10.dp, end = 10.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.color_F59B26),
                fontSize = 10.sp
            )
        }
    }

    @Composable
    private fun drawOptionCard(modifier: Modifier) {
        // Only an observed true counts as selected; null counts as unselected.
        val selected = isVipSelected.observeAsState() == true
        val title = if (isMonth) {
            stringResource(id = R.string.common_pay_fortune_dialog_month_title, archiveType)
        } else {
            stringResource(id = R.string.common_pay_fortune_dialog_year_title, archiveType)
        }
        var cardModifier = modifier
            .heightIn(min = 85.dp)
        // Selected cards get a border and no click handler, so tapping the already chosen card
        // does nothing.
        cardModifier = if (selected) {
            cardModifier
                .background(Color(0xFFE9EEFE), RoundedCornerShape(8.dp))
                .border(
                    width = 1.dp,
                    color = colorResource(id = R.color.base_theme_color_paid),
                    shape = RoundedCornerShape(8.dp)
                )
        } else {
            cardModifier
                .background(Color(0xFFF1F2F6), RoundedCornerShape(8.dp))
                .click(::selectVipOption)
        }
        Box(
            modifier = cardModifier
        ) {
            Column(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = title,
                        color = colorResource(id = R.color.base_color_373),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The tag text differs between the month and year variants.
                    if (isMonth) {
                        drawTagLabel(title = stringResource(id = R.string.common_pay_fortune_dialog_archive_count_max))
                    } else {
                        drawTagLabel(title = stringResource(id = R.string.common_pay_dialog_vip_season_archive_count))
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                ) {
                    val tips = if (isMonth) {
                        stringResource(id = R.string.common_pay_fortune_dialog_vip_tips)
                    } else {
                        stringResource(id = R.string.common_pay_fortune_dialog_year_vip_tips)
                    }
                    Text(
                        text = tips,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                            .background(colorResource(id = R.color.white), RoundedCornerShape(8.dp))
                            .padding(10.dp),
                        color = colorResource(id = R.color.base_color_666),
                        fontSize = 14.sp
                    )
                    // A small red badge with one square corner, drawn in the same Box as the tips
                    // text, so it overlaps the tips' top-left corner.
                    Box(
                        modifier = Modifier
                            .size(width = 31.dp, height = 15.dp)
                            .background(
                                colorResource(id = R.color.color_F24A3E),
                                RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp)
                            )
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_pay_dialog_vip_tips_extra_gift),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.white),
                            fontSize = 10.sp
                        )
                    }
                }
            }
            // The VIP price never uses the coupon display, because isCouponApplied keeps its
            // default of false.
            drawPriceView(boxScope = this, price = yearPrice)
            // The check mark is pinned to the card's bottom-end corner only while selected.
            if (selected) {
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

    // With a coupon the original price is struck through and 0 is shown
    @Composable
    private fun drawPriceView(
        boxScope: BoxScope,
        price: MutableLiveData<String>,
        isCouponApplied: Boolean = false
    ) {
        // When the observed price is null, the whole price row is skipped and the card shows no
        // price.
        val priceText = price.observeAsState() ?: return
        // The receiver is the caller's BoxScope so that align can pin the row to the card's
        // top-end corner.
        boxScope.apply {
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // With a coupon, the real price is kept visible but struck through, followed by a
                // small fixed label.
                if (isCouponApplied) {
                    Text(
                        text = "¥$priceText",
                        modifier = Modifier.padding(end = 5.dp, bottom = 2.dp),
                        color = colorResource(id = R.color.base_color_999),
                        fontSize = 10.sp,
                        textDecoration = TextDecoration.LineThrough
                    )
                    Text(
                        text = "劵后",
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
                // Example: priceText "228" with a coupon shows "¥228" struck through, then the
                // label, then ¥ 0; without a coupon it shows ¥ 228.
                Text(
                    text = if (isCouponApplied) "0" else priceText,
                    modifier = Modifier.padding(start = 3.dp),
                    color = colorResource(id = R.color.color_F24A3E),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    private fun drawPurchaseOption(
        modifier: Modifier,
        title: String,
        subTitle: String,
        priceData: MutableLiveData<String>,
        isCouponApplied: Boolean,
        isSelected: Boolean,
        clickCallback: () -> Unit
    ) {
        // Shared card for the single and bundle options; the caller passes the selection state and
        // the click action.
        var cardModifier = modifier
            .heightIn(min = 85.dp)

        // As with the VIP card, only an unselected card is clickable.
        cardModifier = if (isSelected) {
            cardModifier
                .background(Color(0xFFE9EEFE), RoundedCornerShape(8.dp))
                .border(
                    width = 1.dp,
                    color = colorResource(id = R.color.base_theme_color_paid),
                    shape = RoundedCornerShape(8.dp)
                )
        } else {
            cardModifier
                .background(Color(0xFFF1F2F6), RoundedCornerShape(8.dp))
                .click {
                    // Clicks go through onPurchaseOptionClick, which clears the VIP flag before
                    // running the option's own select method.
                    onPurchaseOptionClick(clickCallback)
                }
        }

        Box(
            modifier = cardModifier
        ) {
            Column(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = title,
                        color = colorResource(id = R.color.base_color_373),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Both purchase cards use the same single-archive tag, unlike the VIP card's
                    // variant-dependent tag.
                    drawTagLabel(title = stringResource(id = R.string.common_pay_fortune_dialog_archive_count_single))
                }
                Text(
                    text = subTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    color = colorResource(id = R.color.base_color_666),
                    fontSize = 14.sp
                )
            }

            drawPriceView(
                boxScope = this,
                price = priceData,
                isCouponApplied = isCouponApplied
            )
            if (isSelected) {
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
     * Each select method sets all three flags, so at most one card shows as selected after any
     * click.
     */
    private fun selectVipOption() {
        isVipSelected.value = true
        isSeasonSelected.value = false
        isSingleSelected.value = false
    }

    private fun selectSingleOption() {
        isSingleSelected.value = true
        isSeasonSelected.value = false
        isVipSelected.value = false
    }

    private fun selectSeasonOption() {
        isSeasonSelected.value = true
        isSingleSelected.value = false
        isVipSelected.value = false
    }

    /**
     * Clearing VIP first is repeated by the select methods, so the result is the same even for a
     * callback that does not touch the VIP flag.
     */
    private fun onPurchaseOptionClick(clickCallback: () -> Unit) {
        isVipSelected.value = false
        clickCallback()
    }

    /**
     * Composable click handlers take a function reference, so this thin wrapper is what the pay
     * button binds to.
     */
    private fun onBottomPayClick() {
        handlePayClick()
    }

    /**
     * VIP is checked before bundle, and single is the fallback. Example: VIP false and bundle true
     * dismiss the dialog and send type 3 with year.
     */
    private fun handlePayClick() {
        if (isVipSelected.value == true) {
            openVipPurchase()
        } else if (isSeasonSelected.value == true) {
            dismiss()
            clickPayTypeCallback?.invoke(3, year)
        } else {
            dismissWithPayType()
        }
    }

    /**
     * Logs a tracking event, closes the dialog, then resolves which VIP product to report to
     * clickPayVipCallback.
     */
    private fun openVipPurchase() {
        EventTracker.onEvent("analysis_pay_item_dialog_click_vip|解析支付弹窗点击vip")
        dismiss()
        // The second argument is the fallback JSON used when the remote key has no value.
        val guideVipSubscriptionConfig = RemoteConfig.getInstance().getString("guide_vip_banner_config",
            """{"priceProductId":"vip_3_month_new","yearPriceProductId":"vip_year_new","isShowSeasonVip":false,"isShowYearVip":true,"mingDeng":"https://images.example/image/93ecdfa93eff91b43532d06c6605c95f-690x180.png","compass":"https://images.example/image/2a682e5cf3a027ee1d86be0908449273-690x212.png","commonPay":"https://images.example/image/19553c8722418718931e927f6b535814-690x250.png"}""")
        val isProductGroupA = AppConfigHolder.instance.isProductGroupA()
        // Group A reads the bazi product id key and every other group reads the elrevan key. The
        // product code below is switched by the same flag, so the two always come from the same
        // group.
        val productId: String = if (isProductGroupA) {
            guideVipSubscriptionConfig!!.getJsonString("bzVipPriceProductId")
        } else {
            guideVipSubscriptionConfig!!.getJsonString("zwVipPriceProductId")
        }
        // Example: with group A the callback gets code 103580074 and the bzVipPriceProductId
        // value; otherwise it gets 103580012 and the zwVipPriceProductId value.
        val productCode = if (isProductGroupA) "103580074" else "103580012"
        // The callback runs after dismiss, like the other pay paths.
        clickPayVipCallback?.invoke(productCode, productId, year)
    }
}
