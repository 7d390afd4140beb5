/*
 * Extends the library register fragment with this app's window and status bar setup, using the
 * initTitleBar hook only to hide the footer (8 is View.GONE).
 */
package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import com.velviria.talvavan.login.fragment.RegisterFragment
import initializer.ActivityInitializer

class ElreVanRegisterFragment : RegisterFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun initTitleBar() {
        getFooterView().visibility = 8
    }
}
