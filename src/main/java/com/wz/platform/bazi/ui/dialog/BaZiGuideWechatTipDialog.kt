/*
 * Shows a fixed-width centered popup that guides the user from this app to WeChat, and reports
 * analytics events as it does. The value of tipType drives two things: the event pair reported
 * through EventTracker, and the resource triple from GuideDialogHelper that supplies the two
 * images and the cancel subtitle. The event is reported once in onShow and again on either button
 * click, always with the same pair. Confirm dismisses the popup and then runs jumpCallback, while
 * cancel only dismisses. The layout stacks, top to bottom: the main image with an icon row, two
 * hint texts, a second image, the confirm button with an optional badge, the cancel button and a
 * footer text.
 */
package com.wz.platform.bazi.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.bazi.R

import analytics.EventTracker

import app.vellavex.GuideDialogHelper

import kotlin.random.Random

import com.google.accompanist.drawablepainter.rememberDrawablePainter

import oms.mmc.util.AppInfo

/**
 * tipType must be a value GuideDialogHelper maps to valid resource ids, because painterResource
 * and stringResource need real ids. A non-empty confirmBtnFlag is drawn as the badge text on the
 * confirm button.
 */
class BaZiGuideWechatTipDialog(
    context: Context,
    private val tipType: Int,
    private val confirmBtnFlag: String,
    private val jumpCallback: () -> Unit
) : CCenterPopupView(context) {

    /** 埋点：不同类型对应的事件 clickEventEndValue */
    private fun getEventIdAndTitleEnd(): Pair<String, String> {
        // For example, tipType 3 gives ("wuxing", ""). Any value other than 2, 3 or 4, including
        // 1, gives two empty strings, and the second element is empty in every branch.
        return when (tipType) {
            1 -> Pair("", "")
            2 -> Pair("name", "")
            3 -> Pair("wuxing", "")
            4 -> Pair("jiedu", "")
            else -> Pair("", "")
        }
    }

    override fun onShow() {
        super.onShow()
        // 弹窗显示时上报
        val eventIdAndTitleEnd = getEventIdAndTitleEnd()
        // The same pair is reported again on a button click, so a show followed by a tap produces
        // two calls with identical arguments.
        EventTracker.onEvent(eventIdAndTitleEnd.first, eventIdAndTitleEnd.second)
    }

    @Composable
    override fun Content() {
        // This is recomputed on each composition and captured by both click lambdas below.
        val clickEventEndValue = getEventIdAndTitleEnd()

        val appIcon = AppInfo.getAppIcon(context)
        // In the triple, first is the top image, second is the image under the hint box, and third
        // is the string resource for the cancel subtitle.
        val guideRes = GuideDialogHelper.getGuideResources(tipType)
        val subTitle = stringResource(guideRes.third)

        // Children are start-aligned by default, so each centered child sets
        // align(CenterHorizontally) itself.
        Column(
            modifier = Modifier
                .width(325.dp)
                .background(Color.White, RoundedCornerShape(15.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 1. 主图
            Box(modifier = Modifier.fillMaxWidth()) {
                // FillWidth scales the height to keep the aspect ratio at the full width. The icon
                // row below overlays this image at its bottom center because both sit in the same
                // Box.
                Image(
                    painter = painterResource(id = guideRes.first),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // 应用图标 → 微信图标
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The app icon is read from AppInfo on every composition and drawn at 50dp
                    // with 11dp rounded corners, matching the WeChat icon.
                    Image(
                        painter = rememberDrawablePainter(appIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clip(RoundedCornerShape(11.dp))
                    )
                    // The row is 50 + 20 + 50 + 20 + 50 = 190dp wide, which includes this arrow's
                    // 20dp padding on each side, and it is centered within the 325dp image width.
                    Image(
                        painter = painterResource(R.drawable.guide_wechat_tip_dialog_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp)
                            .size(50.dp, 30.dp)
                    )
                    Image(
                        painter = painterResource(R.drawable.guide_wechat_tip_dialog_icon_wechat),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clip(RoundedCornerShape(11.dp))
                    )
                }
            }

            // 2. 引导提示
            Text(
                text = stringResource(R.string.guide_wechat_dialog_tip),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.CenterHorizontally),
                color = colorResource(R.color.base_theme_color_paid),
                fontSize = 14.sp
            )
            // The down-tips drawable is painted behind the second hint text rather than laid out
            // as a separate child.
            Box(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .align(Alignment.CenterHorizontally)
                    .paint(
                        painterResource(R.drawable.guide_wechat_tip_dialog_down_tips),
                        contentScale = ContentScale.FillWidth
                    )
            ) {
                Text(
                    text = stringResource(R.string.guide_wechat_dialog_tip_2),
                    modifier = Modifier
                        .padding(start = 15.dp, end = 15.dp)
                        .align(Alignment.Center),
                    color = colorResource(R.color.base_theme_color_paid),
                    fontSize = 14.sp
                )
            }
            Image(
                painter = painterResource(id = guideRes.second),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            // 3. 跳转按钮 + 角标
            Box(
                modifier = Modifier
                    .width(250.dp)
                    .align(Alignment.CenterHorizontally),
            ) {
                // The 30dp top padding belongs to the button itself, so the button starts 30dp
                // down inside the 250dp box. The badge at TopEnd with 15dp top padding spans
                // 15–35dp, which overlaps the button's top edge by 5dp.
                Box(
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(
                            colorResource(R.color.base_theme_color_paid),
                            RoundedCornerShape(25.dp),
                        )
                        .clickable {
                            // The event is reported first, then the popup is dismissed, so
                            // jumpCallback runs only after dismissal has been requested.
                            EventTracker.onEvent(clickEventEndValue.first, clickEventEndValue.second)
                            dismiss() // 关闭弹窗
                            jumpCallback()
                        },
                ) {
                    Text(
                        text = stringResource(R.string.guide_wechat_go_now),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.white),
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // 红色标签
                if (confirmBtnFlag.isNotEmpty()) {
                    // The first padding shifts the badge down before its background is drawn, and
                    // the second padding adds 10dp of inner horizontal space inside the red shape.
                    // The square bottom-start corner points toward the button.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 15.dp)
                            .height(20.dp)
                            .background(
                                Color(0xFFFC5252),
                                RoundedCornerShape(
                                    topStart = 10.dp,
                                    topEnd = 10.dp,
                                    bottomEnd = 10.dp,
                                    bottomStart = 0.dp
                                )
                            )
                            .padding(start = 10.dp, end = 10.dp)
                    ) {
                        Text(
                            text = confirmBtnFlag,
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.white),
                            fontSize = 11.sp
                        )
                    }
                }
            }

            // 4. 取消按钮
            Column(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .size(250.dp, 50.dp)
                    .align(Alignment.CenterHorizontally)
                    .border(
                        1.dp,
                        colorResource(R.color.base_color_ccc),
                        RoundedCornerShape(25.dp)
                    )
                    .clickable {
                        // Cancel reports the same pair as confirm and dismisses without calling
                        // jumpCallback.
                        EventTracker.onEvent(clickEventEndValue.first, clickEventEndValue.second)
                        dismiss() // 关闭弹窗
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.guide_wechat_cancel),
                    color = colorResource(R.color.base_color_373),
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold
                )
                // The subtitle was resolved from guideRes.third at the top of Content, so it
                // changes with tipType.
                Text(
                    text = subTitle,
                    modifier = Modifier.padding(top = 2.dp),
                    color = Color(0xFF829EF7),
                    fontSize = 11.sp
                )
            }

            // 5. 底部隐私声明
            val randomTime = Random(System.currentTimeMillis()).nextInt(8888, 9999)
            // A new Random seeded with the current time is created on each composition.
            // nextInt(8888, 9999) yields 8888 through 9998, and that number is formatted into the
            // string as its argument, so a recomposition may show a different number.
            Text(
                text = stringResource(R.string.guide_wechat_bottom_privacy_tips, randomTime),
                modifier = Modifier
                    .padding(start = 37.dp, top = 20.dp, end = 37.dp, bottom = 15.dp)
                    .align(Alignment.CenterHorizontally),
                color = colorResource(R.color.base_color_999),
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
