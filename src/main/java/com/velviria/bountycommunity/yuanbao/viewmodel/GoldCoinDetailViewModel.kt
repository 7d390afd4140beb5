package com.velviria.bountycommunity.yuanbao.viewmodel

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem
import toast.ToastUtils
import user.UserManager

// ViewModel for the Gold Coin Detail screen.
// - Holds balance live data
// - Fetches detail records via coroutines and posts them to the list.
class GoldCoinDetailViewModel : BaseFastViewModel() {

    // Current coin balance text.
    var coinCount = MutableLiveData("")
        /**
         * Only this class can replace the LiveData object; outside code can still observe it or
         * set values on it.
         */
        private set

    // Balance and records are requested concurrently; the list is filled once both are done.
    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        doUILaunch {
            val coin = async { requestCoinCount(context!!) }
            val record = async { requestYuanBaoDetailData(currentPage) }

            // requestCoinCount returns Unit; the balance arrives through the repository callback,
            // not through this await.
            coin.await()

            val details = record.await()
            onLoadSuccess(details, Int.MAX_VALUE)
        }
    }

    /**
     * Updates stop once owner is destroyed; each call adds another observer on the same TextView.
     */
    fun addObserve(owner: LifecycleOwner, currentCoin: TextView) {
        coinCount.observe(owner, Observer { value ->
            // The TextView text updates when this value changes.
            currentCoin.text = value
        })
    }

    fun requestCoinCount(context: Context) {
        // Logged-out users get a toast and no request is made, so coinCount keeps its current
        // text.
        if (!UserManager.getInstance().isLogin) {
            ToastUtils.show(context, "请先登录")
            return
        }
        // A null balance is shown as "0.00".
        YuanBaoRepository.loadCoinBalance { _, balance ->
            coinCount.value = balance ?: "0.00"
        }
    }

    // Resumes with the fetched records, or an empty list when none are returned.
    private suspend fun requestYuanBaoDetailData(position: Int): List<CoinDetail> =
        suspendCancellableCoroutine { cont ->
            YuanBaoRepository.fetchDetails(1, position, 20) { details ->
                details?.let {
                    val copied = ArrayList<CoinDetail>()
                    for (detail in it) {
                        copied.add(detail)
                    }
                    cont.resume(it)
                } ?: cont.resume(emptyList())
            }
        }
}
