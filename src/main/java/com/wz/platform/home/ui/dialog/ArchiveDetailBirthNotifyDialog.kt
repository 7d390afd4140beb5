/*
 * Shows a centered popup about birthday notifications. With showStatus false it offers both a
 * close and an open choice plus a "don't remind again" toggle; with showStatus true it shows the
 * current state and only the button that flips it. The toggle lives in local Compose state that
 * both button handlers read, and either handler sets the GuidePreferences flag when it is checked.
 * Choosing open always reports true through onUploadStatusCallback and sends the user to
 * notification settings when notifications are off, while choosing close reports false only in
 * status mode; each button then dismisses the popup.
 */
package com.wz.platform.home.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.util.Utils
import com.wz.platform.home.R
import com.wz.platform.home.util.GuidePreferences
import toast.ToastUtils

/**
 * showStatus and isOpen are fixed at construction, so the layout is chosen once per dialog
 * instance; isOpen only changes anything when showStatus is true, because every condition that
 * reads it is paired with showStatus.
 */
class ArchiveDetailBirthNotifyDialog(
    context: Context,
    // 是否展示状态信息
    private val showStatus: Boolean,
    //  开启通知或者关闭通知
    private val isOpen: Boolean,
    private val onUploadStatusCallback: (Boolean) -> Unit,
) : CCenterPopupView(context) {
    @Composable
    override fun Content() {
        // Starts unchecked on first composition and is changed only by the toggle row, which is
        // drawn only when showStatus is false, so in status mode it stays false and neither button
        // writes the preference.
        val isChecked = remember {
            mutableStateOf(false)
        }

        Column(
            modifier = Modifier
                .width(315.dp)
                .background(
                    color = colorResource(R.color.white),
                    RoundedCornerShape(10.dp)
                )
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            // Status mode formats the current state into a status string, e.g. showStatus true and
            // isOpen false gives the status text built with the close label; prompt mode uses the
            // plain title instead.
            val statusStr = if (showStatus) {
                val showStr = if (isOpen) {
                    stringResource(R.string.archive_detail_birth_notify_open)
                } else {
                    stringResource(R.string.archive_detail_birth_notify_close)
                }
                stringResource(R.string.archive_detail_birth_notify_status, showStr)
            } else {
                stringResource(R.string.archive_detail_birth_notify_title)
            }

            Text(
                text = statusStr,
                modifier = Modifier.padding(top = 10.dp),
                fontSize = 17.sp,
                textAlign = TextAlign.Center,
                color = colorResource(R.color.black)
            )
            Row(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // Button visibility: showStatus false draws both buttons, showStatus true with
                // isOpen true draws only close, and showStatus true with isOpen false draws only
                // open; each Box uses weight(1f), so a lone button fills the whole row.
                if (!showStatus || isOpen) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(
                                color = colorResource(id = R.color.color_F1F2F6),
                                shape = RoundedCornerShape(25.dp)
                            )
                            .singleClick {
                                // The checked flag is applied before the branch, so it is recorded
                                // whichever path follows.
                                if (isChecked.value) {
                                    GuidePreferences.instance.isArchiveBirthdayRemindClosed = true
                                }
                                // Only status mode with notifications on reports false to the
                                // caller; in prompt mode close just dismisses, leaving the
                                // caller's state untouched.
                                if (showStatus && isOpen) {
                                    onUploadStatusCallback(false)
                                    dismiss()
                                } else {
                                    dismiss()
                                }

                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.archive_detail_birth_notify_close),
                            modifier = Modifier
                                .align(Alignment.Center),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            color = colorResource(id = R.color.color_373A40)
                        )
                    }
                }
                // The gap is needed only when both buttons share the row, which happens only in
                // prompt mode.
                if (!showStatus) {
                    Spacer(Modifier.width(15.dp))
                }


                if (!showStatus || !isOpen) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(
                                color = colorResource(id = R.color.base_theme_color_paid),
                                shape = RoundedCornerShape(25.dp)
                            )
                            .singleClick {
                                // Same preference write as the close button, so checking "don't
                                // remind again" takes effect whichever button is pressed.
                                if (isChecked.value) {
                                    GuidePreferences.instance.isArchiveBirthdayRemindClosed = true
                                }
                                // The callback fires before the permission check, so the caller
                                // receives true even when the system has notifications disabled;
                                // the user is then pointed to the settings screen to turn them on.
                                onUploadStatusCallback(true)
                                // When notifications are disabled, a toast explains the permission
                                // and the notification settings are opened; when enabled, the
                                // dialog simply closes.
                                if (!Utils.isNotificationEnabled(getContext())) {
                                    ToastUtils.show(
                                        getContext(),
                                        R.string.archive_detail_push_tip_dialog_phone_permission
                                    )
                                    Utils.openNotificationSettings(getContext())
                                }
                                // Dismiss runs after opening settings on both paths, so the popup
                                // never stays open behind the settings screen.
                                dismiss()
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.archive_detail_birth_notify_open),
                            modifier = Modifier
                                .align(Alignment.Center),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            color = colorResource(id = R.color.white)
                        )
                    }

                }

            }

            // 勾选“不再提醒”状态选择
            if (!showStatus) {
                // Drawn only in prompt mode, which is why isChecked can be true only there.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 25.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The toggle only updates local state; nothing is saved until one of the
                    // buttons is clicked, so closing the popup another way discards the choice.
                    IconToggleButton(
                        checked = isChecked.value,
                        onCheckedChange = {
                            isChecked.value = it
                        },
                        modifier = Modifier
                            .size(30.dp)
                    ) {
                        // The icon follows isChecked, switching between the open and close
                        // drawables on each toggle; the content description is empty.
                        Image(
                            painter = painterResource(id = if (isChecked.value) R.drawable.home_archive_detail_notify_status_open else R.drawable.home_archive_detail_notify_status_close),
                            contentDescription = "",
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.archive_detail_birth_notify_no_more_tip),
                        fontSize = 14.sp,
                        color = colorResource(R.color.base_theme_color_paid)
                    )
                }
            }


        }
    }

}
