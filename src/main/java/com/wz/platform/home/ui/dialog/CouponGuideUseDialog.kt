/*
 * Shows a centred popup card whose header image, coupon image, button labels, analytics events and
 * confirm action all come from the integer style passed in. Content first settles these seven
 * values in one when, then lays out a white rounded column: the two images stacked, above a row of
 * two pill buttons. The left button logs its event and dismisses. The right button logs its event,
 * runs the chosen action, then dismisses. A style other than 0, 1 or 2 makes Content return before
 * emitting anything, so the popup has no content.
 */
package com.wz.platform.home.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.home.R
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import analytics.EventTracker
import oms.mmc.compose.fast.ext.click

/**
 * style picks the variant, and only style 2 reads jumpHandle; a null handler there leaves confirm
 * doing nothing beyond logging and dismissing.
 */
class CouponGuideUseDialog(
    context: Context,
    private val style: Int,
    private val jumpHandle: (() -> Unit)? = null
) : CCenterPopupView(context) {
    companion object

    @Composable
    override fun Content() {
        // These are declared without a value, so Kotlin's definite-assignment check forces each
        // when branch to set all seven before the layout reads them; the else branch returns, so
        // no value is ever read unset.
        val topImage: Int
        val quanImage: Int
        val leftText: String
        val rightText: String
        val onRight: () -> Unit
        val leftEvent: String
        val rightEvent: String
        // style 0 and 1 jump to the question page, style 2 runs the caller's handler
        when (style) {
            0 -> {
                topImage = R.drawable.home_guide_coupon_top_bounty_free
                quanImage = R.drawable.home_guide_coupon_quan_coupon
                // Styles 0 and 1 run the same jump, openModule with JumpRoutes.getUrl() and an
                // empty third argument; they differ only in images and event names.
                onRight = {
                    FunctionJumpController.instance.openModule(context, JumpRoutes.getUrl(), "")
                }
                leftText = stringResource(id = R.string.home_guide_bounty_cancel)
                rightText = stringResource(id = R.string.home_guide_bounty_confirm)
                // Event strings take the form of an id, a pipe, then a label, and are passed whole
                // to EventTracker.onEvent.
                leftEvent = "coupon_guide_use_free_question_click_cancel|引导使用悬赏优惠券弹窗点击取消"
                rightEvent = "coupon_guide_use_free_question_click_confirm|引导使用悬赏优惠券弹窗点击使用"
            }

            1 -> {
                topImage = R.drawable.home_guide_coupon_top_bounty_no_coupon
                quanImage = R.drawable.home_guide_coupon_quan_teachers
                onRight = {
                    FunctionJumpController.instance.openModule(context, JumpRoutes.getUrl(), "")
                }
                leftText = stringResource(id = R.string.home_guide_bounty_cancel)
                rightText = stringResource(id = R.string.home_guide_bounty_confirm)
                leftEvent = "coupon_guide_question_click_cancel|引导悬赏提问弹窗点击取消"
                rightEvent = "coupon_guide_question_click_confirm|引导悬赏提问弹窗点击提问"
            }

            2 -> {
                topImage = R.drawable.home_guide_coupon_top_mingshu
                quanImage = R.drawable.home_guide_coupon_quan_mingshu
                // A null jumpHandle becomes an empty lambda, so onRight is never null and the
                // right-button click path needs no null check.
                onRight = jumpHandle ?: {}
                leftText = stringResource(id = R.string.home_guide_coupon_cancel)
                rightText = stringResource(id = R.string.home_guide_coupon_confirm)
                leftEvent = "coupon_guide_mingshu_click_cancel|引导命书优惠券弹窗点击取消"
                rightEvent = "coupon_guide_mingshu_click_confirm|引导命书优惠券弹窗点击使用"
            }

            else -> return
        }

        // At 315dp wide, the two 20dp side paddings of the rows below leave 275dp for the images
        // and buttons.
        Column(
            modifier = Modifier
                .width(315.dp)
                .background(
                    color = colorResource(id = R.color.white),
                    shape = RoundedCornerShape(10.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ContentScale.FillWidth scales the image to the card width and keeps its aspect
            // ratio, so the image's own proportions set the header height.
            Image(
                painter = painterResource(id = topImage),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Image(
                painter = painterResource(id = quanImage),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 15.dp, end = 20.dp),
                contentScale = ContentScale.FillWidth
            )
            // Padding comes before height in the chain, so the 50dp applies inside the padding:
            // the buttons are 50dp tall and the row takes 15 + 50 + 25 = 90dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 25.dp)
                    .height(50.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons carry weight 1f, so they split the space evenly: 275dp minus the
                // 25dp spacer leaves 125dp each.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = colorResource(id = R.color.color_F1F2F6),
                            shape = RoundedCornerShape(25.dp)
                        )
                        .click {
                            EventTracker.onEvent(leftEvent)
                            // Cancel only logs and closes; it never calls onRight.
                            dismiss()
                        }
                ) {
                    Text(
                        text = leftText,
                        modifier = Modifier.align(alignment = Alignment.Center),
                        color = colorResource(id = R.color.color_373A40),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.width(25.dp))
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = colorResource(id = R.color.base_theme_color_paid),
                            shape = RoundedCornerShape(25.dp)
                        )
                        .click {
                            EventTracker.onEvent(rightEvent)
                            // The action runs before dismiss, so a jump starts while the popup is
                            // still showing; if the action throws, dismiss is not reached.
                            onRight.invoke()
                            dismiss()
                        }
                ) {
                    Text(
                        text = rightText,
                        modifier = Modifier.align(alignment = Alignment.Center),
                        color = colorResource(id = R.color.white),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

        }
    }

}
