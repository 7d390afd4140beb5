/*
 * Shows a centered popup that asks the user to turn on notifications for this app, and limits how
 * often it appears. The companion's show checks the notification state, the last stored show time
 * and a stored cancel counter before it builds the dialog, and then records the new show time.
 * Content draws header art with the app's own icon and name, a title, a tip, an open-settings
 * button and a cancel text. GuidePreferences links the two halves: the cancel handler raises the
 * counter that show reads next time, so after five cancels the prompt never appears again.
 */
package com.wz.platform.home.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.ext.isSameDayMillis
import com.wz.platform.base.util.Utils
import com.wz.platform.home.R
import com.wz.platform.home.util.GuidePreferences
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import oms.mmc.compose.fast.ext.click
import oms.mmc.util.AppInfo

/**
 * Built only through the companion's show, so the daily and cancel-count limits are applied before
 * any instance is displayed.
 */
class GuideOpenNotifyPermissionDialog(context: Context): CCenterPopupView(context) {

    companion object {

        /**
         * Checks run from cheapest exit to display: notifications already on, already shown today,
         * or cancelled too often. Any one of them stops the dialog.
         */
        fun show(context: Context) {
            // 已经开启通知栏功能
            if (Utils.isNotificationEnabled(context)) {
                return
            }

            // 今天是否弹框过
            val sp = GuidePreferences.instance
            // Compares the stored show time with now through isSameDayMillis. Each successful show
            // writes the time below, so a second call on the same day returns here.
            if (isSameDayMillis(sp.notifyPermissionDialogShowTime, System.currentTimeMillis())) {
                return
            }
            // 取消次数已达5次则不再弹出
            if (sp.notifyPermissionCancelTimes >= 5) {
                return
            }

            GuideOpenNotifyPermissionDialog(context).showDialog()
            // The time is stored right after showDialog is called. Closing with the X or opening
            // settings still counts as today's one showing.
            sp.notifyPermissionDialogShowTime = System.currentTimeMillis()
        }
    }

    /**
     * The top-right X only dismisses. It leaves the cancel counter alone, so it does not move the
     * user toward the five-cancel limit.
     */
    private fun onCloseClick() {
        dismiss()
    }

    /**
     * Dismisses before leaving for the system settings. If notifications are enabled there, the
     * first check in show suppresses all later prompts.
     */
    private fun onOpenSettingsClick() {
        dismiss()
        Utils.openNotificationSettings(context)
    }

    /**
     * Only this action adds to the cancel counter. The read and the write both use the shared
     * GuidePreferences instance.
     */
    private fun onCancelClick() {
        dismiss()
        val sp = GuidePreferences.instance
        sp.notifyPermissionCancelTimes = sp.notifyPermissionCancelTimes + 1
    }

    @Composable
    override fun Content() {
        // The 315dp card gets its white rounded background before the 25dp bottom padding, so the
        // padding area is painted white too.
        Column(
            modifier = Modifier
                .width(315.dp)
                .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
                .padding(bottom = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The header height comes from the width. At the full 315dp card width, 315 /
                // 2.072 gives about 152dp. The close button and the app-info row are placed over
                // this image inside the Box.
                Image(
                    painter = painterResource(id = R.drawable.guide_notify_dialog_top_bg),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2.072f),
                    contentScale = ContentScale.FillBounds
                )
                // Close Btn
                Image(
                    painter = painterResource(id = R.drawable.pan_info_analysis_dialog_close),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 18.dp, end = 15.dp)
                        .size(13.dp)
                        .click { onCloseClick() },
                )

                // Padding comes before aspectRatio, so the ratio applies to the inner width: 315 −
                // 46 = 269dp, and 269 / 2.831 gives about 95dp of height. The background painter
                // then fills that padded area. BottomCenter alignment pins the row to the bottom
                // of the header art, 5dp up from it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(start = 23.dp, end = 23.dp, bottom = 5.dp)
                        .aspectRatio(2.831f)
                        .paint(
                            painterResource(id = R.drawable.guide_notify_dialog_app_info_bg),
                            contentScale = ContentScale.FillBounds
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start) {

                    // App Icon
                    Image(
                        painter = rememberDrawablePainter(AppInfo.getAppIcon(context)),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 20.dp)
                            .size(45.dp)
                            .clip(RoundedCornerShape(11.dp))
                    )

                    // Shows the installed app's name from AppInfo above a fixed string resource.
                    // Together with the icon, this makes a sample notification entry.
                    Column(
                        modifier = Modifier.padding(start = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start, ) {
                        Text(
                            text = AppInfo.getAppName(context),
                            modifier = Modifier,
                            color = colorResource(R.color.color_373A40),
                            fontSize = 14.sp
                        )
                        Text(
                            text = stringResource(R.string.home_guide_notify_permission_allow_tip),
                            modifier = Modifier.padding(top = 5.dp),
                            color = colorResource(R.color.color_9196A1),
                            fontSize = 12.sp
                        )
                    }
                }
            }


            Text(
                text = stringResource(id = R.string.home_guide_notify_permission_title),
                modifier = Modifier.padding(top = 2.dp, start = 0.dp, end = 0.dp, bottom = 0.dp),
                color = colorResource(R.color.color_373A40),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(id = R.string.home_guide_notify_permission_tips),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 35.dp, top = 15.dp, end = 35.dp),
                color = colorResource(R.color.color_9196A1),
                fontSize = 14.sp
            )
            // The 25dp corner radius is half of the 50dp height, which gives the button fully
            // rounded ends. The background is drawn before the click modifier, so the whole
            // painted pill responds to taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 35.dp, top = 30.dp, end = 35.dp)
                    .height(50.dp)
                    .background(colorResource(R.color.base_theme_color_paid), RoundedCornerShape(25.dp))
                    .singleClick {
                        // The open and cancel actions use different click guards, singleClick
                        // here and fastClick on the cancel text.
                        onOpenSettingsClick()
                    }) {
                Text(
                    text = stringResource(id = R.string.home_guide_notify_permission_open),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.white),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )

            }
            // Tapping this text is the only path that calls onCancelClick, so it is the only
            // control that counts toward the five-cancel cutoff.
            Text(
                text = stringResource(id = R.string.home_guide_notify_permission_cancel),
                modifier = Modifier
                    .padding(top = 15.dp)
                    .click {
                        onCancelClick()
                    },
                color = colorResource(R.color.base_theme_color_paid),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )

        }
    }
}
