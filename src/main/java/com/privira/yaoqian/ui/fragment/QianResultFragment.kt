/*
 * Shows the result for a drawn lot, either at once when the arguments mark it as paid or after a
 * successful payment. initView reads the lot index and paid flag from the fragment arguments and
 * wires the three buttons. setData then prepares the view model and loads data, and reveals the
 * result in its callback if the lot is already paid. Activity results go to the payment handler
 * with this fragment as listener.
 */
package com.privira.yaoqian.ui.fragment

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.fragment.app.viewModels
import com.privira.yaoqian.R
import com.privira.yaoqian.ui.activity.YaoQianMainActivity
import com.privira.yaoqian.ui.dialog.QianDetailPayDialog
import com.privira.yaoqian.viewmodel.JieQianResultViewModel
import vendor.pay.core.PayResultListener as PayCallback
import vendor.pay.core.PayResultHandler as PayHelper
import toast.ToastUtils
import feature.qian.core.databinding.FragmentQianResultBinding
import lib.app.core.base.BaseBindingFragment
import lib.app.core.binding.BindingConfig
import com.talvavan.pay.model.PayOrderModel

/**
 * 详情界面 Fragment
 */
class QianResultFragment : BaseBindingFragment<FragmentQianResultBinding>(), PayCallback {

    private val resultViewModel by viewModels<JieQianResultViewModel>()

    /**
     * Set once from the arguments in initView and read in the load callback; a later reveal
     * through onPaySuccess leaves it unchanged.
     */
    private var isPaid: Boolean = false

    override fun createViewBinding(): FragmentQianResultBinding {
        return FragmentQianResultBinding.inflate(layoutInflater)
    }

    override fun getBindingConfig(): BindingConfig {
        return BindingConfig(resultViewModel)
    }

    override fun initView() {

        // -1 marks invalid data: it comes up when there is no arguments bundle or when -1 was
        // stored under the key.
        val qianIndex = arguments?.getInt("qianIndex") ?: -1
        isPaid = arguments?.getBoolean("isPaid", false) ?: false
        if (qianIndex == -1) {
            ToastUtils.show(context, R.string.qianresult_data_error)
            activity?.finish()
            return
        } else {
            resultViewModel.qianIndex = qianIndex
        }

        viewBinding.payButton.setOnClickListener { view -> onPayClick(view) }
        viewBinding.retryButton.setOnClickListener { view -> onRetryClick(view) }
        viewBinding.homeButton.setOnClickListener { view -> onHomeClick(view) }
    }

    //付费解签
    private fun onPayClick(view: View) {
        showPayDialog()
    }

    //重抽一次
    private fun onRetryClick(view: View) {
        resultViewModel.drawAgain()
    }

    //回到首页
    private fun onHomeClick(view: View) {
        val intent = Intent(context, YaoQianMainActivity::class.java)
        startActivity(intent)
    }

    override fun setData() {
        super.setData()
        resultViewModel.context = context
        resultViewModel.bindPlayer()
        // The reveal runs inside the load callback, not straight after the call.
        resultViewModel.loadData {
            if (isPaid) {
                showResultView()
            }
        }
    }

    private fun showPayDialog() {
        activity?.let { act ->
            QianDetailPayDialog(act) {
                // The dialog only starts payment through its confirm callback; the result arrives
                // later through onActivityResult.
                resultViewModel.startPay(act)
            }.showDialog()
        }
    }

    override fun onPayFailed(result: PayOrderModel?) {
    }

    override fun onPaySuccess(result: PayOrderModel?) {
        // A null anywhere in the chain, or an empty product list, gives null, so nothing is
        // revealed.
        val productId = result?.products?.list?.getOrNull(0)?.id
        // Only this one fixed product id reveals the result; any other successful order leaves the
        // view unchanged.
        if (productId == "100390025") {
            showResultView()
        }
    }

    /**
     * Replaces the pay button with the retry button, shows the result layout and starts the frame
     * animation if the image's drawable is one.
     */
    private fun showResultView() {
        viewBinding.payButton.visibility = View.GONE
        viewBinding.retryButton.visibility = View.VISIBLE
        viewBinding.resultLayout.visibility = View.VISIBLE
        val drawable = viewBinding.animImage.drawable
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The handler receives every activity result, with this fragment passed as the listener
        // for the payment outcome.
        PayHelper.handleActivityResult(requestCode, resultCode, data, this)
    }

    override fun onDestroy() {
        // Stopped before super.onDestroy so the frame animation does not keep running after the
        // fragment is gone.
        val drawable = viewBinding.animImage.drawable
        if (drawable is AnimationDrawable) {
            drawable.stop()
        }
        super.onDestroy()
    }
}
