package com.wz.platform.home.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.code.item.PrizeBinder
import com.melterio.sdk.code.model.http.PrizeModel
import com.talvavan.pay.model.CouponModel
import com.wz.platform.home.R
import com.wz.platform.home.viewmodel.CouponListViewModel

/**
 * One tab of CouponListPagerActivity: the user's coupons of one status (0 usable, 1 used,
 * 2 expired), the consult coupons first and then the pay coupons, as CouponListViewModel loads
 * them; the empty tip when there are none.
 */
class CouponListSingleStatusFragment : Fragment() {

    companion object {
        fun newInstance(status: Int): CouponListSingleStatusFragment =
            CouponListSingleStatusFragment().apply { arguments = Bundle().apply { putInt("status", status) } }
    }

    private val viewModel: CouponListViewModel by viewModels()
    private val adapter = MultiTypeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coupon_list_single_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = requireArguments().getInt("status")
        viewModel.couponStatus = status
        // PrizeBinder numbers the same states from 1
        adapter.register(PrizeModel::class.java, PrizeBinder(requireActivity(), status + 1))
        adapter.register(CouponModel::class.java, CouponItem())
        view.findViewById<RecyclerView>(R.id.vCouponList).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        viewModel.updateTimeLiveData.observe(viewLifecycleOwner) {
            val items = viewModel.prizeListLiveData.value?.list.orEmpty() + viewModel.couponListLiveData.value.orEmpty()
            adapter.items = items
            adapter.notifyDataSetChanged()
            view.findViewById<View>(R.id.vCouponListEmpty).isVisible = items.isEmpty()
        }
        viewModel.getData {}
    }

    /** A pay coupon: what it saves, its name and until when it holds. */
    private inner class CouponItem : ItemViewBinder<CouponModel, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_coupon_list_single_status, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: CouponModel) {
            val row = holder.itemView
            row.findViewById<TextView>(R.id.vCouponItemAmount).text = "¥" + viewModel.formatAmount(item.save.toString())
            row.findViewById<TextView>(R.id.vCouponItemName).text = item.name
            row.findViewById<TextView>(R.id.vCouponItemTime).text = getString(R.string.coupon_item_expired_at, item.expiredAt.orEmpty())
        }
    }
}
