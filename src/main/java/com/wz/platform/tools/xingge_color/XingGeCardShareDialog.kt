/*
 * Shows a centered popup card with an archive's name, avatar and personality text, and lets the
 * user save the card as an image. Content builds the card from drawArchiveHeader and
 * drawContentSection over a background image, and records the card's drawing into a GraphicsLayer
 * on every draw. The save button passes that layer to onSaveAndShare, which turns it into a bitmap
 * in a coroutine, hands it to ScreenshotHelper.saveBitmap and dismisses the dialog. Only the card
 * Box is recorded, so the button never appears in the saved image.
 */
package com.wz.platform.tools.xingge_color

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.config.AppConfigHolder
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.util.ScreenshotHelper
import com.wz.platform.tools.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import oms.mmc.compose.fast.ext.click

/**
 * The three strings are fixed at construction and only read during composition; archiveGender only
 * switches the avatar, and content is shown as-is in the body.
 */
class XingGeCardShareDialog(
    context: Context,
    private val archiveName: String,
    private val archiveGender: String,
    private val content: String,
) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // Needed because GraphicsLayer.toImageBitmap is a suspend call and the click lambda
            // cannot call it directly.
            val scope = rememberCoroutineScope()
            // Written by the card's draw pass and read by onSaveAndShare, so it holds whatever the
            // card looked like in its most recent draw.
            val layerGap = rememberGraphicsLayer()

            // drawWithContent comes before width and background in the chain, so its drawContent
            // covers the cream rounded background and all children, and the saved bitmap includes
            // that background shape.
            Box(
                modifier = Modifier
                    .drawWithContent {
                        // Record the card into the graphics layer so it can be exported as a bitmap
                        layerGap.record {
                            this@drawWithContent.drawContent()
                        }
                        // Recording into the layer paints nothing on screen, so the content is
                        // drawn again here to keep the card visible.
                        drawContent()
                    }
                    .width(305.dp)
                    .background(
                        Color(0xFFFBF8F2),
                        RoundedCornerShape(size = 15.dp),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // With FillWidth the image's height follows its aspect ratio at 305dp wide; the
                // Column below overlaps it from the top-left, and the Box takes the taller of the
                // two.
                Image(
                    painter = painterResource(R.drawable.bz_xg_card_share_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    drawArchiveHeader()
                    Spacer(Modifier.height(20.dp))
                    drawContentSection()
                    // The QR drawable depends on the channel flag: isBaziChannel() true picks one
                    // image, and any other result picks the alternative.
                    Image(
                        painter = painterResource(if (AppConfigHolder.instance.isBaziChannel()) R.drawable.bz_xg_card_share_qr_code else R.drawable.bz_xg_card_share_qr_code_elrevan),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }

            Box(
                modifier = Modifier
                    .padding(top = 25.dp)
                    .size(225.dp, 50.dp)
                    .background(
                        colorResource(R.color.theme_color_bazi),
                        RoundedCornerShape(size = 25.dp),
                    )
                    .click {
                        onSaveAndShare(scope, this@XingGeCardShareDialog, layerGap)
                    },
                contentAlignment = Alignment.TopStart,
            ) {

                Text(
                    "保存并分享",
                    color = Color.White,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(vertical = 10.dp),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    private fun drawArchiveHeader() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.base_color_f5)),
                contentAlignment = Alignment.Center
            ) {

                // Only the exact string "male" selects the male avatar; any other value, including
                // different casing or an empty string, falls back to the female one.
                Image(
                    painter = painterResource(
                        id = if (archiveGender == "male") {
                            com.wz.platform.archive.R.drawable.archive_avatar_male
                        } else {
                            com.wz.platform.archive.R.drawable.archive_avatar_female
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp)
                )
            }

            // weight(1f) gives the name column the row width left after the 56dp avatar, so a long
            // name wraps within the card instead of running past it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f)
            ) {
                Text(
                    text = archiveName,
                    modifier = Modifier,
                    color = colorResource(R.color.base_color_373),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "的性格底色",
                    color = Color(0xFF946E3C),
                    fontSize = 14.sp
                )
            }
        }
    }

    @Composable
    private fun drawContentSection() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    shape = RoundedCornerShape(size = 8.dp)
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box children overlap, so the two flags sit on top of the text at the top-left and
            // bottom-right corners rather than taking space in its layout.
            Image(
                painter = painterResource(R.drawable.bz_xg_card_share_content_flag_left),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 7.dp, top = 6.dp)
                    .width(15.dp)
            )
            Image(
                painter = painterResource(R.drawable.bz_xg_card_share_content_flag_right),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 7.dp, bottom = 6.dp)
                    .width(15.dp)
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 16.dp),
                text = content,
                color = Color.Black,
                fontSize = 14.sp,
            )
        }
    }

    private fun onSaveAndShare(
        scope: CoroutineScope,
        dialog: XingGeCardShareDialog,
        layerGap: GraphicsLayer,
    ) {
        // launch returns at once, so the conversion and save run after this function has already
        // gone on to dismiss().
        scope.launch {
            val imageBitmap = layerGap.toImageBitmap()
            // asAndroidBitmap turns the Compose ImageBitmap into an android.graphics.Bitmap, which
            // the helper receives with the dialog's context.
            ScreenshotHelper.saveBitmap(dialog.context, imageBitmap.asAndroidBitmap())
        }
        // Called without waiting for the coroutine, so the popup closes while the image is still
        // being produced and saved.
        dismiss()
    }
}
