/*
 * Gives a producer function that returns the Fragment passed to its constructor on every call.
 */
package com.wz.platform.home.ui.fragment

import androidx.fragment.app.Fragment

class HomeArchiveDefaultFragmentProducer(private val fragment: Fragment) : Function0<Fragment>{

    override fun invoke(): Fragment {
       // 直接返回当前的 Fragment 实例
        return fragment
    }
}
