/*
 * Shows a bottom popup that lists a teacher's services for the given uid, shows the price of the
 * selected service and places an order for it. onCreate sets up a list binder, the order button
 * and observers on ChatViewModel live data, then asks for the service list. When the list arrives,
 * the first item is selected and its price is fetched, and tapping another item does the same. The
 * order button creates an order for selectedId, and the result's trade number goes to the SDK
 * listener's startPayment. selectedId is the state that links list selection, price requests and
 * order creation.
 */
package com.melterio.sdk.code.dialog

import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.common.setClickAction
import app.util.StyledStringBuilder
import com.lxj.xpopup.core.BottomPopupView
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.TeacherServerBinder
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.widget.BaseListView

class TeacherServerListDialog(private val activity: FragmentActivity,
                              private val uid: String) : BottomPopupView(activity) {


    private var loadingController: WaitLoadingController? = WaitLoadingController(activity, activity)
    /**
     * Id of the highlighted service; it stays null until a list with an id-bearing first item
     * arrives, and while null the order button does nothing.
     */
    private var selectedId: String? = null
    private val viewModel: ChatViewModel = ChatViewModel()

    /**
     * Builds the tip, the final price (highlight colour, 1.8x) and the unit (1.2x). If the
     * original differs, it appends the original price and unit in grey, struck through. For
     * example, final "80" and original "100" shows both prices, while "80" and "80" shows only 80.
     * Two nulls count as equal, so no struck part is added.
     */
    private fun buildPriceSpan(finalPrice: String?, original: String?): StyledStringBuilder {

        val builder = StyledStringBuilder()
                .append(activity.resources.getString(R.string.chat_need_pay_tip))
                .appendSpans(finalPrice, ForegroundColorSpan(activity.resources.getColor(R.color.c_ffb30b)), RelativeSizeSpan(1.8f))
                .append(" ")
                .appendSpans(activity.resources.getString(R.string.chat_service_price_unit), ForegroundColorSpan(activity.resources.getColor(R.color.c_ffb30b)), RelativeSizeSpan(1.2f))
        // Plain string equality, so "80" and "80.0" count as different and both are shown.
        if (finalPrice != original) {
            builder
                    .append(" ")
                    .appendSpans(original, ForegroundColorSpan(resources.getColor(R.color.c_666666)), RelativeSizeSpan(1f), StrikethroughSpan())
                    .append(" ").appendSpans(activity.resources.getString(R.string.chat_service_price_unit), ForegroundColorSpan(resources.getColor(R.color.c_666666)), RelativeSizeSpan(1f), StrikethroughSpan())
        }
        return builder
    }

    override fun onCreate() {
        super.onCreate()
        val baseListView = this.findViewById<BaseListView>(R.id.baseListView)
        val tv_service_price = this.findViewById<TextView>(R.id.tv_service_price)
        val tv_order_now: TextView = this.findViewById(R.id.tv_order_now)

        // Pull-to-refresh and load-more are off because the list is filled once, by the
        // service-list observer.
        baseListView.refreshLayout.setEnableRefresh(false)
        baseListView.refreshLayout.setEnableLoadMore(false)
        baseListView.statusView.showLoading()
        baseListView.adapter.register(TeacherServiceResult::class.java, TeacherServerBinder {
            // Re-tapping the selected item returns early, so no duplicate price request is sent.
            if (this.selectedId == it.id) {
                return@TeacherServerBinder
            }
            selectedId = it.id
            selectedId?.let { serviceId -> viewModel.getTeacherServerPrice(serviceId, this.uid) }
            // Only the tapped item stays selected and all others are cleared, so the whole list is
            // redrawn because several rows may change.
            baseListView.items.forEach { item ->
                if (item is TeacherServiceResult) {
                    item.isSelect = selectedId == item.id
                }
            }
            baseListView.adapter.notifyDataSetChanged()
        })
        tv_order_now.setClickAction {
            // The loading dialog shows only when an order request is sent, and is dismissed by
            // the createOrderLiveData or errorLiveData observer.
            this@TeacherServerListDialog.selectedId?.let { serviceId ->
                this.loadingController?.show()
                this@TeacherServerListDialog.viewModel.createOrder(serviceId,
                        this@TeacherServerListDialog.uid
                )
            }
        }

        // Only a successful result touches the list; an unsuccessful one leaves the loading state
        // as it was.
        viewModel.teacherServiceListLiveData.observe(this.activity) { result: HttpModel<HttpListModel<TeacherServiceResult>> ->
            if (result.success()) {
                result.data?.let {
                    // The first item is flagged before setData so it renders highlighted. If its
                    // id is null, it still shows as selected, but selectedId stays null and no
                    // price is requested.
                    it.list.firstOrNull()?.isSelect = true
                    baseListView.setData(it.list)

                    if (it.list.size > 0) {
                        it.list[0].id?.let { id ->
                            selectedId = id
                            viewModel.getTeacherServerPrice(selectedId!!, this@TeacherServerListDialog.uid)
                        }
                    }
                }
            }
        }

        // 服务定价
        viewModel.serverPriceLiveData.observe(this.activity) { result: HttpModel<ServerPriceResult> ->
            if (result.success()) {
                // The text changes only on success; a failed price request keeps the previous
                // text.
                tv_service_price.text = buildPriceSpan(finalPrice = result.data?.finalPrice, original = result.data?.orderAmount)
            }
        }

        // The loader is dismissed for every result, but payment starts only on success, with
        // outTradeNo passed even when data is absent.
        viewModel.createOrderLiveData.observe(this.activity) { result: HttpModel<CreateOrderResult> ->
            this.loadingController?.dismiss()
            if (result.success()) {
                MelteRioSdk.listener?.startPayment(getActivityContext(), result.data?.outTradeNo)
            }
        }

        // Dismisses the loader for failures reported as throwables rather than as unsuccessful
        // results.
        viewModel.getErrorEvent().observe(activity, Observer<Throwable> { t: Throwable ->
            this.loadingController?.dismiss()
        })

        // Called last so that every observer is registered before any result can arrive.
        viewModel.getTeacherServerList(uid)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.chat_teacher_server_list_dialog
    }

    /**
     * Exposes the host activity; here it is used as the context for startPayment.
     */
    fun getActivityContext(): FragmentActivity {
        return activity
    }
}
