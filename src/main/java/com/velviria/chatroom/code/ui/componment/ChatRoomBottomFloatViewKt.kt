/*
 * Defines two stateless Compose panels for the bottom of a chat room. Both draw the same shadow
 * drawable stretched over their whole area and pin a 20dp close icon to the top-right corner. The
 * first panel shows a bounty question card, up to two lines of text and a fixed-size send button.
 * The second panel shows a three-part tip whose middle part is highlighted, and the whole tip can
 * be tapped. Neither panel tracks whether it is visible: each tap only invokes a lambda the caller
 * passed in.
 */
package com.velviria.chatroom.code.ui.componment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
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

import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import com.velviria.bountycommunity.user.componment.UserQuestionCardArchiveView
import com.velviria.chatroom.R

import oms.mmc.compose.fast.ext.click

/**
 * Passes recordEntityName and record unchanged to UserQuestionCardArchiveView and shows content
 * below the card. Tapping the send button invokes sendCallback, and tapping the close icon invokes
 * closeCallback.
 */
@Composable
fun ChatRoomBottomFloatBountyQuestionView(
    recordEntityName: String,
    record: CommonRecordInfoBean,
    content: String,
    closeCallback: () -> Unit,
    sendCallback: () -> Unit
) {
    // paint() with FillBounds stretches the shadow drawable to whatever height the content needs.
    // The 8dp padding comes after paint, so it insets the children while the background still
    // covers the full box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paint(
                painterResource(R.drawable.chat_room_bottom_float_shadow_bg),
                contentScale = ContentScale.FillBounds
            )
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The column takes weight(1f), so the 80dp button keeps its width and the text column gets
        // the rest. For example, on a 360dp-wide row with 15dp end padding, the column gets 360 −
        // 15 − 20 − 80 = 245dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //悬赏提问卡片
                UserQuestionCardArchiveView(
                    Modifier.fillMaxWidth(),
                    recordEntityName,
                    record
                )
                //悬赏内容
                Text(
                    text = content,
                    modifier = Modifier
                        .padding(start = 15.dp, top = 5.dp, end = 0.dp, bottom = 0.dp)
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.community_color_555),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // Aligning to Bottom places the button level with the end of the text. Padding comes
            // before size, so the 20dp start and 10dp bottom margins lie outside the 80×30dp area.
            // The background, border and click target all cover exactly that 80×30dp area.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.Bottom)
                    .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    .size(width = 80.dp, height = 30.dp)
                    .background(
                        color = colorResource(id = R.color.community_color_fff7ea),
                        shape = RoundedCornerShape(25.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.community_color_D66E02),
                        shape = RoundedCornerShape(25.dp)
                    )
                    .click {
                        sendCallback.invoke()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the Box's TopStart alignment, so the label sits in the
                // middle of the button.
                Text(
                    text = stringResource(id = R.string.community_my_question_history_item_send),
                    modifier = Modifier.align(alignment = Alignment.Center),
                    color = colorResource(id = R.color.community_color_D66E02),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The icon is declared after the Row, so it draws on top and takes taps where the two
        // overlap.
        Image(
            painter = painterResource(id = R.drawable.bounty_publish_upload_picture_close_icon),
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .size(20.dp)
                .click {
                    closeCallback.invoke()
                }
        )
    }
}

/**
 * Tapping anywhere on the tip text invokes clickGoCallback, and tapping the close icon invokes
 * closeCallback.
 */
@Composable
fun ChatRoomBottomFloatGuideTeacherHomeView(
    clickGoCallback: () -> Unit,
    closeCallback: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paint(
                painterResource(R.drawable.chat_room_bottom_float_shadow_bg),
                contentScale = ContentScale.FillBounds
            )
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Joins tip1, tip2 and tip3 into one string, and only tip2 gets the orange bold span. The
        // strings are read on every recomposition, so a change of locale updates them.
        val annotatedString = buildAnnotatedString {
            append(stringResource(id = R.string.chat_bottom_float_guide_teacher_home_tip1))
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.community_color_D66E02),
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(stringResource(id = R.string.chat_bottom_float_guide_teacher_home_tip2))
            }
            append(stringResource(id = R.string.chat_bottom_float_guide_teacher_home_tip3))
        }
        // click comes before padding, so the 15dp padding is also tappable. The 555 color applies
        // to tip1 and tip3, while the span overrides it for tip2.
        Text(
            text = annotatedString,
            modifier = Modifier
                .fillMaxWidth()
                .click { clickGoCallback.invoke() }
                .padding(15.dp),
            color = colorResource(id = R.color.community_color_555),
            fontSize = 15.sp
        )
        // The icon is declared after the Text, so it sits above the full-width tap area and gets
        // taps on its own 20dp square.
        Image(
            painter = painterResource(id = R.drawable.bounty_publish_upload_picture_close_icon),
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .size(20.dp)
                .click {
                    closeCallback.invoke()
                }
        )
    }
}
