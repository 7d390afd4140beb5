/*
 * Extends the library's cancellation confirm fragment with this app's window and status bar setup
 * and styling. Once the base view exists, it looks up the top bar and both the back and next
 * buttons; when paid status is unlocked, the top bar gets the shared style and both buttons the
 * paid background.
 */
package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import android.view.View
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment
import app.status.PaidStatusManager
import app.login.TopBarStyler
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.R

class ElreVanCancellationConfirmFragment : CancellationConfirmFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topBarView = findView(R.id.talvavan_login_top_bar) as TopBarView
        val primaryView = findView(R.id.talvavan_cancellation_back_btn)
        val secondaryView = findView(R.id.talvavan_cancellation_next_btn)
        if (PaidStatusManager.Companion.getInstance().isUnlocked()) {
            TopBarStyler.applyTopBarStyle(topBarView)
            primaryView.setBackgroundResource(R.drawable.talvavan_login_paid_btn_bg)
            secondaryView.setBackgroundResource(R.drawable.talvavan_login_paid_btn_bg)
        }
        // 8 is View.GONE, so the footer is always hidden regardless of paid status.
        getFooterView().visibility = 8
    }
}
