package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import android.view.View
import app.status.PaidStatusManager
import app.login.TopBarStyler
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView

class CancellationConfirmAgreementFragment :
    com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window setup runs after super.onCreate(), so it overrides the library defaults.
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topBarView = findView(2131298472) as TopBarView
        val styledView = findView(2131298483)
        // Paid users get the restyled bar and background; others keep the library look.
        if (PaidStatusManager.Companion.getInstance().isUnlocked()) {
            TopBarStyler.applyTopBarStyle(topBarView)
            styledView.setBackgroundResource(2131233600)
        }
        // The footer is always gone (8 = View.GONE), paid or not.
        getFooterView().visibility = 8
    }
}
