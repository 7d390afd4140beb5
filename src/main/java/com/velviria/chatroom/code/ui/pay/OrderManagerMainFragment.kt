package com.velviria.chatroom.code.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import me.yokeyword.fragmentation.SupportFragment

/**
 * The private consult orders: the order list of every status (OrderManagerFragment), with the
 * arguments the page was opened with (STATUS picks one status).
 */
class OrderManagerMainFragment : SupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val list = OrderManagerFragment().apply { arguments = this@OrderManagerMainFragment.arguments }
            childFragmentManager.beginTransaction().add(view.id, list).commitNow()
        }
    }
}
