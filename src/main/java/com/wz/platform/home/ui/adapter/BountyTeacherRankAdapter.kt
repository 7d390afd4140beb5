/*
 * Renders a home-feed card that shows the top three entries of a teacher ranking list as a podium,
 * a tip line and a "more" button. renderItem lays out the podium and delegates each slot to
 * rankItem, which picks the rank badge and avatar ring colors from the slot's rank index. Tapping
 * a slot calls openTeacherPage, which passes the teacher's userId to FunctionJumpController. The
 * "more" button goes through requireLoginThen before calling openRankingList. The only state is
 * the activity, which both navigation helpers hand to the controller.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.wz.platform.base.R
import com.wz.platform.home.R as HomeR
import com.wz.platform.home.bean.ConfigAdBountyTeacherRankBean
import com.wz.platform.home.controler.FunctionJumpController
import card.CardItemBase
import oms.mmc.compose.fast.ext.click
import config.api.JumpRoutes

/**
 * Card item for ConfigAdBountyTeacherRankBean; the base class calls renderItem to draw it, and the
 * activity given here is used only as the navigation context.
 */
class BountyTeacherRankAdapter(
    private val activity: FragmentActivity
) : CardItemBase<ConfigAdBountyTeacherRankBean>() {

    /**
     * Opens the teacher detail route with the model's userId as its single argument.
     */
    private fun openTeacherPage(model: TeacherRankingModel) {
        FunctionJumpController.instance.openModule(
            activity,
            JumpRoutes.routeTable.teacherDetailRoute(),
            model.userId
        )
    }

    /**
     * Opens the ranking list route with an empty string as the argument, since the list is not
     * tied to one teacher.
     */
    private fun openRankingList() {
        FunctionJumpController.instance.openModule(
            activity,
            JumpRoutes.routeTable.teacherRankList(),
            ""
        )
    }

    /**
     * Draws one podium slot. Despite its name, minHeight is applied with height(), so the slot is
     * exactly that tall rather than at least that tall.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun rankItem(
        modifier: Modifier,
        minHeight: Dp = 135.dp,
        model: TeacherRankingModel?,
        rankIndex: Int,
    ) {
        // A missing teacher (ranking list shorter than three) still gets an empty Box carrying the
        // caller's weight modifier, so the other slots keep their width and position instead of
        // spreading out.
        if (model == null) {
            Box(modifier = Modifier.then(modifier))
            return
        }
        // The caller's modifier comes first, so its weight and top offset sit outside the
        // gradient. The background and click come before padding(10.dp), so the 10dp inner padding
        // is still painted and tappable.
        Column(
            modifier = Modifier
                .then(modifier)
                .height(minHeight)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.white),
                            colorResource(R.color.color_E9EEFE)
                        )
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .click {
                    // model is smart-cast non-null here because of the early return above, so the
                    // click always has a userId to open.
                    openTeacherPage(model)
                }
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 前三名使用各自的排名图标和配色
            val (bgRes, borderColor, backgroundColor) = when (rankIndex) {
                // The badge drawable, border color and avatar backdrop all depend on the rank
                // index. Index 0 and 1 have their own entries; every other index, including 2,
                // falls into the else branch.
                0 -> Triple(
                    HomeR.drawable.home_recommend_rank_num1,
                    Color(0xFFFFCD6A),
                    Color(0xFFFFEDC7)
                )

                // renderItem passes only 0, 1 and 2, so the else branch below is effectively the
                // third-place style.
                1 -> Triple(
                    HomeR.drawable.home_recommend_rank_num2,
                    Color(0xFFCED4E9),
                    Color(0xFFE5E9F5)
                )

                else -> Triple(
                    HomeR.drawable.home_recommend_rank_num3,
                    Color(0xFFFAD3AE),
                    Color(0xFFFEE9D4)
                )
            }

            // 排名图标
            Image(
                painter = painterResource(id = bgRes),
                modifier = Modifier.width(35.dp),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )

            // 头像
            Box(
                modifier = Modifier
                    .padding(top = 9.dp)
                    .size(50.dp)
                    .background(
                        backgroundColor, RoundedCornerShape(50.dp)
                    )
                    .border(1.5f.dp, borderColor, RoundedCornerShape(50.dp))
                    .padding(1.5f.dp)
            ) {
                // The avatar sits in a 50dp circle with 1.5dp of padding inside the border,
                // leaving 47dp. It is cropped to fill that circle and clipped round so square
                // images don't overflow the ring.
                GlideImage(
                    model = model.avatar,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop
                )
            }

            // The teacher's name is shown bold under the avatar with no length limit, so long
            // names wrap within the slot's fixed height.
            Text(
                text = model.name,
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.base_color_373),
                fontSize = 14f.sp,
                fontWeight = FontWeight.Bold
            )
            // serviceNumber is inserted into a formatted string resource as its argument.
            Text(
                text = stringResource(
                    id = HomeR.string.home_recommend_bounty_rank_work_count,
                    model.serviceNumber
                ),
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.base_color_919),
                fontSize = 11.sp
            )
        }
    }

    @Composable
    override fun renderItem(item: ConfigAdBountyTeacherRankBean) {
        // Padding comes before aspectRatio, so the ratio applies to the inner width. For example,
        // a 360dp-wide screen gives 330dp of width and about 330 / 1.282 ≈ 257dp of height. The
        // background image is stretched to that box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 15.dp, end = 15.dp)
                .aspectRatio(1.282f)
                .paint(
                    painterResource(HomeR.drawable.home_service_bounty_rank_bg),
                    contentScale = ContentScale.FillBounds,
                )
        ) {
            // The 70dp top padding pushes the podium below the header area of the background art.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 11.dp, end = 11.dp, top = 70.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    val teacherItemMinHeight = 135.dp

                    // getOrNull returns null past the end of the list, so fewer than three
                    // teachers renders blank slots instead of throwing. Entries after index 2 are
                    // never shown.
                    val model1 = item.teacherRankList.getOrNull(0)
                    val model2 = item.teacherRankList.getOrNull(1)
                    val model3 = item.teacherRankList.getOrNull(2)
                    // Slots are placed second, first, third to form a podium. The side slots get a
                    // 10dp top offset and the 135dp default height, while the centre slot is 145dp
                    // tall with no offset. Since 10 + 135 = 145, all three bottoms line up and the
                    // centre stands taller.
                    rankItem(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 10.dp),
                        model = model2,
                        rankIndex = 1
                    )
                    // Fixed 11dp gap between slots; the remaining width is split equally by the
                    // three weight(1f) slots.
                    Box(modifier = Modifier.width(11.dp))
                    rankItem(
                        modifier = Modifier.weight(1f),
                        minHeight = teacherItemMinHeight + 10.dp,
                        model = model1,
                        rankIndex = 0
                    )
                    Box(modifier = Modifier.width(11.dp))
                    rankItem(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 10.dp),
                        model = model3,
                        rankIndex = 2
                    )
                }

                // tips
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                        .height(18.dp)
                        .paint(
                            painter = painterResource(
                                id = HomeR.drawable.home_service_bounty_rank_tips_bg
                            ),
                            contentScale = ContentScale.FillWidth
                        )
                ) {
                    // randomTips is shown as given, centred over the 18dp tip strip.
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = item.randomTips,
                        color = colorResource(R.color.base_theme_color_paid),
                        fontSize = 12f.sp
                    )
                }
            }

            // 查看更多按钮
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .size(73.dp, 18.dp)
                    .paint(
                        painterResource(HomeR.drawable.home_service_bounty_rank_more_bg),
                        contentScale = ContentScale.FillBounds,
                    )
                    .click {
                        // Unlike the teacher slots, which navigate directly, the ranking list is
                        // opened only through requireLoginThen's callback.
                        FunctionJumpController.instance.requireLoginThen(activity) {
                            openRankingList()
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Label and arrow are centred together inside the fixed 73×18dp pill anchored to
                // the card's bottom edge.
                Text(
                    text = stringResource(HomeR.string.home_recommend_melterio_more),
                    color = Color.White,
                    fontSize = 11f.sp,
                    fontWeight = FontWeight.Bold
                )
                // The arrow follows the label with a 5dp gap and keeps its drawable's intrinsic
                // size.
                Image(
                    modifier = Modifier.padding(start = 5.dp),
                    painter = painterResource(id = HomeR.drawable.home_service_bounty_rank_more_arrow),
                    contentDescription = ""
                )
            }
        }
    }
}
