/*
 * Draws a home-screen row of two equal cards: a BelneTor almanac card with the date, lunar date
 * and yi/ji lists, and a LingQian lot card that is either not yet drawn or already drawn. Both
 * cards go through tabCard, which stacks a coloured pillLabel header above a white body that holds
 * the card's own content and a small action button. Data comes from the bean passed to renderItem,
 * plus the FortuneDrawState singleton for the lot. A tap on the LingQian card first flips a
 * remembered picked flag, which redraws that card with the lot text. A second tap opens the daily
 * lot page through MiniProgramLauncher.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.wz.platform.base.R
import com.wz.platform.base.ext.appFontFamily
import com.wz.platform.base.ext.formatCalendar
import com.wz.platform.base.ext.formatLunarDate
import com.wz.platform.base.ext.getWeekdayName
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.bazi.R as BaziR
import com.wz.platform.home.R as HomeR
import com.wz.platform.home.bean.ConfigAdBelneTorAndLingQianCardBean
import app.account.AlmanacText
import analytics.EventTracker
import java.util.Calendar
import card.CardItemBase
import nk.BelneTorNavigator
import oms.mmc.compose.fast.ext.click
import app.home.promo.FortuneDrawState

/**
 * The activity is held only to hand to BelneTorNavigator and MiniProgramLauncher when a card is
 * tapped.
 */
class BelneTorLingQianCard(private val activity: FragmentActivity) :
    CardItemBase<ConfigAdBelneTorAndLingQianCardBean>() {

    /**
     * Called by the CardItemBase list with one bean that feeds both cards. All almanac values are
     * read from it on each recomposition.
     */
    @Composable
    override fun renderItem(item: ConfigAdBelneTorAndLingQianCardBean) {
        // Padding comes before height in the chain, so the 228dp applies inside the 15dp top
        // padding and the row takes 243dp in all. Each card gets half of what is left after 30dp
        // of side padding and the 15dp spacer; on a 360dp-wide screen that is (360 - 45) / 2 =
        // 157.5dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 15.dp)
                .height(228.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The click is attached here rather than inside belneTorCard, so the tap target is the
            // whole weighted card, label included.
            belneTorCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .click { onBelneTorClick() },
                bean = item
            )
            // A fixed 15dp gap, so both weighted cards stay the same width.
            Box(modifier = Modifier.width(15.dp))
            // No click modifier is added here, because the LingQian click needs the picked state
            // that lingQianCard itself creates.
            lingQianCard(modifier = Modifier.weight(1f).fillMaxHeight(), bean = item)
        }
    }

    @Composable
    private fun belneTorCard(modifier: Modifier, bean: ConfigAdBelneTorAndLingQianCardBean) {
        // The inner Column is inset 5dp and bordered in black inside the white body, so the date
        // and yi/ji block sit in a framed panel above the action button.
        tabCard(
            modifier = modifier,
            title = stringResource(HomeR.string.home_recommend_belnetor_tab_belnetor),
            bgColor = Color(0xFFFCE7B4),
            textColor = colorResource(R.color.color_946E3C),
            operationText = stringResource(HomeR.string.home_recommend_belnetor_belnetor_detail),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp)
                        .border(
                            0.5.dp,
                            colorResource(R.color.black),
                            shape = RoundedCornerShape(5.dp)
                        )
                ) {
                    // Day and month come from bean.calendar, while weekday and lunar date come
                    // from bean.belneTor. The two must describe the same date or the card
                    // contradicts itself. The day has no zero padding, so the 5th shows as "5".
                    val day = bean.calendar.get(Calendar.DAY_OF_MONTH).toString()
                    // Only the pattern string "MM月" is passed here. The formatting itself happens
                    // in formatCalendar.
                    val month = bean.calendar.formatCalendar("MM月")
                    val week = getWeekdayName(bean.belneTor.week)
                    // The false argument is passed straight to formatLunarDate. Its effect on the
                    // output is decided there.
                    val lunarDay = bean.belneTor.lunar.formatLunarDate(false)
                    // 日期
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // Centers the lunar date and the large day number horizontally over the
                        // full panel width.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Uses the default 12sp, so the lunar date reads as a caption above
                            // the day number.
                            boldCaptionText(modifier = Modifier.padding(top = 5.dp), text = lunarDay)
                            // This is the only caller that overrides the caption size, at 30sp, to
                            // make the day number the focal point.
                            boldCaptionText(
                                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                                text = day,
                                fontSize = 30.sp
                            )
                            // Month and weekday share this one Box. One is aligned CenterStart and
                            // the other CenterEnd, so they sit on the same line at the two edges,
                            // 6dp in from each side.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 6.dp, end = 6.dp, bottom = 5.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                boldCaptionText(
                                    modifier = Modifier.align(Alignment.CenterStart),
                                    text = month
                                )
                                boldCaptionText(
                                    modifier = Modifier.align(Alignment.CenterEnd),
                                    text = week
                                )
                            }

                            // A 0.5dp black rule across the panel, separating the date header from
                            // the yi/ji rows.
                            Box(
                                modifier = Modifier
                                    .height(0.5.dp)
                                    .fillMaxWidth()
                                    .background(colorResource(R.color.black))
                            )
                        }
                    }
                    // 内容
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 11.dp, top = 5.dp, end = 5.dp)
                    ) {
                        // Each list goes through AlmanacText.instance.formatAlmanac to become a
                        // single string for its one-line row.
                        val yi = AlmanacText.instance.formatAlmanac(bean.belneTor.yidata)
                        val ji = AlmanacText.instance.formatAlmanac(bean.belneTor.jidata)
                        // The yi row: a 20dp icon followed by text held to one line, so a long
                        // list is cut off with an ellipsis instead of pushing the ji row down.
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Image(
                                painter = painterResource(BaziR.drawable.bazi_fortune_icon_yi),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp)
                            )
                            Text(
                                modifier = Modifier.padding(start = 13.dp),
                                text = yi,
                                color = colorResource(R.color.base_color_373),
                                fontSize = 13.sp,

                                // overflow 溢出属性
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // The ji row repeats the yi layout, 5dp lower.
                        Row(
                            modifier = Modifier
                                .padding(top = 5.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Image(
                                painter = painterResource(BaziR.drawable.bazi_fortune_icon_ji),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp)
                            )
                            Material3Text(
                                modifier = Modifier.padding(start = 13.dp),
                                text = ji,
                                color = colorResource(R.color.base_color_373),
                                fontSize = 13.sp,

                                // overflow 溢出属性
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Renders the lot card in one of two states, chosen by picked. It also attaches its own click,
     * so the click can change that state.
     */
    @Composable
    private fun lingQianCard(modifier: Modifier, bean: ConfigAdBelneTorAndLingQianCardBean) {
        // Today's lot number (kept for the day) and the lot itself are fetched once, before the drawn flag is read.
        if (FortuneDrawState.instance.getDrawIndex() == -1) FortuneDrawState.instance.initDailyIndex()
        // This is read on every recomposition, but only its first value reaches picked, through
        // remember.
        val flagged = FortuneDrawState.instance.isFlagged()
        // remember has no keys, so picked keeps the value from its first composition. Later
        // changes to FortuneDrawState are not reflected until this card leaves composition and
        // comes back. Within the card, onLingQianClick is what changes it.
        val picked = remember {
            mutableStateOf(flagged)
        }
        // Button label follows picked. After the first tap flips it, the label switches on the
        // next recomposition without any other trigger.
        val operationText = if (picked.value) {
            stringResource(HomeR.string.home_recommend_belnetor_yaoqian_jieqian)
        } else {
            stringResource(HomeR.string.home_recommend_belnetor_yaoqian_chouqian)
        }
        // The click is added to the modifier from renderItem, so the whole card, header included,
        // is the tap target.
        tabCard(
            modifier = modifier.click { onLingQianClick(picked) },
            title = stringResource(HomeR.string.home_recommend_belnetor_tab_yaoqian),
            bgColor = Color(0xFFFCDBB4),
            textColor = Color(0xFFB37123),
            operationText = operationText,
            content = {
                if (picked.value) {
                    // If picked is true but getData returns null, the body stays empty while the
                    // button still shows the drawn-state label.
                    val data = FortuneDrawState.instance.getData()
                    if (data != null) {
                        val title = data.title
                        // getQianCiStr supplies the lot text shown in the tinted box below the
                        // title.
                        val qianCiStr = data.getQianCiStr()
                        Material3Text(
                            modifier = Modifier
                                .padding(top = 12.dp)
                                .align(Alignment.CenterHorizontally),
                            text = title,
                            color = colorResource(R.color.base_color_373),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // 显示签文
                        Box(
                            modifier = Modifier
                                .padding(start = 7.dp, top = 12.dp, end = 7.dp, bottom = 10.dp)
                                .fillMaxWidth()
                                .weight(1f)
                                .background(
                                    color = Color(0xFFFFF6EC),
                                    shape = RoundedCornerShape(5.dp)
                                )
                        ) {
                            // Centered in a box that takes all the weighted height left under the
                            // title. Long lot text is not clipped to a line count here.
                            Material3Text(
                                modifier = Modifier.align(Alignment.Center),
                                text = qianCiStr,
                                color = colorResource(R.color.base_color_373),
                                fontSize = 13.sp,
                                lineHeight = 20.sp,
                            )
                        }
                    }
                } else {
                    // 显示摇签
                    Material3Text(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(HomeR.string.home_recommend_belnetor_yaoqian_tips),
                        color = colorResource(R.color.base_color_373),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // FillBounds stretches the undrawn-lot image to whatever weighted space
                    // remains, so its aspect ratio follows the card size.
                    Image(
                        modifier = Modifier
                            .padding(start = 7.dp, top = 12.dp, end = 7.dp, bottom = 10.dp)
                            .fillMaxWidth()
                            .weight(1f),
                        painter = painterResource(id = HomeR.drawable.home_recommend_belnetor_lingqian_pick),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = ""
                    )
                }
            }
        )
    }

    /**
     * Shared frame for both cards. content runs in the scope of a weighted inner Column, which is
     * why callers can use weight and align inside it.
     */
    @Composable
    private fun tabCard(
        modifier: Modifier,
        title: String,
        bgColor: Color,
        textColor: Color,
        operationText: String,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // The caller's modifier, with its weight, height and click, goes on this outer Column
        // only. The inner parts size themselves within it.
        Column(modifier = modifier) {
            // bgColor and textColor are passed by position, so their order must match pillLabel's
            // parameters.
            pillLabel(modifier = Modifier.fillMaxWidth(), title = title, bgColor, textColor)
            // The bottom corners are rounded 8dp, to match the 8dp top corners of pillLabel so
            // header and body join into one rounded shape. With a 228dp row and a 35dp header,
            // this body gets 193dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        colorResource(R.color.white),
                        RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                    ),
            ) {
                // The weight here gives the content whatever the button leaves. That is 193 - 22 -
                // 10 = 161dp in the 228dp row.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // this@Column resolves to the nearest Column lambda, the weighted one just
                    // above, so content's weight and align calls apply within it.
                    content.invoke(this@Column)
                }
                // A fixed 63 by 22dp pill with 10dp bottom padding. A long operationText has this
                // width to fit in.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 10.dp)
                        .size(63.dp, 22.dp)
                        .background(
                            colorResource(R.color.color_E9EEFE),
                            RoundedCornerShape(11.dp)
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the label changes between cards and states. The colour, size and arrow
                    // are the same everywhere.
                    Material3Text(
                        text = operationText,
                        color = colorResource(R.color.base_theme_color_paid),
                        fontSize = 12.sp,
                        lineHeight = 15.sp
                    )
                    // A 9dp arrow placed 4dp after the label, inside the same centered row.
                    Image(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(9.dp),
                        painter = painterResource(id = HomeR.drawable.home_recommend_belnetor_arrow),
                        contentDescription = ""
                    )
                }
            }
        }
    }

    /**
     * Header strip with a fixed height of 35dp. It rounds only its top corners so it can sit
     * directly on the body drawn by tabCard.
     */
    @Composable
    private fun pillLabel(modifier: Modifier, title: String, bgColor: Color, textColor: Color) {
        Box(
            modifier = modifier
                .height(35.dp)
                .background(bgColor, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
        ) {
            // Uses the app font family, like boldCaptionText, while the other texts in this card
            // use the default font.
            Material3Text(
                modifier = Modifier.align(Alignment.Center),
                text = title,
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily()
            )
        }
    }

    /**
     * A bold caption in the shared grey and app font. fontSize defaults to 12sp, and only the day
     * number passes a larger one.
     */
    @Composable
    private fun boldCaptionText(
        modifier: Modifier,
        text: String,
        fontSize: TextUnit = 12f.sp
    ) {
        Text(
            modifier = modifier,
            text = text,
            color = colorResource(R.color.base_color_373),
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily()
        )
    }

    /**
     * Takes the MutableState created in lingQianCard, so writing to it here recomposes that card.
     */
    private fun onLingQianClick(picked: MutableState<Boolean>) {
        // Logged on every tap, before the branch, whether this tap draws the lot or opens the lot
        // page.
        EventTracker.onEvent("v102_shouye_lingqian|首页进入灵签页人数")

        // The first tap never navigates. Only once picked is true does a tap open the daily lot
        // page.
        if (picked.value) {
            MiniProgramLauncher.openDailyQian(activity)
        } else {
            // The local flag is set first, so the card shows the drawn state on the next
            // recomposition. The draw is also reported to FortuneDrawState through markDrawn.
            picked.value = true
            FortuneDrawState.instance.markDrawn()
        }
    }

    /**
     * Same pattern as the lot click, but with one step: log the event, then navigate.
     */
    private fun onBelneTorClick() {
        EventTracker.onEvent("v102_shouye_belnetor|首页进入黄历页人数")
        // Navigation takes the activity held by this card. This card keeps no state of its own for
        // the almanac side.
        BelneTorNavigator.open(activity)
    }
}
