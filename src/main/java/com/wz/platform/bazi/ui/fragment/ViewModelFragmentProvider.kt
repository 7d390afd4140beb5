/*
 * Returns the same given Fragment on every call, as a no-argument function.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
