package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import android.view.View
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment
import app.status.PaidStatusManager
import app.login.TopBarStyler
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView

class ElreVanCancellationConfirmFragment : CancellationConfirmFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window setup runs after super.onCreate(), so it overrides the library defaults.
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if this id does not resolve to a TopBarView.
        val topBarView = findView(2131298472) as TopBarView
        val primaryView = findView(2131298484)
        val secondaryView = findView(2131298483)
        // Only paid users get the restyled bar and both backgrounds.
        if (PaidStatusManager.Companion.getInstance().isUnlocked()) {
            TopBarStyler.applyTopBarStyle(topBarView)
            primaryView.setBackgroundResource(2131233600)
            secondaryView.setBackgroundResource(2131233600)
        }
        // The footer is always gone (8 = View.GONE), paid or not.
        getFooterView().visibility = 8
    }
}
