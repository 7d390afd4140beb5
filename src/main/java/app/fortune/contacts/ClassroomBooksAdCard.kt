/*
 * Renders one advertising card in a Compose list from a config bean: an optional section title
 * above a full-width background image, with a heading and a pill-shaped button laid over it. One
 * whitelist check, read at the start of each composition, drives three choices: which heading and
 * button strings appear, whether a flag image or a spacer sits above the heading, and what a
 * button tap does. A tap either opens a module page through the jump controller using the card's
 * context, or invokes the payment callback the caller passed in. The class holds no state beyond
 * its two constructor arguments.
 */
package app.fortune.contacts

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.home.controler.FunctionJumpController
import widget.ContactArchiveCard as SectionTitle
import card.CardItemBase
import oms.mmc.compose.fast.ext.click
import oms.mmc.fortunetelling.fate.elrevan.bean.ZwConfigAdClassroomBooksBean

/**
 * The context and callback are kept only for the button's click handling, and the bean type ties
 * the card to CardItemBase.
 */
class ClassroomBooksAdCard(
    private val context: Context,
    private val clickPayCallback: () -> Unit
) : CardItemBase<ZwConfigAdClassroomBooksBean>() {

    @Composable
    override fun renderItem(item: ZwConfigAdClassroomBooksBean) {
        // Read once per composition and captured by handleClick and both string choices below, so
        // the button's action and its text always come from the same check.
        val isWhitelisted = AppCheckConfig.isCurrentAccountWhitelisted()
        // Whitelisted accounts open the classroom page directly, others go through payment
        fun handleClick() {
            if (isWhitelisted) {
                // The target address is fixed and does not depend on any field of item.
                FunctionJumpController.instance.openModuleUrl(context, "https://hd.fortune.example/bazisuanming/guji?model=1")
            } else {
                clickPayCallback.invoke()
            }
        }
        // Whitelisted accounts get the resources ending in _pay and others the plain ones, and
        // btnText below splits the same way.
        val title = if (isWhitelisted) stringResource(R.string.zw_open_classroom_bottom_bt1_pay) else stringResource(R.string.zw_open_classroom_bottom_bt1)
        val btnText = if (isWhitelisted) stringResource(R.string.zw_open_classroom_ad_btn_pay) else stringResource(R.string.zw_open_classroom_ad_btn)
        
        Column(
            Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            // When isShowTitle is false, the title row is left out entirely and the image sits at
            // the top of the column.
            if (item.isShowTitle){
                SectionTitle(
                    Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 10.dp), item.title,
                )
            }
            Box(
                Modifier
                    .fillMaxWidth(), contentAlignment = Alignment.TopStart
            ){
                // The aspect ratio makes height = width × 200 / 430, so a 345dp-wide card gets an
                // image about 160dp tall. FillBounds stretches the image to that box rather than
                // cropping it.
                Image(
                    painterResource(id = R.mipmap.zw_home_ad),"",
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(430/200f), contentScale = ContentScale.FillBounds)
                // This column is centred over the image. The 15dp start padding narrows its
                // content area on the left only, so the centred heading and button sit 7.5dp right
                // of the image's centre.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start= 15.dp)
                        .align(alignment = Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    // Only non-whitelisted accounts see the flag image. Whitelisted accounts get a
                    // 20dp spacer in its place.
                    if (!isWhitelisted){
                        Image(painter = painterResource(id = R.mipmap.zw_home_ad_flag), contentDescription = "", modifier = Modifier)
                    }else{
                        Spacer(modifier = Modifier.size(20.dp))
                    }
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(top = 10.dp),
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Padding comes before size, so the 15dp top gap lies outside the 190×40dp
                    // pill, and the click area covers only the pill. A 20dp corner radius is half
                    // the height, so both ends are fully round.
                    Box(modifier = Modifier
                        .padding(top = 15.dp)
                        .size(width = 190.dp, height = 40.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color(0xFFF66496),
                                    Color(0xFFEC457E)
                                )
                            ),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .click { handleClick() },
                        contentAlignment = Alignment.TopStart
                    ){
                        // The label is centred in the pill on its own, overriding the Box's
                        // TopStart content alignment.
                        Text(
                            text = btnText,
                            modifier = Modifier
                                .align(alignment = Alignment.Center),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    
                }
            }
        }
    }
}
