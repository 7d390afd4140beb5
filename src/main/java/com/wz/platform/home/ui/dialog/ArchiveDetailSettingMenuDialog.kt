/*
 * Shows a small attached popup menu with a single birth-notification entry. showAboveAnchor builds
 * the popup through DialogBuilder, anchored to the given view, and hands this instance over as the
 * custom content, so Content() draws what the user sees. Tapping the entry runs
 * clickBirthSettingCallback and then closes the popup, so the callback must be assigned before the
 * tap to have any effect.
 */
package com.wz.platform.home.ui.dialog

import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.velviria.composedialog.core.CAttachPopupView
import com.wz.platform.base.R.color
import com.wz.platform.home.R
import oms.mmc.compose.fast.ext.click
import oms.mmc.util.DensityUtil
import popup.DialogBuilder
import statusbar.StatusBarUtil

/**
 *
 * 档案设置弹窗
 *
 */
class ArchiveDetailSettingMenuDialog(context: Context) : CAttachPopupView(context) {

    //生日通知设置回调
    var clickBirthSettingCallback: (() -> Unit)? = null

    /**
     * The callback runs before dismiss(). If no callback is set, only dismiss() runs.
     */
    private fun invokeBirthSettingCallback() {
        clickBirthSettingCallback?.invoke()
        dismiss()
    }

    /**
     * 展示弹窗
     *
     * @param rootView 锚定的View
     */
    fun showAboveAnchor(rootView: View) {
        // Sum of the status bar height and the top bar height in pixels. It is a Float because
        // getDimension returns a Float, and it feeds the vertical offset below.
        val top = StatusBarUtil.getStatusBarHeight(context) + context.resources.getDimension(R.dimen.fast_topBarView_height)
        val off = DensityUtil.dp2px(context, 50f)
        // offsetY is the negated sum of both heights, truncated to Int. For example, a 72px status
        // bar, a 132px top bar and 150px for 50dp give -354, which shifts the popup up that far
        // from the Top position. isDestroyOnDismiss(true) asks the library to tear the popup down
        // when it is dismissed.
        DialogBuilder.AlertDialogBuilder(context).atView(rootView).popupPosition(PopupPosition.Top).offsetY(-(top + off).toInt())
            .offsetX(DensityUtil.dp2px(context, 10f))
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom).isDestroyOnDismiss(true).asCustom(this).show()
    }

    @Composable
    override fun Content() {
        // The fixed 88x50dp frame holds both the arrow image on top and the white rounded menu box
        // below it.
        Column(modifier = Modifier.width(88.dp).height(50.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The arrow is pushed to the end edge with 17dp of end padding. The empty
            // contentDescription leaves it unannounced as a decorative image.
            Image(
                painter = painterResource(id = R.drawable.pan_total_menu_dialog_arrow),
                contentDescription = "",
                modifier = Modifier.align(Alignment.End).padding(end = 17.dp))
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(Color(0xffFFFFFF), RoundedCornerShape(6.dp))
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the only clickable element. Its click goes through
                // invokeBirthSettingCallback, so the popup closes after the callback.
                Text(
                    text = stringResource(id = R.string.archive_detail_setting_menu_birth_notify),
                    modifier = Modifier.click { invokeBirthSettingCallback() },
                    color = colorResource(id = color.base_color_373),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold)
            }
        }
    }
}
