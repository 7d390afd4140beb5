/*
 * Shows a small menu that floats above an anchor view and offers four shortcuts, each of which
 * logs a tracking event and then opens a web route through the home service. showAt attaches this
 * view to the anchor with the popup builder, and Content draws the card, its rows and the arrow
 * below it. Each row's tap closes the popup first and then runs its handler. The four handlers
 * follow one pattern: log the event, look up the home service, then open that entry's route only
 * if the service is non-null.
 */
package com.wz.platform.bazi.ui.dialog

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lxj.xpopup.enums.PopupPosition
import com.velviria.composedialog.core.CAttachPopupView
import com.wz.platform.bazi.R
import config.api.JumpRoutes
import popup.DialogBuilder
import analytics.EventTracker
import oms.mmc.compose.fast.ext.click
import oms.mmc.util.DensityUtil
import locator.ServiceLocator

/**
 * 排盘分析 开运底部按钮向上跳出窗口
 */
class PanAnalysisKaiYunMenuDialog(context: Context) : CAttachPopupView(context) {


    // 点击明灯
    private fun onLampClicked() {
        // The event string holds an id and a readable label, split by "|". It is sent before the
        // service lookup, so the tap is counted even when no page opens.
        EventTracker.onEvent("bazi_analysis_bottom_kaiyun_menu_lamp_click|八字一键开运弹窗明灯点击")
        val homeModule = ServiceLocator.getInstance().getHomeService()
        // If getHomeService returns null, the safe call skips navigation and the tap does nothing
        // beyond the logged event.
        homeModule?.openWebPage(context, JumpRoutes.routeTable.lampRoute(), "")
    }

    // 点击灵符
    private fun onDadeClicked() {
        // Same pattern as the lamp handler, with its own event id and route.
        EventTracker.onEvent("bazi_analysis_bottom_kaiyun_menu_dade_click|八字一键开运弹窗灵符点击")
        val homeModule = ServiceLocator.getInstance().getHomeService()
        homeModule?.openWebPage(context, JumpRoutes.routeTable.dadeRoute(), "")
    }

    // 点击供奉
    private fun onElraroClicked() {
        // Same pattern again, with its own event id and route.
        EventTracker.onEvent("bazi_analysis_bottom_kaiyun_menu_elraro_click|八字一键开运弹窗供奉点击")
        val homeModule = ServiceLocator.getInstance().getHomeService()
        homeModule?.openWebPage(context, JumpRoutes.routeTable.elraroRoute(), "")
    }

    // 点击咨询
    private fun onZixunClicked() {
        // Same pattern again; this is the last row in the menu.
        EventTracker.onEvent("bazi_analysis_bottom_kaiyun_menu_zixun_click|八字一键开运弹窗咨询点击")
        val homeModule = ServiceLocator.getInstance().getHomeService()
        homeModule?.openWebPage(context, JumpRoutes.routeTable.zixunRoute(), "")
    }

    /**
     * 展示弹窗
     */
    fun showAt(attachView: View) {
        // The popup stays hidden until this is called. The offsets are converted from dp to
        // pixels, so at density 2 the 15dp shift becomes 30px on each axis. asCustom(this) makes
        // this view the popup body, and a tap outside it dismisses it.
        DialogBuilder.AlertDialogBuilder(context)
            .atView(attachView)
            .popupPosition(PopupPosition.Top)
            .offsetX(DensityUtil.dp2px(context, 15f))
            .offsetY(DensityUtil.dp2px(context, 15f))
            .dismissOnTouchOutside(true)
            .asCustom(this)
            .show()
    }


    @Composable
    override fun Content() {

        // 构建一行 item，点击时先关闭弹窗再执行回调
        @Composable
        fun MenuItem(@DrawableRes iconRes: Int, @StringRes textRes: Int, onClick: () -> Unit) {
            // dismiss() runs before onClick, so the popup is already closing when the handler
            // opens the web page.
            Row(
                Modifier
                    .padding(vertical = 10.dp)
                    .click {
                        dismiss()
                        onClick()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Icons are fixed at 27dp, and each label sits 10dp to their right.
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(27.dp)
                )
                Text(
                    text = stringResource(id = textRes),
                    modifier = Modifier.padding(start = 10.dp),
                    color = colorResource(id = R.color.base_color_373),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // This single modifier is reused for every divider Box: a full-width 1dp line in a light
        // gray.
        val mBackColor = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFFF1F2F6))

        // The outer column is fixed at 135dp. The card fills that width, and its 15dp side padding
        // leaves 105dp for the row content.
        Column(
            modifier = Modifier
                .width(135.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(6.dp))
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Rows run lamp, lingfu, gongfeng, chat. A divider sits only between neighbouring
                // rows, so four rows get three lines.
                MenuItem(
                    R.drawable.bazi_kaiyun_menu_lamp,
                    R.string.bazi_analysis_total_kai_yun_menu_mingdeng
                ) {
                    onLampClicked()
                }

                Box(mBackColor)

                MenuItem(
                    R.drawable.bazi_kaiyun_menu_lingfu,
                    R.string.bazi_analysis_total_kai_yun_menu_lingfu
                ) {
                    onDadeClicked()
                }

                Box(mBackColor)

                MenuItem(
                    R.drawable.bazi_kaiyun_menu_gongfeng,
                    R.string.bazi_analysis_total_kai_yun_menu_gongfeng
                ) {
                    onElraroClicked()
                }

                Box(mBackColor)

                MenuItem(
                    R.drawable.bazi_kaiyun_menu_chat,
                    R.string.bazi_analysis_total_kai_yun_menu_chat
                ) {
                    onZixunClicked()
                }

            }

            // The arrow is centred under the card and rotated 180 degrees. It is drawn after the
            // card, so it sits at the bottom edge, on the side that faces the anchor below.
            Image(
                painter = painterResource(id = R.drawable.pan_total_menu_dialog_arrow),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .rotate(180f)
            )

        }

    }

}
