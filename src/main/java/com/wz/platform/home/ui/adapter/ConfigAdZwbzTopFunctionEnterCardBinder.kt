/*
 * Draws a Compose home-feed card from the bean with two equal halves. The left half leads to the
 * bounty route and scrolls through the bean's question texts. The right half stacks two slots
 * chosen by item.isBaZi: either two function cards, or one function card above a VIP price block.
 * renderItem is the entry point from CardItemBase and calls the private helpers. Each tap goes
 * through FunctionJumpController.instance.openModule with the activity given to the constructor.
 * The scroll position lives in a LazyListState driven by a coroutine loop that runs only while
 * autoScrollTexts stays in the composition.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import card.CardItemBase
import com.wz.platform.base.ext.appFontFamily
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdElreVanBaZiTopFunctionEnterCardBean
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import kotlinx.coroutines.delay
import oms.mmc.compose.fast.ext.click
import vip.VipManager

/**
 * Holds the activity only so click handlers can pass it to FunctionJumpController when opening a
 * route.
 */
class ConfigAdZwbzTopFunctionEnterCardBinder(private val activity: FragmentActivity) : CardItemBase<ConfigAdElreVanBaZiTopFunctionEnterCardBean>() {

    /**
     * Draws one question text as a single ellipsized line on a rounded chip. The unselected state
     * sets alpha 0.5 and scale 0.8. Scale only changes drawing, not the measured size, so chips
     * keep their slots and the list does not reflow when the selection moves.
     */
    @Composable
    private fun tagItem(text: String, isSel: Boolean, modifier: Modifier = Modifier) {
        Box(
            modifier
                .alpha(if (isSel) 1f else 0.5f)
                .scale(if (isSel) 1f else 0.8f)
                .background(colorResource(R.color.color_F1F2F6), RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp, vertical = 3.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                color = colorResource(R.color.color_373A40),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * Shows the texts as a vertical list that advances by itself, and highlights the text
     * currently at the top of the viewport. It relies on the caller to give it a bounded height,
     * which here is the weighted white column in bountyGuide.
     */
    @Composable
    private fun autoScrollTexts(textList: List<String>) {
        // Repeat the texts so the list can keep scrolling for a while before jumping back to the top
        val list = remember(textList) {
            buildList {
                if (textList.isNotEmpty()) {
                    // With three texts this gives 30 items. An empty textList gives an empty list,
                    // so the effect below returns at once and no LazyColumn is composed.
                    repeat(10) {
                        addAll(textList)
                    }
                }
            }
        }

        val listState = rememberLazyListState()

        // Keyed on the repeated list, this restarts whenever the texts change and uses the
        // current list and size.
        LaunchedEffect(list) {
            // An empty list ends the effect without looping, so no coroutine stays alive for a
            // card with no questions.
            if (list.isEmpty() || textList.isEmpty()) {
                return@LaunchedEffect
            }
            val size = list.size
            val jumpIndexStart = 0
            // The loop resets as soon as selectIndex reaches this value, so the final item is
            // never scrolled to.
            val jumpScaleLast = size - 1
            var selectIndex = 0
            // Advance one item every 2 seconds, restarting before the last item is reached
            while (true) {
                delay(2000)
                // Trace with 30 items: the loop visits indices 1, 2 and so on up to 28. At 29 the
                // check below sends it back to 0, so the list runs for about a minute before
                // jumping back to the top.
                selectIndex = (selectIndex + 1) % size
                if (selectIndex >= jumpScaleLast) {
                    selectIndex = jumpIndexStart
                }
                // animateScrollToItem suspends until the animation ends, so each step takes the
                // 2-second delay plus the animation time.
                listState.animateScrollToItem(selectIndex)
            }
        }
        if (list.isNotEmpty()) {
            // derivedStateOf limits recomposition to changes of the first visible index, rather
            // than every scroll offset update during the animation.
            val positionIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // An item counts as selected when its position modulo the text count matches the
                // first visible index modulo the text count. With 3 texts and first visible index
                // 4, both give 1, so items 1, 4, 7 and so on are drawn at full size. Every copy of
                // the top text is highlighted, not only the top row.
                items(list.size, itemContent = { index ->
                    val item = list[index]
                    val currentIndex = if (textList.isNotEmpty()) index % textList.size else -1
                    val indexFirst = if (textList.isNotEmpty()) positionIndex % textList.size else -1
                    tagItem(item, currentIndex == indexFirst, Modifier.fillMaxWidth())
                })
            }
        }
    }

    /**
     * Takes one weighted share of the row's width and all of its height. A tap anywhere in the box
     * opens the bounty route with an empty third argument.
     */
    @Composable
    private fun RowScope.bountyGuide(questionList: List<String>) {
        val bountyModifier = Modifier.fillMaxHeight().weight(1f)
        Box(modifier = bountyModifier.click {
            FunctionJumpController.instance.openModule(activity, JumpRoutes.bountyRoute(), "")
        }, contentAlignment = Alignment.TopStart) {
            Image(painter = painterResource(R.drawable.home_compass_recommend_bounty_card_bg), contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
            Column(Modifier.fillMaxSize().padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = stringResource(R.string.home_recommend_compass_enter_bounty_title), color = Color(0xFF314481), fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = appFontFamily())
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = stringResource(R.string.home_recommend_compass_enter_bounty_tips),
                    color = Color(0xFF314481),
                    fontSize = 13.sp
                )
                Image(
                    modifier = Modifier.align(Alignment.End).padding(top = 4.dp, end = 20.dp),
                    painter = painterResource(R.drawable.archive_filter_sizhu_picker_arrow),
                    contentDescription = ""
                )
                // weight(1f) gives this white panel whatever height remains after the title, the
                // tips, the arrow and the 37dp button. The auto-scroll list fills that remaining
                // space.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
                        .padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    autoScrollTexts(questionList)
                }
                // This pill is only drawn; it has no click of its own, so taps on it reach the
                // whole box's click handler.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                        .height(37.dp)
                        .background(colorResource(R.color.base_theme_color_paid), RoundedCornerShape(22.dp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.home_recommend_compass_enter_bounty_go),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Image(modifier = Modifier.padding(start = 8.dp), painter = painterResource(R.drawable.home_compass_recommend_bounty_arrow), contentDescription = "")
                }
            }
        }
    }

    /**
     * Draws one tappable tile whose image fills the tile. weight(1f) shares the column's height
     * with the other weighted slot. Inside the 200dp row with a 15dp spacer, each of two slots
     * gets (200 − 15) / 2 = 92.5dp.
     */
    @Composable
    private fun ColumnScope.functionCard(
        bg: Int,
        title: String,
        titleColor: Color, tips: String,
        onClick: () -> Unit
    ) {
        Box(
            modifier = Modifier.fillMaxHeight().weight(1f).click { onClick() },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(bg),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // The 75dp end padding holds the title and tips to the left part of the tile, so
            // longer text wraps before reaching the right side of the background image.
            Column(
                modifier = Modifier.padding(start = 10.dp, end = 75.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(top = 10.dp),
                    text = title,
                    color = titleColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily()
                )
                Text(
                    modifier = Modifier.padding(top = 10.dp),
                    text = tips,
                    color = colorResource(R.color.color_373A40),
                    fontSize = 13.sp
                )
            }
        }
    }

    /**
     * Draws the VIP block in the lower right slot. The heading and badge texts switch between a
     * renew set and a new-purchase set based on the VipManager check made while composing.
     */
    @Composable
    private fun ColumnScope.vipInfo(yearPrice: String) {
        val isElreVanRenew = VipManager.getInstance().isElrevanVip()
        val tips = if (isElreVanRenew) stringResource(R.string.home_recommend_compass_enter_vip_renew_title) else stringResource(R.string.home_recommend_compass_enter_vip_new_title)
        val vipButton = if (isElreVanRenew) stringResource(R.string.home_recommend_compass_enter_vip_renew) else stringResource(R.string.home_recommend_compass_enter_vip_new)
        // Order matters here. The click and the painted background come before padding, so both
        // cover the whole block, while the padding only insets the children.
        val vipModifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .click {
                FunctionJumpController.instance.openModule(activity, JumpRoutes.vipRenewRoute(), "")
            }
            .paint(
                painterResource(R.drawable.home_recommed_zwbz_bg_vip),
                contentScale = ContentScale.FillBounds
            )
            .padding(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 10.dp)
        Column(
            modifier = vipModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(text = tips, color = Color.Black, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = appFontFamily())
                Box(
                    modifier = Modifier
                        .size(width = 44.dp, height = 20.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF74757F), Color(0xFF333442)
                                )
                            ), RoundedCornerShape(10.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = vipButton,
                        color = Color(0xFFFEDCA4),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The first string is formatted with yearPrice and takes the Text's default color. The
            // second string is appended inside a span that overrides it with red.
            val priceText = buildAnnotatedString {
                append(stringResource(R.string.home_recommend_zwbz_enter_vip_price_tip, yearPrice))
                withStyle(SpanStyle(color = colorResource(R.color.color_F24A3E))) {
                    append(stringResource(R.string.home_recommend_zwbz_enter_vip_price_tip_1))
                }
            }
            Text(modifier = Modifier.padding(top = 10.dp), text = priceText, color = colorResource(R.color.color_373A40), fontSize = 13.sp)
        }
    }

    /**
     * Builds a 200dp-high row with 15dp margins at the start, top and end. The bounty box and the
     * right column each take weight 1 around a 15dp spacer. On a 360dp-wide screen that gives (360
     * − 30 − 15) / 2 = 157.5dp per half.
     */
    @Composable
    override fun renderItem(item: ConfigAdElreVanBaZiTopFunctionEnterCardBean) {
        val functionModifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 15.dp, end = 15.dp)
            .height(200.dp)
        Row(modifier = functionModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            bountyGuide(item.questionList)
            Spacer(modifier = Modifier.width(15.dp))
            Column(
                modifier = Modifier.fillMaxHeight().weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The BaZi variant shows the chart and matching cards; the other variant shows the
                // ElreVan chart card and the VIP block.
                if (item.isBaZi) {
                    functionCard(
                        bg = R.drawable.home_recommed_zwbz_bg_vellavex,
                        title = stringResource(R.string.home_recommend_zwbz_enter_bzpp),
                        titleColor = Color(0xFF6F5C22),
                        tips = stringResource(R.string.home_recommend_zwbz_enter_bzpp_tips),
                    ) {
                        // The matching route is the only jump here that passes a non-empty third
                        // argument.
                        FunctionJumpController.instance.openModule(activity, JumpRoutes.mingpanRoute(), "mingpan")
                    }
                } else {
                    functionCard(
                        bg = R.drawable.home_recommed_zwbz_bg_elrevan,
                        title = stringResource(R.string.home_recommend_zwbz_enter_zwpp),
                        titleColor = Color(0xFF8A3D92),
                        tips = stringResource(R.string.home_recommend_zwbz_enter_zwpp_tips),
                    ) {
                        FunctionJumpController.instance.openModule(activity, JumpRoutes.elrevanRoute(), "")
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                // The second slot follows the same isBaZi check as the first. A BaZi item gets a
                // second function card, and any other item gets the VIP block priced from
                // elreVanVipPrice.
                if (item.isBaZi) {
                    functionCard(
                        bg = R.drawable.home_recommed_zwbz_bg_telsatra,
                        title = stringResource(R.string.home_recommend_zwbz_enter_bzhh),
                        titleColor = Color(0xFFA34859),
                        tips = stringResource(R.string.home_recommend_zwbz_enter_bzhh_tips),
                    ) {
                        FunctionJumpController.instance.openModule(activity, JumpRoutes.telsatraRoute(), "")
                    }
                } else {
                    vipInfo(item.elreVanVipPrice)
                }
            }
        }
    }
}
