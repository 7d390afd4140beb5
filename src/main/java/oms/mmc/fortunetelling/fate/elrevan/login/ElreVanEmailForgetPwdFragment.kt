/*
 * Extends the library's email password reset fragment, adding this app's window and status bar
 * setup on create and hiding the footer with View.GONE whenever the base calls hideFooter.
 */
package oms.mmc.fortunetelling.fate.elrevan.login

import android.os.Bundle
import com.velviria.talvavan.login.fragment.EmailForgetFragment
import initializer.ActivityInitializer

class ElreVanEmailForgetPwdFragment : EmailForgetFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun hideFooter() {
        getFooterView().visibility = 8
    }
}
