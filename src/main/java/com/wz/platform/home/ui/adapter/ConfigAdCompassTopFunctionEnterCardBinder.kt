/*
 * Renders a home card as a fixed-height row: a left tile showing a question list in an
 * auto-scrolling ticker, and a right column with a fortune tile above a VIP tile. renderItem
 * passes the bean's fields to the three tile composables. Each tile's click opens a route through
 * FunctionJumpController, using the activity given to the constructor. The ticker repeats the
 * question list ten times inside a LazyColumn. A coroutine effect scrolls it every two seconds,
 * and a derived first-visible index decides which rows are drawn highlighted.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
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
import com.wz.platform.base.ext.appFontFamily
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdCompassTopFunctionEnterCardBean
import com.wz.platform.home.controler.FunctionJumpController
import config.api.JumpRoutes
import card.CardItemBase
import kotlinx.coroutines.delay
import oms.mmc.compose.fast.ext.click
import vip.VipManager

/**
 * Keeps the activity only as the context for the three route jumps. Every composable here is
 * private, so the bean reaches them only through renderItem.
 */
class ConfigAdCompassTopFunctionEnterCardBinder(
    private val activity: FragmentActivity
) : CardItemBase<ConfigAdCompassTopFunctionEnterCardBean>() {

    /**
     * Builds the ticker. The source list is repeated ten times so scrolling runs a long way before
     * it jumps back. For example, 3 questions give 30 rows with indices 0 to 29. An empty list
     * composes nothing.
     */
    @Composable
    private fun AutoScrollTextView(list: List<String>) {
        // Keyed on the list, so the tenfold copy is rebuilt only when a different list arrives
        // rather than on every recomposition.
        val repeatedList =
            remember(list) {
                // Empty input stays empty, so the effect below returns at once and the LazyColumn
                // is skipped.
                if (list.isEmpty()) emptyList<String>() else buildList {
                    repeat(10) { addAll(list) }
                }
            }
        val lazyListState = rememberLazyListState()
        // Every two seconds scroll to the next entry, wrapping to the top before the last one.
        LaunchedEffect(repeatedList) {
            // Keyed on the repeated list, this effect restarts whenever the list changes and runs
            // until the view leaves composition.
            if (repeatedList.isEmpty() || list.isEmpty()) return@LaunchedEffect
            // Starts at 0 to match the LazyListState's initial position, so the first step scrolls
            // to row 1.
            var from = 0
            // The bound is the last row index. Reaching it sends the ticker back to the top.
            val to = repeatedList.size - 1
            delay(2000)
            while (true) {
                // Traced with 3 questions (30 rows, to = 29): the targets go 1, 2, up to 28. Then
                // 29 meets the bound on the next line and becomes 0, so row 29 is never a scroll
                // target.
                from = (from + 1) % (repeatedList.size)
                if (from >= to) from = 0
                // animateScrollToItem suspends until the animation finishes. The next two-second
                // delay therefore starts after it, so each step takes the animation time plus two
                // seconds.
                lazyListState.animateScrollToItem(index = from)
                delay(2000)
            }
        }
        if (repeatedList.isNotEmpty()) {
            // Wrapping the index read in derivedStateOf means readers are invalidated only when
            // the first visible index changes, not on every pixel of scroll offset. An unkeyed
            // remember is enough because the list state it reads is itself remembered.
            val firstVisibleItemIndex = remember { derivedStateOf { firstVisibleIndex(lazyListState) } }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The binder and the LazyListScope are passed explicitly because buildScrollItems
                // is a plain function outside both receivers. It needs the scope to add items and
                // the binder to call ScrollItemText.
                buildScrollItems(repeatedList, list, firstVisibleItemIndex, this@ConfigAdCompassTopFunctionEnterCardBinder, this)
            }
        }
    }

    /**
     * When called inside derivedStateOf, this read of the state's index is what the derived state
     * tracks.
     */
    private fun firstVisibleIndex(listState: LazyListState): Int = listState.firstVisibleItemIndex

    // The entry at the same position in the question list as the first visible one is highlighted.
    private fun buildScrollItems(
        repeatedList: List<String>,
        textList: List<String>,
        firstVisibleItemIndex: State<Int>,
        binder: ConfigAdCompassTopFunctionEnterCardBinder,
        scope: LazyListScope,
    ) {
        // Each row maps to its position in the source list by taking its index modulo the list
        // size. With 3 questions, row 7 maps to 1. If row 4 is first visible, 4 % 3 = 1, so rows
        // 1, 4, 7 and every other row with the same remainder are highlighted together.
        scope.items(repeatedList.size) { index ->
            val item = repeatedList[index]
            val selectedIndex = if (textList.isNotEmpty()) index % textList.size else -1
            // The derived state's value is read inside each item's content, so a change of first
            // visible row recomposes item content rather than rebuilding the whole list.
            val lastSelectedIndex = if (textList.isNotEmpty()) firstVisibleItemIndex.value % textList.size else -1
            binder.ScrollItemText(item, selectedIndex == lastSelectedIndex, modifier = Modifier.fillMaxWidth())
        }
    }

    /**
     * The tile takes weight(1f) in the parent row and shares the width equally with the right
     * column. Its whole box, not just the button row, carries the click.
     */
    @Composable
    private fun RowScope.BountyGuideView(questionList: List<String>) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .click { onBountyClick() },
        ) {
            // The background image is drawn first in the Box, so the Column that follows is drawn
            // on top of it.
            Image(
                painter = painterResource(R.drawable.home_compass_recommend_bounty_card_bg),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(modifier = Modifier.fillMaxSize().padding(10.dp)) {
                Text(
                    text = stringResource(id = R.string.home_recommend_compass_enter_bounty_title),
                    color = Color(0xFF314481),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily(),
                )
                Text(
                    text = stringResource(id = R.string.home_recommend_compass_enter_bounty_tips),
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color(0xFF314481),
                    fontSize = 13.sp,
                )
                Image(
                    painter = painterResource(R.drawable.archive_filter_sizhu_picker_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = 4.dp, end = 20.dp),
                )
                // weight(1f) gives the white ticker panel whatever height is left in the tile
                // after the title, tips, arrow and button. The LazyColumn inside fills that panel.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            colorResource(id = R.color.white),
                            shape = RoundedCornerShape(10.dp),
                        )
                        .padding(8.dp),
                ) {
                    AutoScrollTextView(questionList)
                }
                // The button row has no click of its own. Taps on it reach the tile-wide click on
                // the enclosing Box.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, start = 10.dp, end = 10.dp)
                        .height(37.dp)
                        .background(
                            colorResource(id = R.color.base_theme_color_paid),
                            shape = RoundedCornerShape(22.dp),
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = stringResource(id = R.string.home_recommend_compass_enter_bounty_go),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Image(
                        painter = painterResource(id = R.drawable.home_compass_recommend_bounty_arrow),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
            }
        }
    }

    /**
     * Opens the bounty route with an empty string as the third argument, as the fortune and VIP
     * handlers also do.
     */
    private fun onBountyClick() {
        FunctionJumpController.instance.openModuleUrl(activity, JumpRoutes.routeTable.bountyUrl(), "")
    }

    /**
     * weight(1f) inside the right column splits its height equally with VipInfoView after the 15dp
     * spacer. When bean is null, only the painted background and the click remain, so an empty but
     * tappable tile is shown.
     */
    @Composable
    private fun ColumnScope.FortuneInfoView(name: String, bean: BaZiFortuneInfoBean.TodayBean?) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .click { onFortuneClick() }
                .paint(painterResource(R.drawable.home_compass_recommend_fortune_card_bg), contentScale = ContentScale.FillBounds)
                .padding(start = 10.dp, top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            if (bean != null) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
                        // The name takes the row's remaining width and ellipsizes on one line, so
                        // a long name never pushes the fixed label out.
                        Text(
                            text = name,
                            modifier = Modifier.weight(1f),
                            color = Color(0xFF6F4A22),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Text(
                            text = stringResource(id = R.string.home_recommend_compass_enter_fortune_title),
                            modifier = Modifier.padding(start = 3.dp),
                            color = Color(0xFF6F4A22),
                            fontSize = 10.sp,
                        )
                    }
                    // The commentary box takes weight(1f) in the left column, so it fills the
                    // height left under the name row. It shows at most two lines, centred.
                    val commentary = bean.commentary
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                            .weight(1f)
                            .background(Color.White, RoundedCornerShape(6.dp))
                            .padding(4.dp),
                    ) {
                        Text(
                            text = commentary,
                            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                            color = colorResource(id = R.color.color_373A40),
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                }
                // A fixed 60dp column pinned to the bottom of the row holds the score ring and its
                // caption.
                Column(
                    modifier = Modifier
                        .width(60.dp)
                        .align(Alignment.Bottom),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Dividing by 100f turns the score into the ring's progress fraction. For
                    // example, 85 fills 0.85 of the ring, while the text in the centre shows the
                    // raw 85.
                    val score = bean.score_today / 100f
                    Box(modifier = Modifier.size(50.dp), contentAlignment = Alignment.Center) {
                        // gapSize 0 with a square cap makes the orange arc and the white track
                        // meet with no gap.
                        CircularProgressIndicator(
                            progress = { score },
                            modifier = Modifier.fillMaxSize(),
                            color = Color(0xFFF59B26),
                            strokeWidth = 5.dp,
                            trackColor = Color.White,
                            strokeCap = StrokeCap.Square,
                            gapSize = 0.dp,
                        )
                        // Drawn after the ring and inset by 6dp, so this image sits inside the
                        // arc's stroke. The score text is drawn last, on top of both.
                        Image(
                            painter = painterResource(R.drawable.home_compass_recommend_fortune_line),
                            contentDescription = "",
                            modifier = Modifier.padding(6.dp).fillMaxSize(),
                            contentScale = ContentScale.FillBounds,
                        )
                        Text(
                            text = bean.score_today.toString(),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.color_373A40),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Text(
                        text = stringResource(id = R.string.home_recommend_compass_enter_fortune_score),
                        modifier = Modifier.padding(top = 5.dp),
                        color = Color(0xFF6F4A22),
                        fontSize = 10.sp,
                    )
                }
            }
        }
    }

    private fun onFortuneClick() {
        FunctionJumpController.instance.openModuleUrl(activity, JumpRoutes.routeTable.fortuneUrl(), "")
    }

    /**
     * The VIP flag is read directly during composition. Title and badge text follow its value at
     * the latest recomposition of this tile.
     */
    @Composable
    private fun ColumnScope.VipInfoView(yearPrice: String, dailyPrice: String) {
        // The same flag picks both strings, so the title and badge always agree on renew versus
        // new purchase.
        val isCompassVip = VipManager.getInstance().isCompassVip()
        val title = if (isCompassVip) {
            stringResource(R.string.home_recommend_compass_enter_vip_renew_title)
        } else {
            stringResource(R.string.home_recommend_compass_enter_vip_new_title)
        }
        val button = if (isCompassVip) {
            stringResource(id = R.string.home_recommend_compass_enter_vip_renew)
        } else {
            stringResource(id = R.string.home_recommend_compass_enter_vip_new)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .click { onVipClick() }
                .paint(painterResource(R.drawable.home_compass_recommend_vip_card_bg), contentScale = ContentScale.FillBounds)
                .padding(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily(),
                )
                // A fixed 44 by 20dp badge with a horizontal gradient and 10dp corners, half its
                // height, which makes the ends fully rounded.
                Box(
                    modifier =
                        Modifier
                            .size(44.dp, 20.dp)
                                        .background(
                                            Brush.horizontalGradient(listOf(Color(0xFFF3C793), Color(0xFFFFE2C1))),
                                            shape = RoundedCornerShape(10.dp),
                                        )
                ) {
                    Text(
                        text = button,
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(id = R.color.c_6f4a22),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Text(
                text = stringResource(id = R.string.home_recommend_compass_enter_vip_tips),
                modifier = Modifier.padding(top = 5.dp),
                color = colorResource(id = R.color.color_373A40),
                fontSize = 13.sp,
            )
            // Builds the price line in three parts: the first resource formatted with yearPrice,
            // then dailyPrice in red, then the trailing resource. stringResource can be called
            // here because the builder lambda runs inline in this composable.
            val annotatedStr = buildAnnotatedString {
                append(stringResource(id = R.string.home_recommend_compass_enter_vip_price_1, yearPrice))
                withStyle(SpanStyle(color = colorResource(id = R.color.color_F24A3E))) {
                    append(dailyPrice)
                }
                append(stringResource(id = R.string.home_recommend_compass_enter_vip_price_2))
            }
            Text(
                text = annotatedStr,
                modifier = Modifier.padding(top = 2.dp),
                color = colorResource(id = R.color.color_373A40),
                fontSize = 13.sp,
            )
        }
    }

    /**
     * Opens the VIP route, whether the user is renewing or buying new.
     */
    private fun onVipClick() {
        FunctionJumpController.instance.openModuleUrl(activity, JumpRoutes.routeTable.vipRoute(), "")
    }

    /**
     * Unselected rows fade to half opacity and shrink to 80%. Scale is a draw-time transform, so
     * each row keeps its laid-out size and the 8dp spacing between rows does not change.
     */
    @Composable
    private fun ScrollItemText(text: String, selected: Boolean, modifier: Modifier = Modifier) {
        Box(
            modifier = modifier
                .alpha(if (selected) 1f else 0.5f)
                .scale(if (selected) 1f else 0.8f)
                .background(
                    color = colorResource(id = R.color.color_F1F2F6),
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 4.dp, vertical = 3.dp),
        ) {
            Text(
                text = text,
                color = colorResource(id = R.color.color_373A40),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    /**
     * Lays out a 200dp-high row with 15dp margins on the top and sides. The bounty tile and the
     * right column each take weight(1f), splitting the width evenly around a 15dp spacer. The
     * bean's question list, archive name, fortune bean and the two prices go to their tiles.
     */
    @Composable
    override fun renderItem(item: ConfigAdCompassTopFunctionEnterCardBean) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 15.dp, top = 15.dp, end = 15.dp).height(200.dp),
            verticalAlignment = Alignment.Top,
        ) {
            BountyGuideView(item.questionList)
            Spacer(modifier = Modifier.width(15.dp))
            // fillMaxHeight gives the column the full 200dp, which its two weighted tiles then
            // split after the 15dp spacer.
            Column(modifier = Modifier.fillMaxHeight().weight(1f)) {
                FortuneInfoView(item.archiveName, item.todayFortuneBean)
                Spacer(modifier = Modifier.height(15.dp))
                VipInfoView(item.vipPrice, item.dailyPrice)
            }
        }
    }
}
