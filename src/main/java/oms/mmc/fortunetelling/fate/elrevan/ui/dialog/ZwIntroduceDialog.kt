/*
 * Shows a centered popup that introduces how to play, with a full-width header image, a text
 * block, an optional checkbox row and a close icon in the top-right corner. The checkbox state
 * lives only in this composition. The close handler reads that state: if the box is ticked, it
 * saves the ignore-introduction flag through LoginPrefs before dismissing. The hideCheckbox
 * constructor flag removes the row entirely, so the flag cannot be saved from that dialog.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.ext.singleClick
import oms.mmc.fortunetelling.fate.elrevan.R

import app.login.LoginPrefs

/**
 * 玩法介绍
 */
class ZwIntroduceDialog(
    context: Context,
    private val hideCheckbox: Boolean
) : CCenterPopupView(context) {

    /**
     * The Box stacks its children, so the close icon declared after the Column is drawn over the
     * header image instead of taking a row of its own.
     */
    @Composable
    override fun Content() {
        // The value starts false each time this content enters composition, so a new dialog never
        // begins ticked; only the close handler reads it.
        var isChecked by remember { mutableStateOf(false) }

        // The padding comes after the background, so the 15dp bottom gap stays inside the white
        // rounded card.
        Box(
            modifier = Modifier
                .width(285.dp)
                .background(
                    colorResource(R.color.zw_fate_white),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(bottom = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // FillWidth stretches the drawable to the 285dp card width and keeps its aspect
                // ratio, so the header height follows the drawable's proportions.
                Image(
                    painter = painterResource(id = R.drawable.zw_fate_ic_introduce_head),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )

                Text(
                    text = stringResource(id = R.string.zw_fate_introduce_content),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = 20.dp),
                    color = colorResource(id = R.color.zw_fate_black),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )

                // With hideCheckbox true, this row is never composed and isChecked stays false, so
                // closing only dismisses.
                if (!hideCheckbox) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Scaling by 0.8 shrinks only the drawn box; layout still reserves the
                        // full 16dp square.
                        Checkbox(
                            checked = isChecked,
                            onCheckedChange = { checked ->
                                isChecked = checked
                            },
                            modifier = Modifier
                                .size(16.dp)
                                .scale(0.8f),
                            colors = CheckboxDefaults.colors(
                                checkedColor = colorResource(id = R.color.zw_fate_c_19B173),
                                uncheckedColor = colorResource(id = R.color.zw_fate_c_B2B2B2)
                            )
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = R.string.zw_fate_introduce_tip),
                            modifier = Modifier,
                            color = colorResource(id = R.color.zw_fate_c_B2B2B2),
                            fontSize = 13.sp
                        )
                    }
                }
            }

            // Declaring the icon after the Column is what draws it on top, and TopEnd with 4dp
            // padding keeps it inside the card's corner.
            Image(
                painter = painterResource(id = R.drawable.zw_fate_ic_introduce_close),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 4.dp)
                    .size(24.dp)
                    .singleClick {
                        // An unticked box writes nothing, so a previously saved true flag is left
                        // as it is and is never reset to false here.
                        if (isChecked) {
                            LoginPrefs.setIgnoreElrevanIntroduce(true)
                        }
                        // The dialog is dismissed on every close tap, after any preference write.
                        dismiss()
                    }
            )
        }
    }
}
