/*
 * Wraps one fixed fragment as a function returning that same instance each call.
 */
package com.wz.platform.home.ui.fragment

import androidx.fragment.app.Fragment

class PrimaryViewModelFragmentSource(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
