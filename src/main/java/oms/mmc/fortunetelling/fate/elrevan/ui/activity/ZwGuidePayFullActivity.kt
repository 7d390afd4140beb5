/*
 * Shows a purchase page for a full unlock. The price is fetched by product id when the content is
 * ready, formatted into the priceText LiveData, and observed in drawContent, so the pay button's
 * label recomposes once the price arrives. The page body is a white card holding a gradient
 * header, a bold tip and a two-column grid of six fixed tip tiles built by drawTitleText. Tapping
 * the button calls SettlementManager to unlock, and the activity closes only when a payment
 * succeeds. The protocol text at the bottom opens a web page.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.pay.user.SettlementManager
import initializer.ActivityInitializer
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fortunetelling.fate.elrevan.R
import app.pay.PayCallbackAdapter
import pay.PayHelper
import app.resources.getColor as resColor
import app.resources.getResString as resString
import app.topbar.TopBar

class ZwGuidePayFullActivity : BaseWzComposeActivity() {

    /**
     * Starts as an empty string, so until the price callback runs the button shows its label
     * template with an empty price.
     */
    private val priceText = MutableLiveData<String?>("")
    override fun onContentReady() {
        super.onContentReady()
        ActivityInitializer.setStatusBarColor(this, R.color.amzw_activity_toolbar_bg)
        // The callback can run after the first composition, so it only writes priceText and the UI
        // picks up the change through observation.
        PayHelper.requestPrice(context, "103580008") { price: Float? -> updatePrice(price) }
    }


    /**
     * A null price is formatted as 1f rather than left blank, so the button always gets some
     * formatted amount once the request answers.
     */
    private fun updatePrice(price: Float?) {
        val p = PayHelper.formatPrice(price ?: 1f)
        priceText.value = p
    }


    @Composable
    override fun drawContent() {
        // The middle Column has weight 1f, so it takes all height the top bar and protocol text
        // leave, which keeps the protocol link at the bottom.
        Column(
            Modifier
                .fillMaxSize()
                .background(color = Color(0xFFF7F5FA)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.amzw_title_pay_full),
                backgroundColor = resColor(R.color.amzw_activity_toolbar_bg),
                titleColor = resColor(R.color.amzw_activity_home_bg),
                backIconRes = R.drawable.amzw_back_white,
            )
            Column(
                Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Children of this Box overlap. The gradient strip, title and grid all start at
                // its top, so the grid's top padding of 75dp is what keeps it clear of the title.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                        .background(Color.White, RoundedCornerShape(5.dp)),
                    contentAlignment = Alignment.TopStart
                ) {

                    // Declared first, so it is drawn behind the title and grid as a 150dp header
                    // band fading to white.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color(0xFFDFCFF8), Color.White
                                    )
                                ),
                                shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)
                            )
                    )

                    Text(
                        text = stringResource(id = R.string.amzw_pay_full_tip),
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 20.dp),
                        color = colorResource(id = R.color.amzw_c19181F),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // The titles are read inside composition, so they follow the current locale on
                    // recomposition.
                    val itemTitles = listOf(
                        stringResource(id = R.string.amzw_pay_full_item_tip_1),
                        stringResource(id = R.string.amzw_pay_full_item_tip_2),
                        stringResource(id = R.string.amzw_pay_full_item_tip_3),
                        stringResource(id = R.string.amzw_pay_full_item_tip_4),
                        stringResource(id = R.string.amzw_pay_full_item_tip_5),
                        stringResource(id = R.string.amzw_pay_full_item_tip_6),
                    )
                    // Number of grid rows for two columns
                    var gridH = itemTitles.size / 2
                    // An odd count needs one extra, half-filled row; for example, 5 items give 5 /
                    // 2 = 2, plus 1 = 3 rows.
                    if (itemTitles.size % 2 != 0) {
                        gridH += 1
                    }
                    // The height is computed instead of measured: rows times the 45dp tile height
                    // plus 15dp for each gap between rows. Six items give 3 rows, so 45·3 + 15·2 =
                    // 165dp. This must stay in step with the 45dp height in drawTitleText and the
                    // 15dp spacing below.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .padding(start = 15.dp, top = 75.dp, end = 15.dp, bottom = 40.dp)
                            .height((45 * gridH).dp + (15 * (gridH - 1)).dp),
                        verticalArrangement = Arrangement.spacedBy(15.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp),
                        content = {
                            items(itemTitles) { title ->
                                drawTitleText(title)
                            }
                        }
                    )
                }

                // A null value from observation becomes an empty string, so stringResource always
                // gets a non-null format argument.
                val p = priceText.observeAsState() ?: ""
                // Fixed at 315 by 50dp and centred, with a 25dp radius that makes the ends fully
                // round.
                Box(modifier = Modifier
                    .padding(top = 80.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(width = 315.dp, height = 50.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFAA83F5), Color(0xFF7E58C5),
                            )
                        ), shape = RoundedCornerShape(25.dp)
                    )
                    .singleClick {
                        // Payment is started only from this click. The price shown is for display
                        // only and is not passed to startPay.
                        startPay()
                    }
                ) {
                    Text(
                        text = stringResource(R.string.amzw_pay_full_result_price, p),
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The same string resource is the link text here and the page title in openProtocol.
            val protocol = stringResource(id = R.string.amzw_pay_full_protocol)
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 12.dp)
                    .click {
                        // The trailing ">" is added in code rather than in the resource, so the
                        // title passed in openProtocol has no arrow.
                        openProtocol()
                    },
                text = "$protocol>",
                fontSize = 13.sp,
                color = colorResource(id = R.color.amzw_ee5f5b)
            )
        }
    }

    /**
     * Each tile fills its grid cell's width at a fixed 45dp height. The background drawable is
     * stretched with FillBounds to the tile's size.
     */
    @Composable
    private fun drawTitleText(title: String) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .paint(
                    painterResource(id = R.drawable.amzw_bg_pay_full_item),
                    contentScale = ContentScale.FillBounds
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center),
                color = colorResource(id = R.color.amzw_c19181F),
                fontSize = 16.sp
            )
        }
    }


    /**
     * The unlock key is passed as a literal string. Only onPaySuccess is overridden, so other
     * outcomes keep whatever PayCallbackAdapter does and leave the page open.
     */
    private fun startPay() {
        SettlementManager.getInstance().unlock(
            this,
            "one_yuan_analysis",
            object : PayCallbackAdapter() {
                override fun onPaySuccess(payOrderModel: PayOrderModel?, uid: String?) {
                    super.onPaySuccess(payOrderModel, uid)
                    // Closes the page after the adapter's own success handling has run, because
                    // super is called first.
                    finish()
                }
            })
    }

    /**
     * Opens a fixed protocol address through FunctionJumpController, titled with the same protocol
     * string shown on the page.
     */
    private fun openProtocol() {
        FunctionJumpController.instance.openModuleUrl(
            this,
            "https://protocol.vendor.example/elrevan/vip.html",
            resString(R.string.amzw_pay_full_protocol)
        )
    }
}
