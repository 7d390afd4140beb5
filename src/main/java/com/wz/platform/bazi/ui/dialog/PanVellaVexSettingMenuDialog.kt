package com.wz.platform.bazi.ui.dialog

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lxj.xpopup.enums.PopupPosition
import com.velviria.composedialog.core.CAttachPopupView
import com.wz.platform.bazi.R
import config.BaZiConfig
import oms.mmc.compose.fast.ext.click
import oms.mmc.util.DensityUtil
import popup.DialogBuilder

/**
 * The chart pager's settings menu: one entry per table line the chart settings can hide or show
 * (a tap hands the line's flag to [setClickCallback]); on the 细盘 tab, also the switch between
 * the full 细盘 and the four-pillar view ([setClickPanTypeChangeCallback] gets the new state).
 */
class PanVellaVexSettingMenuDialog(
    context: Context,
    private val isXiPan: Boolean,
    private val isXiPanChecked: Boolean,
) : CAttachPopupView(context) {

    private var clickCallback: ((String) -> Unit)? = null
    private var panTypeChangeCallback: ((Boolean) -> Unit)? = null

    fun setClickCallback(callback: (String) -> Unit) {
        clickCallback = callback
    }

    fun setClickPanTypeChangeCallback(callback: (Boolean) -> Unit) {
        panTypeChangeCallback = callback
    }

    @Composable
    private fun MenuItem(text: String, onClick: () -> Unit) {
        Text(
            text, color = colorResource(R.color.base_color_373), fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(vertical = 10.dp).click {
                dismiss()
                onClick()
            }
        )
    }

    @Composable
    override fun Content() {
        Column(
            Modifier.width(140.dp).background(Color.White, RoundedCornerShape(6.dp)).padding(horizontal = 15.dp, vertical = 5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (isXiPan) {
                MenuItem(stringResource(if (isXiPanChecked) R.string.pan_setting_xipan_full else R.string.pan_setting_xipan_simple)) {
                    panTypeChangeCallback?.invoke(!isXiPanChecked)
                }
            }
            BaZiConfig.LINES.filter { it.second }.forEach { (line, _) ->
                val shown = BaZiConfig.getInstance().isShown(line.flag)
                MenuItem(stringResource(if (shown) R.string.pan_setting_hide else R.string.pan_setting_show, line.title)) {
                    clickCallback?.invoke(line.flag)
                }
            }
        }
    }

    fun showAt(attachView: View) {
        DialogBuilder.AlertDialogBuilder(context)
            .atView(attachView)
            .popupPosition(PopupPosition.Bottom)
            .offsetY(DensityUtil.dp2px(context, 10f))
            .isDestroyOnDismiss(true)
            .asCustom(this)
            .show()
    }
}
