/*
 * Shows a 325dp-wide popup made of a tall guide image with a small close icon centered beneath it.
 * Tapping the image dismisses the popup and then asks UserManager's login service to open login
 * with the popup's context. Tapping the close icon only dismisses. The image uses singleClick,
 * while the close icon uses plain clickable.
 */
package com.wz.platform.home.ui.dialog

import android.content.Context
import user.UserManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.ext.singleClick
import com.wz.platform.home.R

class PaySuccessGuideLoginDialog(context: Context) : CCenterPopupView(context) {
    @Composable
    override fun Content() {
        // Children start-align by default; the close icon overrides this with its own
        // CenterHorizontally alignment.
        Column(
            modifier = Modifier
                .width(325.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // At the full 325dp width, aspectRatio(0.889f) gives a height of about 325 / 0.889 ≈
            // 365.6dp. FillBounds stretches the drawable into that box regardless of the
            // drawable's own proportions.
            Image(
                painter = painterResource(R.drawable.pay_success_guide_login_dialog),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.889f)
                    .singleClick {
                        // dismiss() runs first; if navigator is null the login screen is not opened, but
                        // dismiss() has already run.
                        dismiss()
                        UserManager.getInstance().getLoginService().openLogin(context)
                    },
                contentScale = ContentScale.FillBounds
            )

            Image(
                painter = painterResource(R.drawable.bc_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 5.dp)
                    .size(25.dp)
                    .clickable {
                        // The popup closes with no callback or navigation.
                        dismiss()
                    },
            )
        }
    }
}
