/*
 * Extends the library's cancellation agreement fragment with this app's window and status bar
 * setup and its own styling. After the base view is built, it finds the top bar and the next
 * button and restyles both only when the paid status is unlocked.
 */
package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import android.view.View
import app.status.PaidStatusManager
import app.login.TopBarStyler
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.R

class CancellationConfirmAgreementFragment :
    com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topBarView = findView(R.id.talvavan_login_top_bar) as TopBarView
        val styledView = findView(R.id.talvavan_cancellation_next_btn)
        // When not unlocked, the base fragment's own top bar and button look stay unchanged.
        if (PaidStatusManager.Companion.getInstance().isUnlocked()) {
            TopBarStyler.applyTopBarStyle(topBarView)
            styledView.setBackgroundResource(R.drawable.talvavan_login_paid_btn_bg)
        }
        // 8 is View.GONE, so the footer is hidden and takes no space, whether or not the paid
        // status is unlocked.
        getFooterView().visibility = 8
    }
}
