/*
 * Shows a paged list of orders from a fragment-scoped OrderViewModel in a BaseListView. initView
 * registers the row binder, shows the loading state and routes page loads to getOrderList.
 * initData then observes the order list and the error event and requests page 1. A successful
 * result with data fills the list, while a failed result, null data or any error event shows the
 * error state.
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
import com.melterio.sdk.code.item.OrderBinder
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.code.viewModel.OrderViewModel
import com.melterio.sdk.widget.BaseListView

class OrderListFragment : Fragment() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }


    private fun initData() {

        // Observers live as long as this fragment's view.
        viewModel.orderList.observe(viewLifecycleOwner, Observer {
            if (it.success() && it.data != null) {
                baseListView.setData(it.data!!.list)
            } else {
                baseListView.statusView.showError()
            }
        })
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer {
            baseListView.statusView.showError()
        })
        viewModel.getOrderList(1)

    }


    private lateinit var baseListView: BaseListView
    private fun initView(view: View) {
        baseListView = view.findViewById(R.id.baseListView)
        // The binder's callback gets a row position and a room id. It removes the row from items
        // and notifies the adapter before it calls delRoom, so the list changes without waiting on
        // that call.
        baseListView.adapter.register(
            OrderResult::class.java,
            OrderBinder(activity!!) { position, roomId ->
                baseListView.items.removeAt(position)
                baseListView.adapter.notifyItemRemoved(position)
                viewModel.delRoom(roomId) {
                }
            }
        )
        baseListView.statusView.showLoading()
        baseListView.setOnPageLoadListener {
            viewModel.getOrderList(it)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because the observers in initData read the lateinit
        // baseListView, which would throw if it were still unset.
        initView(view)
        initData()
    }
}
