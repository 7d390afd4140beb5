/*
 * Shows a centred popup card with a title row, a scrollable list of title-and-body sections read
 * from the given RelationPage, and a banner image at the bottom. The companion's show builds the
 * dialog and shows it. The close icon calls dismissOnClose. The banner calls dismissAndConsult,
 * which dismisses the dialog, records a tracking event and calls FortuneNavigator. The
 * RelationPage is held for the dialog's lifetime and read each time Content composes.
 */
package com.wz.platform.bazi.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.toDisplayText
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.RelationPage
import app.account.FortuneNavigator
import oms.mmc.compose.fast.ext.click
import analytics.EventTracker

/**
 * The page is kept as a property so that Content can read its sections during composition; the
 * context goes to the popup superclass.
 */
class PanBaseInfoXiYongShenAnalysisDialog(
    context: Context, private val relationPage: RelationPage
) : CCenterPopupView(context) {

    companion object {
        /**
         * Each call builds a new dialog instance, so two calls produce two separate dialogs.
         */
        fun show(context: Context, xiYongShenInfo: RelationPage) {
            PanBaseInfoXiYongShenAnalysisDialog(context, xiYongShenInfo).show()
        }
    }

    @Composable
    override fun Content() {
        // The card is fixed at 325 by 600 dp. Padding comes after background, so the white rounded
        // area covers the 15 dp inset as well as the content.
        Column(
            modifier = Modifier
                .width(325.dp)
                .height(600.dp)
                .background(
                    colorResource(BaseR.color.white),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A full-width Box lets the title sit centred across the whole row while the close
            // icon is aligned to the end on top of the same row.
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.base_pan_wushen_dialog_title),
                    color = colorResource(BaseR.color.black),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // Size comes before padding, so the 25 dp box minus 6 dp on each side leaves 13 dp
                // for the icon itself.
                Image(
                    modifier = Modifier
                        .size(25.dp)
                        .padding(6.dp)
                        .align(Alignment.CenterEnd)
                        .click { dismissOnClose() },
                    painter = painterResource(R.drawable.pan_info_analysis_dialog_close),
                    contentDescription = "",
                )
            }
            // Weight gives this column whatever height remains after the title row and banner, so
            // the banner stays at the bottom and long text scrolls inside.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 10.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                // Each entry in dec adds a coloured title and a body text; an empty list leaves
                // the scroll area blank.
                relationPage.dec.forEachIndexed { index, desc ->
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = desc.title,
                        color = colorResource(BaseR.color.base_theme_color_paid),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        text = desc.dec.toDisplayText(),
                        color = colorResource(BaseR.color.base_color_373),
                        fontSize = 15.sp,
                    )
                    // The spacer goes only between entries. With three entries, size - 1 is 2, so
                    // indexes 0 and 1 get a spacer and the last one does not.
                    if (index < relationPage.dec.size - 1) {
                        Spacer(
                            modifier = Modifier.height(15.dp)
                        )
                    }
                }
            }
            // The banner fills the card's width, and FillWidth scales its height to keep the
            // image's aspect ratio.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { dismissAndConsult() },
                painter = painterResource(R.drawable.bazi_base_pan_xiyongshen_dialog_guide_banner),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )
        }
    }

    private fun dismissOnClose() {
        dismiss()
    }

    /**
     * Dismisses the dialog before logging the click event and calling FortuneNavigator with this
     * dialog's context.
     */
    private fun dismissAndConsult() {
        dismiss()
        EventTracker.onEvent("mingpan_tishi_dialog_click_xiyongshen|命盘提示弹窗喜用神点击咨询")
        FortuneNavigator.openWuxingCustomization(context)
    }
}
