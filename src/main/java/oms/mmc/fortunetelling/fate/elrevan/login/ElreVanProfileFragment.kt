/*
 * Extends the library profile fragment with this app's window setup and styling, and supplies its
 * own cancellation flow. After the base view is built, it styles the top bar and the logout and
 * cancellation buttons only when paid status is unlocked, then registers this package's agreement
 * and confirm fragments.
 */
package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.velviria.talvavan.login.fragment.ProfileFragment
import app.status.PaidStatusManager
import app.login.TopBarStyler
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortunetelling.fate.elrevan.R

class ElreVanProfileFragment : ProfileFragment() {

    /**
     * The state argument is ignored: the footer is set to View.GONE on every call.
     */
    override fun hideFooter(state: Boolean) {
        getFooterView().visibility = 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topBarView = findView(R.id.talvavan_login_top_bar) as TopBarView
        val primaryButton: View = findView(R.id.talvavan_profile_logout_btn) as Button
        val secondaryButton: View = findView(R.id.talvavan_profile_cancellation_btn) as Button
        if (PaidStatusManager.Companion.getInstance().isUnlocked()) {
            TopBarStyler.applyTopBarStyle(topBarView)
            primaryButton.setBackgroundResource(R.drawable.talvavan_login_paid_btn_bg)
            secondaryButton.setBackgroundResource(R.drawable.talvavan_login_paid_btn_bg)
        }
        // The agreement fragment is passed first and the confirm fragment second.
        setCancellationFragments(CancellationConfirmAgreementFragment(), ElreVanCancellationConfirmFragment())
    }
}
