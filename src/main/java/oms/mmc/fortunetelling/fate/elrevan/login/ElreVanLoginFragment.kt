/*
 * Extends the library login fragment with this app's window setup, footer hiding and display of a
 * two-mode switch. onViewCreated binds the action and close buttons and caches the mode views;
 * onModeChanged then shows or hides the second mode's layout and bolds the selected mode's label.
 */
package oms.mmc.fortunetelling.fate.elrevan.login

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velviria.talvavan.login.fragment.LoginFragment
import initializer.ActivityInitializer
import oms.mmc.fortunetelling.fate.elrevan.R

class ElreVanLoginFragment : LoginFragment() {
    /**
     * These stay null until onViewCreated assigns them, which is why onModeChanged uses safe
     * calls.
     */
    private var secondModeView: View? = null
    private var firstModeText: TextView? = null
    private var secondModeText: TextView? = null

    private fun onActionClick(view: View) {
        val handler = loginHandler
        if (handler != null) {
            handler.handleAction(activity)
        }
    }

    /**
     * Runs the handler's close and exit hooks only when a handler exists, but finishes the host
     * activity either way.
     */
    private fun onCloseClick(view: View) {
        val handler = loginHandler
        if (handler != null) {
            handler.handleClose(activity)
            loginHandler.handleExit(activity)
        }
        activity?.finish()
    }

    override fun hideFooter() {
        getFooterView().visibility = 8
    }

    /**
     * Example: firstModeSelected = true hides the code layout (8 is GONE) and bolds the password
     * label; false shows it (0 is VISIBLE) and bolds the code label.
     */
    override fun onModeChanged(firstModeSelected: Boolean) {
        super.onModeChanged(firstModeSelected)
        if (firstModeSelected) {
            secondModeView?.visibility = 8
            firstModeText?.typeface = Typeface.DEFAULT_BOLD
            secondModeText?.typeface = Typeface.DEFAULT
        } else {
            secondModeView?.visibility = 0
            firstModeText?.typeface = Typeface.DEFAULT
            secondModeText?.typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(activity)
        ActivityInitializer.setupStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.talvavan_login_one_key_tv).setOnClickListener { onActionClick(it) }
        view.findViewById<View>(R.id.talvavan_login_close_iv).setOnClickListener { onCloseClick(it) }
        // The "code" views are the second mode and the "password" label is the first, matching how
        // onModeChanged uses them.
        secondModeView = view.findViewById(R.id.talvavan_login_mode_code_layout)
        secondModeText = view.findViewById(R.id.talvavan_login_mode_code_tv)
        firstModeText = view.findViewById(R.id.talvavan_login_mode_password_tv)
    }
}
