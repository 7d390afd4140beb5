/*
 * Shows a paged list of NormalQuickInfoModel rows from a fragment-scoped OrderViewModel. It uses
 * the same layout and flow as the order list, but its binder takes no row callback. The first page
 * and every later page are requested through getScOrderList, and results arrive on scOrderList. A
 * result that is unsuccessful or has null data, or any error event, switches the status view to
 * its error state.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.ScOrderBinder
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.viewModel.OrderViewModel
import com.melterio.sdk.widget.BaseListView

class ScOrderListFragment : Fragment() {
    private val viewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }


    private fun initData() {
        // viewLifecycleOwner throws IllegalStateException if the view has not been created.
        viewModel.scOrderList.observe(viewLifecycleOwner, Observer {
            if (it.success() && it.data != null) {
                baseListView.setData(it.data!!.list)
            } else {
                baseListView.statusView.showError()
            }
        })
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer {
            baseListView.statusView.showError()
        })
        // Pages start at 1, and later page numbers come from the page-load listener set in
        // initView.
        viewModel.getScOrderList(1)
    }


    private lateinit var baseListView: BaseListView
    private fun initView(view: View) {
        baseListView = view.findViewById(R.id.baseListView)
        baseListView.adapter.register(
            NormalQuickInfoModel::class.java,
            ScOrderBinder(requireActivity())
        )
        baseListView.statusView.showLoading()

        baseListView.setOnPageLoadListener {
            viewModel.getScOrderList(it)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here because the observers set up in initData use the lateinit
        // baseListView that initView assigns.
        initView(view)
        initData()
    }
}
