package oms.mmc.fu.utils.ext

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import oms.mmc.fu.bean.UserAmuletWishDataBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A birthday as the amulet's wish keeps it ("yyyy-MM-dd HH:mm"). */
fun Calendar.format(): String = SimpleDateFormat(UserAmuletWishDataBean.DATE_PATTERN, Locale.CHINA).format(time)

/** Paints a bitmap or vector drawable resource behind the content, stretched to its bounds. */
fun Modifier.withBackgroundRes(@DrawableRes resId: Int): Modifier =
    composed { paint(painterResource(resId), contentScale = ContentScale.FillBounds) }
