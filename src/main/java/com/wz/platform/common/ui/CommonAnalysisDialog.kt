/*
 * Shows a centered popup with a bold title over a body text, both taken at construction and never
 * changed afterward. Content overrides the popup base class's composable and lays both texts out
 * in one fixed-width column.
 */
package com.wz.platform.common.ui

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.R

class CommonAnalysisDialog(context: Context, private val title: String, private val content: String) : CCenterPopupView(context) {

    @Composable
    override fun Content() {
        // Modifier order matters: the background is applied before the padding, so the 15 dp inset
        // falls inside the white rounded card.
        Column(
            modifier = Modifier
                .width(325.dp)
                .background(colorResource(R.color.white), RoundedCornerShape(8.dp))
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With an empty modifier the title takes its natural width and is centered by the
            // column's horizontal alignment.
            Text(
                text = title,
                modifier = Modifier,
                color = colorResource(R.color.black),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Full width lets long content wrap across the 325 dp card minus 30 dp of padding, so
            // about 295 dp.
            Text(
                text = content,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                color = colorResource(R.color.base_color_373),
                fontSize = 14.sp
            )
        }
    }

}
