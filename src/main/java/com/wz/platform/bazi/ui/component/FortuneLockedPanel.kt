/*
 * Renders a locked preview of fortune text in Jetpack Compose: one line of the supplied text, then
 * a placeholder image with a rounded pay button centered on top of it. The composable keeps no
 * state. Tapping the button only calls the caller's callback, so any unlocking or swapping in full
 * content happens outside this code.
 */
package com.wz.platform.bazi.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.base.R
import com.wz.platform.bazi.R as BaziR
import oms.mmc.compose.fast.ext.click

/**
 * Shows the full text on a single line, followed by a shadowed placeholder
 * with a lock button that triggers [payCallback] when tapped.
 */
@Composable
fun LockedContent(
    modifier: Modifier,
    fullContent: String,
    payCallback: () -> Unit,
) {
    // The caller's modifier is chained before the fixed 10dp top padding, so the caller's size and
    // padding apply outside that padding.
    Column(
        modifier = Modifier
            .then(modifier)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // maxLines = 1 stops the text after its first line, so only a one-line preview shows
        // however long fullContent is. The default overflow clips the text rather than adding an
        // ellipsis.
        Text(
            text = fullContent,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.base_color_333),
            fontSize = 14.sp,
            maxLines = 1,
        )
        // Stacking the placeholder and the pill in one Box is what lets the pill be centered over
        // the image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The aspect ratio sets height to width divided by 1.288, so a 360dp width gives about
            // 279.5dp of height. FillBounds stretches the drawable to exactly that box.
            Image(
                painter = painterResource(BaziR.drawable.bazi_mingshu_shadow),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.288F),
                contentScale = ContentScale.FillBounds,
            )
            // The 23dp corner radius is just over half the 45dp height, which gives fully round
            // ends. Background and border share the same shape so their edges line up, and the
            // whole pill is the tap target.
            Box(
                modifier = Modifier
                    .size(210.dp, 45.dp)
                    .align(Alignment.Center)
                    .background(colorResource(R.color.color_E9EEFE), shape = RoundedCornerShape(23.dp))
                    .border(1.dp, colorResource(R.color.base_theme_color_paid), RoundedCornerShape(23.dp))
                    .click { payCallback() },
                contentAlignment = Alignment.TopStart,
            ) {
                // The row's own Center alignment overrides the pill's TopStart content alignment,
                // so icon and title sit in the middle.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(BaziR.drawable.bazi_mingshu_lock),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                    )
                    // The title uses the same paid theme color as the pill's border.
                    Text(
                        text = stringResource(BaziR.string.bazi_fortune_guide_pay_title),
                        modifier = Modifier.padding(start = 8.dp),
                        color = colorResource(R.color.base_theme_color_paid),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
