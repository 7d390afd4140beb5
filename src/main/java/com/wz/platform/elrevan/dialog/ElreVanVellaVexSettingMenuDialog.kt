/*
 * Shows a small attach popup below a given view, drawn with Compose, that offers up to four menu
 * items. showAt stores whether the full menu is wanted in a LiveData before showing, and Content
 * reads it when it composes. The first item is always shown. The other three appear only in full
 * mode, and each flips one ProConfig boolean flag. Every item closes the popup first, then runs
 * its action and reports the item index through clickCallback.
 */
package com.wz.platform.elrevan.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.enums.PopupPosition
import com.velviria.composedialog.core.CAttachPopupView
import com.velviria.elrevan.professionalpanlib.config.ProConfig
import com.wz.platform.base.R
import com.wz.platform.elrevan.R as ElreVanR
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.util.DensityUtil
import popup.DialogBuilder

/**
 * Each toggle item's label is picked from the stored flag when the menu composes. It names the
 * mode that a tap will switch to.
 */
class ElreVanVellaVexSettingMenuDialog(context: Context) : CAttachPopupView(context) {


    /**
     * False means only the first item is shown; showAt overwrites it before each show.
     */
    private val menuStateLiveData = MutableLiveData(false)
    /**
     * Receives the tapped item's index, 0 to 3; when null, taps still dismiss and still write
     * their flag.
     */
    var clickCallback: ((Int) -> Unit)? = null

    @Composable
    @SuppressLint("ComposableNaming")
    override fun Content() {
        // observeAsState yields a nullable value, and only an explicit true counts as full mode
        // below.
        val compactState = menuStateLiveData.observeAsState()
        Column(
            modifier = Modifier.width(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(6.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //菜单1
                composeMenuItem(
                    stringResource(id = ElreVanR.string.starry_explanation), onClick = {
                        clickCallback?.invoke(0)
                    }
                )
                // Items 1 to 3 and their dividers exist only when showAt was called with
                // isCompleteMenu true.
                if (compactState == true) {
                    // A 1dp divider inset 20dp on each side separates adjacent items.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp)
                            .height(1.dp)
                            .background(
                                Color(0xFFF1F2F6)
                            )
                    )
                    // Read once per composition. When it is true, the label offers the complete
                    // mode, and a tap stores false and reports index 1.
                    val enableSimple = ProConfig.getBoolean("is_enable_simplicity_vellavex", false)
                    //菜单2
                    composeMenuItem(
                        stringResource(if (enableSimple) ElreVanR.string.complete_vellavex else ElreVanR.string.simplicity_vellavex),
                        onClick = {
                            ProConfig.putBoolean("is_enable_simplicity_vellavex", !enableSimple)
                            clickCallback?.invoke(1)
                        }
                    )
                    // Same divider, placed between items 2 and 3.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp)
                            .height(1.dp)
                            .background(
                                Color(0xFFF1F2F6)
                            )
                    )
                    // When it is true, the label offers to show the item, and a tap stores false
                    // and reports index 2.
                    val hideSC = ProConfig.getBoolean("is_hide_shengchen", false)
                    //菜单3
                    composeMenuItem(
                        stringResource(if (hideSC) ElreVanR.string.show_shengchen else ElreVanR.string.hide_shengchen),
                        onClick = {
                            ProConfig.putBoolean("is_hide_shengchen", !hideSC)
                            clickCallback?.invoke(2)
                        }
                    )
                    // Same divider, placed between items 3 and 4.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp)
                            .height(1.dp)
                            .background(
                                Color(0xFFF1F2F6)
                            )
                    )
                    // Same pattern as item 2 for its own flag; a tap stores the inverted value and
                    // reports index 3.
                    val enableSimpleXy = ProConfig.getBoolean("is_enable_simplicity_xingyao", false)
                    //菜单4
                    composeMenuItem(
                        stringResource(if (enableSimpleXy) ElreVanR.string.complete_xinyao else ElreVanR.string.simplicity_xinyao),
                        onClick = {
                            ProConfig.putBoolean("is_enable_simplicity_xingyao", !enableSimpleXy)
                            clickCallback?.invoke(3)
                        }
                    )
                }
            }
        }
    }

    /**
     * The flag write and callback run inside onClick after dismiss, so the handler reads the newly
     * stored flag value.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    fun composeMenuItem(text: String, onClick: () -> Unit) {
        // 点击后先关闭弹窗再回调
        Text(
            text = text, modifier = Modifier
                .padding(top = 15.dp, bottom = 15.dp)
                .background(Color.White)
                .click {
                    dismiss()
                    onClick()
                }, color = colorResource(R.color.base_color_373), fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )

    }


    /**
     * Sets the menu mode before showing, so the first composition already has it. The 10dp
     * vertical offset is converted to pixels for the builder, and the popup is marked to be
     * destroyed on dismiss.
     */
    fun showAt(attachView: View, isCompleteMenu: Boolean) {
        menuStateLiveData.value = isCompleteMenu
        DialogBuilder.AlertDialogBuilder(context)
            .atView(attachView)
            .popupPosition(PopupPosition.Bottom)
            .offsetY(DensityUtil.dp2px(context, 10f))
            .isDestroyOnDismiss(true)
            .asCustom(this)
            .show()
    }
}
