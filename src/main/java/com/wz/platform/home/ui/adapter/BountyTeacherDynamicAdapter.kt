/*
 * Renders, in Jetpack Compose, a home-feed block of teacher dynamic entries and sends taps on it
 * to other modules. renderItem draws nothing for an empty dynamicList. Otherwise it may draw a
 * title header, whose "more" link goes through onMoreClick, and then one TeacherDynamicCard per
 * entry. Each card's tap goes to onDynamicClick, which logs an event and opens the dynamic route
 * for that entry's teacherUserId. When the block's isCurrentTeacher flag is set, the tap does
 * nothing and the free-chat button is hidden. The FragmentActivity given to the constructor is the
 * context passed to every jump.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdBountyTeacherDynamicListBean
import com.wz.platform.home.bean.HomeBountyDataTeacherDynamic
import com.wz.platform.home.controler.FunctionJumpController

import config.api.JumpRoutes

import widget.ContactArchiveCard

import analytics.EventTracker

import card.CardItemBase

import oms.mmc.compose.fast.ext.click

/**
 * Card renderer for ConfigAdBountyTeacherDynamicListBean items. The activity is kept only so the
 * click handlers can pass it to FunctionJumpController.openModule.
 */
class BountyTeacherDynamicAdapter(
    private val activity: FragmentActivity,
) :
    CardItemBase<ConfigAdBountyTeacherDynamicListBean>() {
    /**
     * Draws one entry with the avatar, name, level badge and time in a top row, and the comment
     * text below it. isCurrentTeacher comes from the whole block, not the entry, so every card in
     * a block behaves the same way.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun TeacherDynamicCard(
        modifier: Modifier,
        dynamic: HomeBountyDataTeacherDynamic,
        isCurrentTeacher: Boolean,
    ) {
        // Padding comes after background and click, so the white rounded background and the tap
        // area both cover the full card, including its 15dp inner padding.
        val innerModifier = modifier
            .background(
                colorResource(com.wz.platform.base.R.color.white),
                RoundedCornerShape(8.dp)
            )
            .click {
                onDynamicClick(isCurrentTeacher, dynamic)
            }
            .padding(15.dp)

        Column(
            modifier = innerModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null avatar becomes an empty model, and loading and failure both show the same
                // drawable. Clipping the 50dp square with a 50dp corner radius turns it into a
                // circle.
                GlideImage(
                    model = dynamic.avatar ?: "",
                    contentDescription = "",
                    modifier = Modifier
                        .size(50.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop,
                    loading = placeholder(painterResource(com.velviria.chatroom.R.drawable.community_identity_user)),
                    failure = placeholder(painterResource(com.velviria.chatroom.R.drawable.community_identity_user))
                )
                // weight(1f) gives this column whatever width is left after the 50dp avatar and,
                // when shown, the 78dp button. This keeps the button pinned to the right edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp, end = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The name is capped at 80dp on one ellipsized line, so a long name cannot
                        // push the level badge off the row.
                        Text(
                            text = dynamic.name,
                            modifier = Modifier
                                .widthIn(max = 80.dp),
                            color = colorResource(R.color.base_color_373),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // Level 3 teachers get a gold badge, everyone else the default one
                        val gradient =
                            if (dynamic.level == 3) {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFFFFD886),
                                        Color(0xFFFFE19F)
                                    )
                                )
                            } else {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFFFABFA6),
                                        Color(0xFFFED4BC)
                                    )
                                )
                            }
                        // A 7.5dp corner radius on a 15dp-high box gives fully round ends. The end
                        // padding is applied after the background, so the pill extends 8dp past
                        // the title text.
                        Box(
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .height(15.dp)
                                .background(
                                    gradient,
                                    RoundedCornerShape(7.5.dp),
                                )
                                .padding(end = 8.dp)
                        ) {
                            // The icon and the title are both aligned CenterStart and overlap as
                            // Box layers. The icon covers 2dp to 17dp and the title starts at
                            // 18dp, leaving a 1dp gap. Any level other than 3 uses the level-2
                            // assets here and in the text colour below.
                            Image(
                                painter = painterResource(
                                    if (dynamic.level == 3) {
                                        R.drawable.home_bountry_teacher_level_3
                                    } else {
                                        R.drawable.home_bountry_teacher_level_2
                                    }
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 2.dp)
                                    .size(15.dp)
                                    .align(Alignment.CenterStart)
                            )
                            Text(
                                text = dynamic.levelTitle,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(start = 18.dp),
                                color = colorResource(
                                    if (dynamic.level == 3) {
                                        R.color.color_93601E
                                    } else {
                                        R.color.color_933E1E
                                    }
                                ),
                                fontSize = 10.sp
                            )
                        }
                    }
                    // createdAt is shown exactly as the bean holds it; it is not formatted here.
                    Text(
                        text = dynamic.createdAt,
                        modifier = Modifier.padding(top = 8.dp),
                        color = colorResource(id = R.color.base_color_919),
                        fontSize = 11.sp,
                    )
                }

                // The free-chat button only shows for cards that onDynamicClick will actually act
                // on. It has no click modifier of its own, so the card-wide click on innerModifier
                // is the only tap handler in the card.
                if (!isCurrentTeacher) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(78.dp, 30.dp)
                            .background(
                                colorResource(R.color.color_E9EEFE),
                                RoundedCornerShape(15.dp)
                            )
                            .border(
                                1.dp,
                                colorResource(id = R.color.base_theme_color_paid),
                                RoundedCornerShape(15.dp)
                            )
                    ) {
                        Text(
                            text = stringResource(R.string.home_recommend_bounty_chat_free),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = com.wz.platform.base.R.color.base_theme_color_paid),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            // The comment body is limited to three lines and ellipsized, which keeps the card
            // height bounded however long the comment is.
            Text(
                text = dynamic.commentContent,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                color = colorResource(id = R.color.color_666666),
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
    }

    /**
     * Opens the teacher's dynamic page for a tapped card.
     */
    private fun onDynamicClick(isCurrentTeacher: Boolean, dynamic: HomeBountyDataTeacherDynamic) {
        // Returns before logging, so taps on the current teacher's own block produce neither an
        // analytics event nor a navigation.
        if (isCurrentTeacher) {
            return
        }
        // The event is recorded before the jump, so it is logged even if openModule does not
        // navigate.
        EventTracker.onEvent("daily_fortune_teacher_dynamic_click_item|运势老师动态卡片点击item")
        // The entry's teacherUserId is the argument for the dynamic route, so each card opens the
        // page of its own teacher.
        FunctionJumpController.instance.openModule(
            activity,
            JumpRoutes.routeTable.teacherDynamicRoute(), dynamic.teacherUserId
        )
    }

    /**
     * Handler for the header's "more" link.
     */
    private fun onMoreClick() {
        // Unlike onDynamicClick, this has no isCurrentTeacher check and passes no teacher id, so
        // it behaves the same for every block.
        EventTracker.onEvent("daily_fortune_teacher_dynamic_click_more|运势老师动态卡片点击更多")
        FunctionJumpController.instance.openModule(
            activity,
            JumpRoutes.routeTable.moreRoute(), ""
        )
    }

    /**
     * Entry point called by CardItemBase for each block item. It lays out the optional header and
     * the cards in one column.
     */
    @Composable
    override fun renderItem(item: ConfigAdBountyTeacherDynamicListBean) {
        // Returning here skips the header too, so a block with no entries takes up no space, not
        // even its title.
        if (item.dynamicList.isEmpty()) {
            return
        }

        // The column has 15dp padding on three sides but none at the bottom, so the space below
        // the block is left to whatever follows it.
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 15.dp, top = 15.dp, end = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isShowTitle alone controls the header. A null blockTitle still shows the header,
            // with an empty title next to the "more" link.
            if (item.isShowTitle) {
                ContactArchiveCard(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp),
                    title = item.blockTitle ?: "",
                    more = stringResource(R.string.home_recommend_melterio_more)
                ) {
                    onMoreClick()
                }
            }

            // Entries are drawn in list order, each filling the column width.
            item.dynamicList.forEachIndexed { index, dynamic ->
                TeacherDynamicCard(Modifier.fillMaxWidth(), dynamic, item.isCurrentTeacher)
                // The spacer goes only between cards. With three entries, spacers follow indexes 0
                // and 1 but not 2, giving 30dp of gaps in total.
                if (index != item.dynamicList.size - 1) {
                    Spacer(Modifier.height(15.dp))
                }
            }
        }
    }
}
