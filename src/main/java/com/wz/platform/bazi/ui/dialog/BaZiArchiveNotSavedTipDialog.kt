package com.wz.platform.bazi.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.R as BaseR
import com.wz.platform.bazi.R
import oms.mmc.compose.fast.ext.click

/**
 * Asked before a quick chart (当前时间起盘, not saved as an archive) goes on to a reading: the save
 * button closes it and saves ([onSave]); the second line closes it.
 */
class BaZiArchiveNotSavedTipDialog(
    context: Context,
    private val onSave: () -> Unit,
) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        Column(
            modifier = Modifier.width(300.dp).background(Color.White, RoundedCornerShape(12.dp)).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.pan_archive_not_saved_tip_title), fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
                color = colorResource(BaseR.color.base_color_333))
            Text(stringResource(R.string.pan_archive_not_saved_tip_content), fontSize = 14.sp, color = colorResource(BaseR.color.base_color_999),
                modifier = Modifier.padding(top = 10.dp), textAlign = TextAlign.Center)
            Text(stringResource(R.string.pan_archive_not_saved_tip_save), fontSize = 16.sp, color = Color.White, textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 20.dp).fillMaxWidth()
                    .background(colorResource(BaseR.color.base_theme_color_paid), RoundedCornerShape(22.dp))
                    .click {
                        dismiss()
                        onSave()
                    }
                    .padding(vertical = 10.dp))
            Text(stringResource(R.string.pan_archive_not_saved_tip_cancel), fontSize = 14.sp, color = colorResource(BaseR.color.base_color_999),
                modifier = Modifier.padding(top = 12.dp).click { dismiss() })
        }
    }
}
