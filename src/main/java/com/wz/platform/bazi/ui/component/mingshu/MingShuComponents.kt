package com.wz.platform.bazi.ui.component.mingshu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.bean.CommonTitleAndDecBean
import oms.mmc.compose.fast.ext.click

private val TitleColor = Color(0xFF333333)
private val TextColor = Color(0xFF666666)
private val AccentColor = Color(0xFFCE994F)

/** A chapter title of the 命书: an accent bar and the title. */
@Composable
fun MingShuTitle(modifier: Modifier, title: String) {
    Row(modifier = modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .width(4.dp)
                .height(16.dp)
                .background(AccentColor, RoundedCornerShape(2.dp))
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = TitleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** A sub-title inside a chapter. */
@Composable
fun MingShuSubTitle(modifier: Modifier, title: String) {
    Text(text = title, modifier = modifier.padding(top = 6.dp, bottom = 2.dp), color = AccentColor, fontSize = 15.sp)
}

/** Paragraphs of a reading. */
@Composable
fun MingShuParagraphs(modifier: Modifier, lines: List<String>) {
    Column(modifier) {
        lines.forEach { line ->
            Text(text = line, modifier = Modifier.padding(vertical = 3.dp), color = TextColor, fontSize = 14.sp, lineHeight = 22.sp)
        }
    }
}

/** A reading given as one text, one paragraph a line. */
@Composable
fun showContent(modifier: Modifier, content: String) = MingShuParagraphs(modifier, content.split("\n"))

/** A tappable banner image (the pay guide above locked readings). */
@Composable
fun payBanner(modifier: Modifier, @DrawableRes banner: Int, onClick: () -> Unit) {
    Image(painterResource(banner), contentDescription = "", modifier = modifier.click { onClick() }, contentScale = ContentScale.FillWidth)
}

/** A chapter: its title, then each titled part with its paragraphs. */
@Composable
fun MingShuSection(modifier: Modifier, bean: CommonTitleAndDecBean) {
    Column(
        modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        MingShuTitle(Modifier.fillMaxWidth(), bean.title)
        bean.subTitle?.let { MingShuParagraphs(Modifier.fillMaxWidth(), listOf(it)) }
        bean.dec.forEach { part ->
            if (part.title.isNotEmpty()) MingShuSubTitle(Modifier.fillMaxWidth(), part.title)
            part.subTitle?.let { MingShuParagraphs(Modifier.fillMaxWidth(), listOf(it)) }
            MingShuParagraphs(Modifier.fillMaxWidth(), part.dec)
        }
    }
}
