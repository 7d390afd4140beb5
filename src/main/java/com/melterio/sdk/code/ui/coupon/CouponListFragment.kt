/*
 * Lists one kind of coupon, chosen by the type argument: 1 loads usable, 2 used and 3 expired
 * coupons through CouponViewModel. onViewCreated reads the type, builds the list view and then
 * requests page 1. Later pages are requested by the list view's page-load callback, and every
 * response ends in showList.
 */
package com.melterio.sdk.code.ui.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.PrizeBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.viewModel.CouponViewModel
import com.melterio.sdk.widget.BaseListView

internal class CouponListFragment : Fragment() {

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so each tab has its own
     * CouponViewModel.
     */
    private val mCouponViewModel by lazy { ViewModelProvider(this).get(CouponViewModel::class.java) }

    private lateinit var baseListView: BaseListView
    private var type = 1

    companion object {
        fun newInstance(type: Int): CouponListFragment {
            val arguments = Bundle().apply {
                putInt("type", type)
            }
            // The type travels in the arguments so it survives the system recreating the fragment.
            return CouponListFragment().apply { setArguments(arguments) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be set, as newInstance does; a missing key falls back to 1.
        type = arguments?.getInt("type", 1)!!
        // initView must run first, because the response callback writes to baseListView, a
        // lateinit field.
        initView(view)
        loadInitialList()
    }

    private fun loadInitialList() {
        getList(1)
    }

    private fun initView(view: View) {
        baseListView = view.findViewById(R.id.baseListView)
        baseListView.adapter.apply {
            // PrizeBinder receives the type so rows can be drawn differently per tab.
            register(PrizeModel::class.java, PrizeBinder(requireActivity(), type))
        }
        baseListView.statusView.showLoading()
        baseListView.setOnPageLoadListener {
            getList(it)
        }
    }

    private fun getList(page: Int) {
        // A type outside 1 to 3 matches no branch, so no request is made and the loading state
        // stays.
        when (type) {
            1 -> mCouponViewModel.getUsableCoupon(page) { showList(it) }
            2 -> mCouponViewModel.getUsedCoupon(page) { showList(it) }
            3 -> mCouponViewModel.getExpiredCoupon(page) { showList(it) }
        }
    }

    private fun showList(model: HttpModel<HttpListModel<PrizeModel>>) {
        if (model.success() && model.data != null) {
            baseListView.setData(model.data!!.list)
        } else {
            baseListView.statusView.showError()
        }
    }

}
