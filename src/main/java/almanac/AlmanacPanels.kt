/*
 * Draws a fixed-height almanac card in Jetpack Compose from one AlmanacData value. AlmanacDetails
 * picks a single accent colour, red when either holiday flag is set and green otherwise. That
 * colour goes to the border, every divider, most text and the filled label strips, which carry
 * white text. The card is a row of three columns weighted 1, 2.1 and 1. Each column is a stack of
 * fixed-height bands and 1dp rules, ending in a weighted band that takes whatever height is left.
 * Field values are shown directly, split on '#', or shaped by AlmanacFormatter helpers, and
 * InfoRow and YiJiSection are reusable cells placed in the middle column's bottom band.
 */
package almanac

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.base.ext.toDisplayText
import com.wz.platform.common.bean.AlmanacData
import com.wz.platform.tools.R
import java.util.Locale
import oms.mmc.compose.fast.ext.currentContext

/**
 * Stacks a title over a value in two equal halves split by a 1dp rule, both drawn in the given
 * colour at 11sp. It sets no height of its own, so the caller's modifier must supply one. In
 * AlmanacDetails every cell gets weight(1f) and fillMaxHeight(), so the five cells share their
 * row's width equally.
 */
@Composable
fun InfoRow(
    modifier: Modifier,
    color: Color,
    title: String,
    value: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both boxes have weight(1f) around a 1dp divider, so each half gets (height − 1dp) / 2;
        // for example, a 107dp cell gives 53dp to the title and 53dp to the value.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The box's contentAlignment is TopStart, but Modifier.align(Alignment.Center) on this
            // child overrides it, so the title sits centred in its half; the same pattern is used
            // for the other label boxes in this file.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = color,
                fontSize = 11.sp
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = color
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = value,
                modifier = Modifier.align(Alignment.Center),
                color = color,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Builds the whole card for one day's AlmanacData. The caller's modifier places it and sets its
 * width, while the height is pinned here at 242dp. The left column holds the date, the lucky
 * lines, the huangdaoStr/xingshenStr row and up to six jishen entries. The middle column holds the
 * lunar month and day, the weekday, the hours lines, and a band of yi, five info cells and ji. The
 * right column holds the animal icons, the taishen and xiangsha lines, and the jishen location
 * lines.
 */
@Composable
fun AlmanacDetails(modifier: Modifier, almanacData: AlmanacData) {
    // Kotlin's infix or on Booleans evaluates both sides without short-circuiting. Either flag
    // alone is enough to turn the card red.
    val isHoliday: Boolean = almanacData.isHoliday or almanacData.isPublicHoliday
    val red = colorResource(R.color.belnetor_red)
    val green = colorResource(R.color.belnetor_green)
    val white = Color.White
    // Every accent in the card comes from this one value; for example, isHoliday false with
    // isPublicHoliday true still gives red.
    val color = if (isHoliday) red else green
    var context by remember { mutableStateOf<Context?>(null) }
    context = currentContext()
    // The border is drawn inside the 242dp bounds, and the 2dp padding that follows keeps the
    // children off that stroke. That leaves 238dp of height for the content, which the band
    // arithmetic below relies on.
    Box(
        modifier = modifier
            .height(242.dp)
            .border(2.dp, color)
            .background(Color.White)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Columns weighted 1, 2.1 and 1 split the width left after the two 1dp dividers. With
        // 412dp remaining, 412 / 4.1 ≈ 100.5dp, so the columns get about 100.5dp, 211dp and
        // 100.5dp.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

            ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The top band is 65dp high. The left and right columns both put a rule right
                // after their 65dp top band. The left column's rule after its second 65dp band
                // lines up with the middle column's rule at 130dp.
                Column(
                    modifier = Modifier
                        .height(65.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // AlmanacFormatter.formatDate builds the bold headline from the whole data
                    // object rather than from a single field.
                    Text(
                        text = AlmanacFormatter.formatDate(almanacData),
                        color = color,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // This line is a fixed string resource and reads the same every day; only the
                    // date above depends on almanacData.
                    Text(
                        text = stringResource(R.string.belnetor_lucky_shengxiao),
                        modifier = Modifier.padding(top = 5.dp),
                        color = color,
                        fontSize = 11.sp
                    )
                }
                // The second 65dp band holds a rule, a 19dp filled title strip, another rule, then
                // the luckyLines strings centred in one row.
                Column(
                    modifier = Modifier
                        .height(65.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = color
                    )
                    // The padding comes before background, so the fill is inset: 2dp at the start,
                    // and 1dp at the top and end, of white inside the column.
                    Box(
                        modifier = Modifier
                            .padding(start = 2.dp, top = 1.dp, end = 1.dp)
                            .fillMaxWidth()
                            .height(19.dp)
                            .background(color),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.belnetor_today_bazi),
                            modifier = Modifier.align(Alignment.Center),
                            color = white,
                            fontSize = 11.sp
                        )
                    }
                    // The padding(top = 1.dp) comes before height(1.dp), so this rule takes 2dp of
                    // height: a 1dp gap, then the 1dp line.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 1.dp)
                            .height(1.dp),
                        color = color
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 2.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each string from luckyLines becomes its own Text, placed side by side.
                        // The Row does not wrap, so the whole list has to fit on one line of this
                        // narrow column.
                        AlmanacFormatter.luckyLines(almanacData).forEach {
                            Text(
                                text = it,
                                modifier = Modifier.padding(start = 3.dp, end = 3.dp),
                                color = color,
                                fontSize = 11.sp
                            )
                        }
                    }
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = color
                )
                // This 40dp row holds a filled strip with huangdaoStr in white, a vertical rule,
                // then xingshenStr in the accent colour filling the rest of the width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The padding (2dp start, 1dp end) is applied before width(19.dp). The strip
                    // therefore takes 22dp of the row, of which 19dp is filled; fillMaxHeight
                    // stretches it to the row's 40dp, less 2dp of vertical padding.
                    Box(
                        modifier = Modifier
                            .padding(start = 2.dp, top = 1.dp, end = 1.dp, bottom = 1.dp)
                            .width(19.dp)
                            .fillMaxHeight()
                            .background(color),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = almanacData.huangdaoStr.toDisplayText(),
                            modifier = Modifier.align(Alignment.Center),
                            color = white,
                            fontSize = 11.sp
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = almanacData.xingshenStr.toDisplayText(),
                            modifier = Modifier.align(Alignment.Center),
                            color = color,
                            fontSize = 11.sp
                        )
                    }
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = color
                )
                // The weight(1f) gives this band whatever height the left column has left. With
                // 238dp of content height that is 238 − 65 − 65 − 1 − 40 − 1 = 66dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // jishen is a '#'-separated list, and each piece is passed through
                    // toDisplayText. An empty jishen still yields one empty entry, because split
                    // always returns at least one element, and adjacent '#' characters produce
                    // empty entries as well.
                    val jishenList = almanacData.jishen.split("#").map { it.toDisplayText() }
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 2.dp,
                                top = 1.dp,
                                end = 1.dp,
                                bottom = 1.dp
                            )
                            .width(19.dp)
                            .fillMaxHeight()
                            .background(color),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.belnetor_today_jishen_title),
                            modifier = Modifier.align(Alignment.Center),
                            color = white,
                            fontSize = 11.sp
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    // The entries are centred both ways in the space beside the title strip, in at
                    // most two rows.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The first row shows entries 1 to 3; a list with fewer than three
                            // entries just gives a shorter row. The lineHeight of 11sp at fontSize
                            // 10sp keeps any wrapped entry compact.
                            jishenList.take(3).forEach {
                                Text(
                                    text = it,
                                    modifier = Modifier.padding(start = 1.dp, end = 1.dp),
                                    color = color,
                                    fontSize = 10.sp,
                                    lineHeight = 11.sp,
                                )
                            }
                        }
                        // A second row appears only when there are four or more entries, and it
                        // holds entries 4 to 6. Anything from the seventh entry on is never shown.
                        // For example, 7 entries shows 3 + 3 and drops one; exactly 3 entries
                        // shows no second row.
                        if (jishenList.size > 3) {
                            Row(
                                modifier = Modifier.padding(top = 3.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                jishenList.drop(3).take(3)
                                    .forEach {
                                        Text(
                                            text = it,
                                            modifier = Modifier.padding(start = 1.dp, end = 1.dp),
                                            color = color,
                                            fontSize = 10.sp,
                                            lineHeight = 11.sp,
                                        )
                                    }
                            }
                        }
                    }
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = color
            )
            // This column takes 2.1 shares of the width, about 51% of the width left after the
            // dividers.
            Column(
                modifier = Modifier
                    .weight(2.1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The top band is split into two equal halves. Each half is a 24dp caption over a
                // filled box that takes the remaining 65 − 24 = 41dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(65.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The caption is built as cyclicalYearStr, the year string resource, a
                            // space, lunarMonthStr, then a suffix. The suffix is '大' only when
                            // maxLunarDays is exactly 30; 29, or any other value, gives '小'.
                            val text =
                                almanacData.cyclicalYearStr + stringResource(
                                    oms.mmc.R.string.oms_mmc_year
                                ) + " " + almanacData.lunarMonthStr +
                                        (if (almanacData.maxLunarDays == 30) "大" else "小")
                            Text(
                                text = text,
                                color = color,
                                fontSize = 12.sp,
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(color),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The filled box shows lunarDayStr with '日' appended, in bold 25sp
                            // white text.
                            Text(
                                text = almanacData.lunarDayStr + "日",
                                modifier = Modifier.align(Alignment.Center),
                                color = white,
                                fontSize = 25.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // This rule is only 24dp tall, so it separates the two captions but not the
                    // filled boxes below. Those boxes are kept apart only by the 1dp of width the
                    // rule occupies.
                    Divider(
                        modifier = Modifier
                            .height(24.dp)
                            .width(1.dp),
                        color = color
                    )
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Locale.ROOT makes the upper-casing independent of the device
                            // language, so locale-specific case rules never change the letters.
                            Text(
                                text = almanacData.weekENStr.uppercase(Locale.ROOT),
                                color = color,
                                fontSize = 12.sp
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(color),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // weekCNStr is shown unchanged in the right-hand filled box.
                            Text(
                                text = almanacData.weekCNStr,
                                modifier = Modifier.align(Alignment.Center),
                                color = white,
                                fontSize = 25.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                // The hours band follows the top band with no rule between them, so the filled
                // boxes above sit directly on it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(65.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The padding(1.dp) comes before width(19.dp), so the strip takes 21dp of
                    // width with 19dp filled. A lineHeight equal to the fontSize packs wrapped
                    // title lines without extra spacing.
                    Box(
                        modifier = Modifier
                            .padding(1.dp)
                            .fillMaxHeight()
                            .width(19.dp)
                            .background(color),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.belnetor_today_hours_title),
                            color = white,
                            fontSize = 11.sp,
                            lineHeight = 11.sp
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each hoursLines string becomes one Text. The strings are centred
                        // horizontally and vertically in the space beside the strip, and the row
                        // does not wrap.
                        AlmanacFormatter.hoursLines(almanacData).forEach {
                            Text(
                                text = it,
                                modifier = Modifier.padding(start = 1.dp, end = 1.dp),
                                color = color,
                                fontSize = 11.sp,
                                lineHeight = 11.sp
                            )
                        }
                    }
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = color
                )
                // The bottom band takes the rest of the middle column: 238 − 65 − 65 − 1 = 107dp.
                // Its children are weighted 1 (yi), 2 (cell group) and 1 (ji), so the cell group
                // gets half the width left after the two 1dp rules.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With isYi true this section shows the yi badge and items, on the left side
                    // of the band.
                    YiJiSection(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        accent = color,
                        isYi = true,
                        almanacData = almanacData
                    )
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    Row(
                        modifier = Modifier
                            .weight(2f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This filled title strip labels the five cells to its right.
                        Box(
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxHeight()
                                .width(19.dp)
                                .background(color),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.belnetor_today_xingxiu_title),
                                color = white,
                                fontSize = 11.sp,
                                lineHeight = 11.sp
                            )
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp),
                            color = color
                        )
                        // Day stem and branch, each followed by the second character of its element text
                        val dayStem = almanacData.cyclicalDayStr.replace("#", "").substring(0, 1) +
                                almanacData.tianGanWuXingStr[1]
                        // The '#' characters are removed first, so 'X#Y' and 'XY' both give the
                        // stem 'X' and the branch 'Y'. substring(1) keeps everything after the
                        // first character, so a three-character remainder puts two characters in
                        // the branch. Both values need the cleaned text to be non-empty and each
                        // element text to have at least two characters; otherwise the indexing
                        // throws.
                        val dayBranch = almanacData.cyclicalDayStr.replace("#", "").substring(1) +
                                almanacData.diZhiWuXingStr[1]
                        // One Modifier value is shared by all five InfoRows. Modifier chains are
                        // immutable, so every cell gets the same weight(1f) and fillMaxHeight().
                        // The value is built inside the Row's scope because weight is only
                        // available there.
                        val cellModifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                        InfoRow(
                            cellModifier,
                            color,
                            stringResource(R.string.belnetor_today_xingxiu_tiangan),
                            dayStem
                        )
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp),
                            color = color
                        )
                        InfoRow(
                            cellModifier,
                            color,
                            stringResource(R.string.belnetor_today_xingxiu_dizhi),
                            dayBranch
                        )
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp),
                            color = color
                        )
                        // Unlike the two values derived above, nayinwuxingStr, xingXiuStr and
                        // jianChuStr are passed to their cells unchanged.
                        InfoRow(
                            cellModifier,
                            color,
                            stringResource(R.string.belnetor_today_xingxiu_nayin),
                            almanacData.nayinwuxingStr
                        )
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp),
                            color = color
                        )
                        InfoRow(
                            cellModifier,
                            color,
                            stringResource(R.string.belnetor_today_xingxiu_erbaxiu),
                            almanacData.xingXiuStr
                        )
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp),
                            color = color
                        )
                        InfoRow(
                            cellModifier,
                            color,
                            stringResource(R.string.belnetor_today_xingxiu_shiershen),
                            almanacData.jianChuStr
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    // With isYi false this section shows the ji badge and items, at the right edge
                    // of the band.
                    YiJiSection(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        accent = color,
                        isYi = false,
                        almanacData = almanacData
                    )
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = color
            )
            // This column has weight 1 but no fillMaxHeight. Its last band uses weight(1f), which
            // makes the column fill the full height anyway, because weighted children claim all
            // the remaining bounded height.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(65.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // animalIconRes receives the holiday flag along with each animal value and
                        // returns a drawable id for painterResource. The first icon is looked up
                        // from animal and the second from animalzc.
                        val animalIcon = AlmanacFormatter.animalIconRes(isHoliday, almanacData.animal)
                        val clashAnimalIcon = AlmanacFormatter.animalIconRes(isHoliday, almanacData.animalzc)
                        // The first icon is 30dp against 21dp for the second, so the animal value
                        // is drawn larger than animalzc.
                        Image(
                            painter = painterResource(animalIcon),
                            contentDescription = "",
                            modifier = Modifier.size(30.dp)
                        )
                        // The second icon is mirrored horizontally
                        Image(
                            painter = painterResource(clashAnimalIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(21.dp)
                                .graphicsLayer(rotationY = 180f)
                        )
                    }
                    // Newlines in animalzcStr are stripped so the text stays on a single line
                    // beneath the icons.
                    Text(
                        text = almanacData.animalzcStr.replace("\n", ""),
                        modifier = Modifier.padding(top = 5.dp),
                        color = color,
                        fontSize = 11.sp
                    )
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = color
                )
                // This 88dp band holds two equal halves, taishen on the left and xiangsha on the
                // right, separated by a full-height rule.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(88.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The padding(1.dp) comes before height(19.dp), so the filled title strip
                        // takes 21dp of the band's height.
                        Box(
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxWidth()
                                .height(19.dp)
                                .background(color),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.belnetor_today_taishen),
                                color = white,
                                fontSize = 11.sp
                            )
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp),
                            color = color
                        )
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Only the first two taishen lines are drawn, side by side. Each may
                            // wrap to at most 5 lines and is cut with an ellipsis beyond that.
                            // Lines after index 1 are still iterated but produce nothing.
                            AlmanacFormatter.taishenLines(almanacData).forEachIndexed { index, line ->
                                if (index < 2) {
                                    Text(
                                        text = line,
                                        modifier = Modifier.padding(start = 1.dp, end = 1.dp),
                                        color = color,
                                        fontSize = 11.sp,
                                        lineHeight = 11.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 5
                                    )
                                }
                            }
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxWidth()
                                .height(19.dp)
                                .background(color),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.belnetor_today_xiangsha),
                                color = white,
                                fontSize = 11.sp
                            )
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp),
                            color = color
                        )
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The same two-line cap as taishen applies here, but without maxLines,
                            // so long entries wrap with no line limit inside the band's height.
                            AlmanacFormatter.xiangshaLines(almanacData).forEachIndexed { index, line ->
                                if (index < 2) {
                                    Text(
                                        text = line,
                                        modifier = Modifier.padding(start = 1.dp, end = 1.dp),
                                        color = color,
                                        fontSize = 11.sp
                                    )
                                }
                            }
                        }
                    }
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = color
                )
                // The last band gets the remaining height: 238 − 65 − 1 − 88 − 1 = 83dp. Its
                // contents are centred vertically.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .padding(1.dp)
                            .fillMaxHeight()
                            .width(19.dp)
                            .background(color),
                        contentAlignment = Alignment.Center
                    ) {
                        // Here lineHeight is 12sp against an 11sp font, leaving slightly more
                        // space between wrapped title lines than the other strips.
                        Text(
                            text = stringResource(R.string.belnetor_today_jishen_location),
                            color = white,
                            fontSize = 11.sp,
                            lineHeight = 12.sp
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = color
                    )
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each jishenLocationLines string becomes one Text with 2dp on each side.
                        // The strings are centred across the row but aligned to its top.
                        AlmanacFormatter.jishenLocationLines(almanacData).forEach {
                            Text(
                                text = it,
                                modifier = Modifier.padding(start = 2.dp, end = 2.dp),
                                color = color,
                                fontSize = 11.sp,
                                lineHeight = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a round accent badge, up to two items from AlmanacFormatter.yiJiItems, and a tinted arrow,
 * all centred vertically in the space the caller's modifier provides. isYi chooses between the two
 * badge title resources and is also passed to yiJiItems. The accent colour is passed in, so the
 * section follows the card's holiday colour.
 */
@Composable
fun YiJiSection(
    modifier: Modifier,
    accent: androidx.compose.ui.graphics.Color,
    isYi: Boolean,
    almanacData: AlmanacData
) {
    val white = Color.White
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The corner radius of 25dp exceeds half of the 25dp side, so the background is drawn as a
        // circle. The padding comes before size, so the 5dp gap lies outside the circle.
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .size(25.dp)
                .background(accent, RoundedCornerShape(25.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isYi) stringResource(
                    id = com.wz.platform.common.R.string.almanac_belnetor_yi
                ) else stringResource(id = com.wz.platform.common.R.string.almanac_belnetor_ji),
                color = white,
                fontSize = 14.sp
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Only the first two items are shown. An empty list leaves this row empty, but the
            // badge and the arrow are still drawn.
            AlmanacFormatter.yiJiItems(almanacData, isYi).take(2).forEach {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 2.dp, end = 2.dp),
                    color = accent,
                    fontSize = 11.sp
                )
            }
        }
        // The arrow drawable is tinted with the accent, so it switches between red and green along
        // with the rest of the card.
        Icon(
            painter = painterResource(R.drawable.tools_belnetor_yiji_arrow),
            contentDescription = "",
            modifier = Modifier.padding(top = 5.dp),
            tint = accent,
        )
    }
}
