/*
 * Renders a wealth-tips card in Compose for a ConfigAdCaiYunMiJiCardBean and sends its button tap
 * to a mini program launch. renderItem draws nothing when tips is empty. Otherwise it draws an
 * optional title, then a Box that stacks a background image, a row holding an icon, an arrow and a
 * white tips panel, and a pill button. A tap goes from the button to onCaiyunMijiClick, which
 * reports an event and then calls GuideDialogHelper with 4. openCaiyunMiji is passed as the
 * callback, so the launch happens only when that callback is invoked. The constructor's activity
 * is the only shared state, used by both the helper and the launcher.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity

import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdCaiYunMiJiCardBean

import card.CardItemBase
import app.vellavex.GuideDialogHelper
import oms.mmc.compose.fast.ext.click
import analytics.EventTracker
import widget.ContactArchiveCard

/**
 * 运势财运秘籍卡片 Adapter
 * 负责卡片展示与按钮点击逻辑
 */
class CaiyunMijiCardAdapter(private val activity: FragmentActivity) : CardItemBase<ConfigAdCaiYunMiJiCardBean>() {

    /**
     * Every value drawn below is read from item on each composition, so tips, isShowTitle and
     * blockTitle are not cached anywhere in the adapter.
     */
    @Composable
    override fun renderItem(item: ConfigAdCaiYunMiJiCardBean) {
        // tips 为空时不渲染
        if (item.tips.isEmpty()) return

        // Start, end and top get 15dp, but bottom is 0, so any gap below the card must come from
        // whatever is placed after it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 15.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When isShowTitle is false, the Box starts directly under the 15dp top padding with
            // no title block.
            if (item.isShowTitle) {
                ContactArchiveCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp, top = 12.dp),
                    title = item.blockTitle
                )
            }
            // Children are drawn in order (background image, content row, button), so each later
            // child paints over the earlier ones; the Box height is that of its tallest child.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The 20dp top offset starts the background 20dp down, which leaves the white
                // panel (starting at 0) reaching 20dp above the background's top edge.
                Image(
                    painter = painterResource(R.drawable.daily_fortune_caiyun_miji_bg),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    contentScale = ContentScale.FillWidth,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(R.drawable.daily_fortune_caiyun_miji_obrera),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .size(width = 58.dp, height = 63.dp),
                    )
                    // A top offset of 30dp places the arrow 10dp below the icon's top, which also
                    // starts at 20dp.
                    Image(
                        painter = painterResource(R.drawable.daily_fortune_caiyun_miji_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 10.dp, top = 30.dp)
                            .size(width = 7.dp, height = 14.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                    // weight(1f) gives the panel whatever width remains after the 12dp side
                    // paddings, the 58dp icon and the 10dp gap plus the 7dp arrow. Because
                    // background comes before heightIn and padding, the white rounded area
                    // includes the 12dp inner padding and is at least 140dp tall.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .background(
                                color = colorResource(R.color.white), shape = RoundedCornerShape(
                                    8.dp
                                )
                            )
                            .heightIn(min = 140.dp)
                            .padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.home_recommend_caiyun_miji_tips),
                            color = colorResource(R.color.color_946E3C),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = item.tips.joinToString("\n\n"),
                            modifier = Modifier.fillMaxWidth(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 7,
                            color = colorResource(R.color.color_373A40),
                            fontSize = 14.sp,
                        )
                    }
                }
                // Padding comes before size, so the 190x38 pill sits 20dp above the Box bottom,
                // and background and click cover only the pill, not that gap. A corner radius of
                // 19dp is half the height, which gives fully round ends.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 20.dp)
                        .size(width = 190.dp, height = 38.dp)
                        .background(
                            color = colorResource(R.color.base_theme_color_paid),
                            shape = RoundedCornerShape(19.dp)
                        ).click {
                            // The tap handler gets no item, so the click path does not depend on
                            // which bean is shown.
                            onCaiyunMijiClick()
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.home_recommend_caiyun_miji_get_more),
                        color = colorResource(R.color.white),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Image(
                        painter = painterResource(R.drawable.bazi_pan_jiedu_deep_bg_btn_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .size(16.dp),
                    )
                }
            }
        }
    }

    /**
     * 处理点击：上报埋点 -> 按类型 4 处理后打开财运秘籍
     */
    private fun onCaiyunMijiClick() {
        // 1. 点击事件上报
        EventTracker.onEvent("daily_fortune_caiyun_miji_click|运势财运秘籍卡片点击获取")

        // 2. 类型 4，完成后回调打开财运秘籍
        GuideDialogHelper.showGuideDialog(activity, 4) {
            // This runs only if GuideDialogHelper invokes the lambda; the event above is reported
            // before that on every tap.
            openCaiyunMiji()
        }
    }

    /**
     * Uses the same activity given to the constructor, so the launch is tied to the host that
     * shows this card.
     */
    private fun openCaiyunMiji() {
        MiniProgramLauncher.openConsultCaiyun(activity)
    }
}
