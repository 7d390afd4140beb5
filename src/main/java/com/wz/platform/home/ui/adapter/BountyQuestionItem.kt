/*
 * Renders a home-feed card of recommended bounty questions with Jetpack Compose. renderItem takes
 * the list bean, draws an optional header, then hands every entry of recommendList to renderCard.
 * Each card stacks a user row, the question text, a category chip, a divider and an answer row.
 * The list bean's isCurrentTeacher flag is passed down to every card and switches what the user
 * row and answer row show. Taps go two ways: the header's more action opens a module through
 * FunctionJumpController, while card and ask-too taps call goBountyPublish on the FlutterBoost
 * service from ServiceLocator.
 */
package com.wz.platform.home.ui.adapter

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.wz.platform.base.R
import com.wz.platform.home.R as HomeR
import com.wz.platform.home.bean.ConfigAdBountyQuestionListBean
import com.wz.platform.home.controler.FunctionJumpController

import widget.ContactArchiveCard

import card.CardItemBase

import locator.ServiceLocator

import config.api.JumpRoutes

import oms.mmc.compose.fast.ext.click

import analytics.EventTracker

/**
 * Card item bound to ConfigAdBountyQuestionListBean; its only state is the activity, which is used
 * as the context for module navigation in onMoreClick.
 */
class BountyQuestionItem(private val activity: FragmentActivity): CardItemBase<ConfigAdBountyQuestionListBean>() {

    /**
     * Records the analytics event first, then opens the module at the bounty list route with an
     * empty string as the third openModule argument.
     */
    private fun onMoreClick() {
        EventTracker.onEvent("v102_shouye_xswd_more|首页点击悬赏问答的更多")
        FunctionJumpController.instance.openModule(activity, JumpRoutes.routeTable.bountyListRoute(), "")
    }

    /**
     * Stacks one card per recommended question. Only the last card has no bottom gap: with three
     * items, indices 0 and 1 get 15dp and index 2 gets 0dp. An empty list produces an empty
     * column.
     */
    @Composable
    private fun renderRecommendList(modifier: Modifier, bean: ConfigAdBountyQuestionListBean) {
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            bean.recommendList.forEachIndexed { index, questionAskBean ->
                renderCard(modifier = Modifier.fillMaxWidth().padding(bottom = if (index < bean.recommendList.size - 1) 15.dp else 0.dp), bean = questionAskBean, isTeacher = bean.isCurrentTeacher)
            }
        }
    }

    /**
     * Builds one question card from top to bottom: user info, content, category chip, divider and
     * answer info.
     */
    @Composable
    private fun renderCard(modifier: Modifier, bean: BountyQuestionAskBean, isTeacher: Boolean) {
        // Modifier order matters here. The white rounded background and the click area are applied
        // before the 15dp padding, so both cover the padded edge as well as the content.
        Column(
            modifier = modifier
                .background(colorResource(R.color.white), shape = RoundedCornerShape(8.dp))
                .click(callback = { onCardClick(bean) })
                .padding(15.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            renderUserInfo(modifier = Modifier.fillMaxWidth(), bean = bean, isTeacher = isTeacher)
            // Long question text is cut to three lines and ends with an ellipsis.
            Text(
                text = bean.content,
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                color = colorResource(R.color.base_color_373),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // The category chip is a fixed 18dp tall outline. The 10dp top gap sits outside the
            // border and the 5dp side padding sits inside it, so the label is inset from the
            // stroke.
            Box(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .height(18.dp)
                    .border(0.5.dp, color = colorResource(R.color.base_theme_color_paid), RoundedCornerShape(3.dp))
                    .padding(start = 5.dp, end = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = bean.categoryName,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.base_theme_color_paid),
                    fontSize = 10.sp
                )
            }

            // A full-width 0.5dp line that separates the question from the answer row.
            Box(modifier = Modifier.fillMaxWidth().padding(top = 10.dp).height(0.5.dp)
                .background(colorResource(R.color.base_color_eee)))

            renderAnswerInfo(modifier = Modifier.fillMaxWidth().padding(top = 15.dp), bean = bean, isTeacher = isTeacher)
        }
    }

    /**
     * A categoryId such as "12" is passed as 12, and a non-numeric value such as "abc" falls back
     * to 0.
     */
    private fun onCardClick(bean: BountyQuestionAskBean) {
        EventTracker.onEvent("v102_xswd_lszy|进入悬赏社区老师主页人数")
        // Logs the event, then opens the bounty ask page (FlutterBoost) in the question's category. If the service is
        // absent, the tap does nothing.
        ServiceLocator.getInstance().getFlutterBoostService()?.goBountyPublish(bean.categoryId.toIntOrNull() ?: 0)
    }

    /**
     * Lays out the counts at the left edge and the teacher-dependent element at the right edge of
     * one Box, both vertically centred.
     */
    @Composable
    private fun renderAnswerInfo(modifier: Modifier,  bean: BountyQuestionAskBean, isTeacher: Boolean) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // The string resource receives playersNumber and commentNumber as its two format
            // arguments, in that order.
            Text(
                text = stringResource(HomeR.string.home_recommend_bounty_answer_count, bean.playersNumber, bean.commentNumber),
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(R.color.base_color_919),
                fontSize = 11.sp
            )
            // Teachers see the bounty price, everyone else gets an "ask too" entry
            if (isTeacher) {
                Text(
                    text = bean.showPrice,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    color = colorResource(R.color.base_theme_color_paid),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                // This Row has its own click handler, so the ask-too entry calls onAskTooClick
                // instead of relying on the card-wide click.
                Row(modifier = Modifier.align(Alignment.CenterEnd).click(callback = { onAskTooClick(bean) }),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = stringResource(HomeR.string.home_recommend_bounty_ask_too),
                        modifier = Modifier,
                        color = colorResource(R.color.base_theme_color_paid),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Image(
                        painter = painterResource(HomeR.drawable.home_bounty_ask_too_arrow), contentDescription = "",
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier.padding(start = 5.dp).size(12.dp)
                    )
                }
            }
        }
    }

    /**
     * Makes the same goBountyPublish call as onCardClick, with the same fallback to 0 for a
     * non-numeric categoryId, but logs no analytics event.
     */
    private fun onAskTooClick(bean: BountyQuestionAskBean) {
        ServiceLocator.getInstance().getFlutterBoostService()?.goBountyPublish(bean.categoryId.toIntOrNull() ?: 0)
    }

    /**
     * Draws a 40dp tall header with the avatar, the name and time column, and, for teachers only,
     * a status badge.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun renderUserInfo(modifier: Modifier,  bean: BountyQuestionAskBean, isTeacher: Boolean) {
        Box(modifier = modifier.height(40.dp), contentAlignment = Alignment.TopStart) {
            // A 30dp corner radius on a 30dp image clips it to a circle. The same drawable is
            // shown while the image loads and when loading fails.
            GlideImage(
                model = bean.avatar, contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(30.dp).align(Alignment.CenterStart).clip(RoundedCornerShape(30.dp)),
                loading = placeholder(painterResource(id = HomeR.drawable.community_identity_user)),
                failure = placeholder(painterResource(id = HomeR.drawable.community_identity_user)),
            )

            // The 40dp start padding is the 30dp avatar plus a 10dp gap, so the text never
            // overlaps the image.
            Column(
                modifier = Modifier.padding(start = 40.dp).fillMaxHeight(),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
            ) {
                Text(text = bean.nickname, color = colorResource(R.color.base_color_373), fontSize = 15.sp)
                Text(text = bean.created_at, modifier = Modifier.padding(top = 3.dp), color = colorResource(R.color.base_color_919), fontSize = 10.sp)
            }

            if (isTeacher) {
                // The badge colours depend only on isBounty, while its label depends only on
                // status. A bounty question can therefore show the expired label in the paid-theme
                // colours.
                val (bgColor, textColor) = if (bean.isBounty) Pair(colorResource(R.color.color_E9EEFE), colorResource(R.color.base_theme_color_paid)) else Pair(colorResource(R.color.color_F8F8FA), colorResource(R.color.base_color_919))
                Box(
                    modifier = Modifier.align(Alignment.CenterEnd).size(width = 55.dp, height = 22.dp)
                        .background(bgColor, shape = RoundedCornerShape(15.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only a status exactly equal to "1" shows the available label; any other
                    // value shows the expired label.
                    Text(
                        text = if (bean.status == "1") stringResource(HomeR.string.question_detail_info_status_available) else stringResource(HomeR.string.question_detail_info_status_expired),
                        modifier = Modifier.align(Alignment.Center),
                        color = textColor,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    /**
     * Entry point called through CardItemBase with the list bean. It applies 15dp of outer padding
     * on the sides and top and none at the bottom.
     */
    @Composable
    override fun renderItem(item: ConfigAdBountyQuestionListBean) {
        Column(modifier = Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp, top = 15.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The header appears only when isShowTitle is true, and a null blockTitle is shown as
            // an empty string.
            if(item.isShowTitle) {
                ContactArchiveCard(modifier = Modifier.fillMaxWidth(), title = item.blockTitle.orEmpty(), more = stringResource(HomeR.string.home_recommend_melterio_more),
                    onMore = { onMoreClick() })
            }
            // The recommended list sits 10dp below the header, or 10dp below the top padding when
            // no header is shown.
            renderRecommendList(modifier = Modifier.fillMaxWidth().padding(top = 10.dp, end = 0.dp, start = 0.dp, bottom = 0.dp), bean = item)
        }
    }
}
