/*
 * Customizes the inherited WuXingClothesActivity with this app's icons and colors and gates parts
 * of the screen on AppCheckConfig.checkConfig(). When checkConfig returns true, isFreeAccess
 * reports false, Header and ContentBody render nothing and the share icon is left out; when it
 * returns false, the inherited header and body render and a tappable icon over the top bar opens
 * ZwRewardDeveloperDialog.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.activity

import androidx.compose.foundation.Image
import app.resources.getColor
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.tools.clothes.ui.activity.WuXingClothesActivity
import oms.mmc.compose.fast.ext.click
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwRewardDeveloperDialog
import app.topbar.TopBar

class ZwWuXingClothesActivity : WuXingClothesActivity() {

    /**
     * This is read once at construction. ScreenContent uses this snapshot, while isFreeAccess,
     * ContentBody and Header call checkConfig again on each call.
     */
    private val isLocked: Boolean = AppCheckConfig.checkConfig()

    override fun getTopIconRes(): Int = R.drawable.zw_clothes_top_icon
    override fun getBottomIconRes(): Int = R.drawable.zw_clothes_bottom_icon

    @Composable
    override fun getTitleTextColor(): Color = Color.White

    @Composable
    override fun getDescColor(): Color = colorResource(id = R.color.residualLight)

    @Composable
    override fun getIconTint(): Color = colorResource(id = R.color.residualWzColor)

    @Composable
    override fun getButtonColor(): Color = colorResource(id = R.color.residualWzColor)

    @Composable
    override fun getBackgroundColor(): Color = colorResource(id = R.color.residualWzColor)

    /**
     * Exact inverse of checkConfig: access is free only while checkConfig returns false.
     */
    override fun isFreeAccess(): Boolean = !AppCheckConfig.checkConfig()

    @Composable
    override fun ScreenContent() {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = "穿衣指南",
                showBackIcon = true,
                backgroundColor = getColor(R.color.residualWzColor),
                titleColor = getColor(R.color.residualLight),
                backIconRes = R.drawable.zw_base_ic_topbar_back,
            )
            if (!isLocked) {
                // Aligned BottomEnd inside the full-width Box, 15dp from the end and 12dp above
                // the bottom, so it is drawn over the TopBar's right side; tapping it opens the
                // reward dialog.
                Image(
                    painter = painterResource(id = R.drawable.zw_clothes_share_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 15.dp, bottom = 12.dp)
                        .size(26.dp)
                        .click { showRewardDialog() },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }

    @Composable
    override fun ContentBody() {
        // When checkConfig returns true this composable emits nothing, so the inherited body is
        // skipped entirely rather than hidden.
        if (!AppCheckConfig.checkConfig()) {
            super.ContentBody()
        }
    }

    @Composable
    override fun Header(title: String, desc: String) {
        // Same gate as ContentBody; title and desc are passed to the inherited header unchanged
        // when it is shown.
        if (!AppCheckConfig.checkConfig()) {
            super.Header(title, desc)
        }
    }

    private fun showRewardDialog() {
        // A new dialog instance is created on each tap.
        val dialog = ZwRewardDeveloperDialog(this@ZwWuXingClothesActivity)
        dialog.show()
    }
}
