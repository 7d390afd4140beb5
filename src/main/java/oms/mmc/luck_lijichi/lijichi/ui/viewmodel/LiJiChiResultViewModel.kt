/*
 * Fetches the unfiltered compass list by suspending on ImageLoader's callback and passes it to
 * dataCallback. checkSettlement forwards only true values from the settlement observer.
 */
package oms.mmc.luck_lijichi.lijichi.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import callback.Callback
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.pay.user.SettlementManager
import app.image.ImageLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import kotlin.coroutines.resume

/**
 * 立极尺结果页面的 ViewModel
 */
class LiJiChiResultViewModel : BaseViewModel() {
    var dataCallback: ((List<Any>) -> Unit)? = null

    fun checkSettlement(owner: LifecycleOwner, callback: Callback<Unit>) {
        SettlementManager.getInstance()
            .observeRecord(
                "wanzong_dorrorel",
                owner,
                Observer {
                    // A false emission is ignored, so callback runs only when the observed value
                    // is true.
                    if (it) {
                        callback.invoke()
                    }
                }
            )
    }

    fun loadCompassData() {
        doUILaunch{
            // The await suspends until requestCompassList returns, so the steps run in sequence.
            val result = async {
                // 获取尺子数据
                requestCompassList()
            }.await()

            // Unlike the introduction screen, the list goes out without type filtering. It is lost
            // if dataCallback is still null.
            dataCallback?.invoke(result)
        }
    }

    /**
     * 获取尺子列表
     */
    private suspend fun requestCompassList(): List<CompassBean> {
        return suspendCancellableCoroutine { continuation ->
            ImageLoader.getInstance().requestCompassList(
                "1",
                LiJiChiResultViewModel.CompassListCallback(continuation)
            )
        }
    }

    private class CompassListCallback(
        private val continuation: CancellableContinuation<List<CompassBean>>
    ) : (List<CompassBean>) -> Unit {

        override fun invoke(compassList: List<CompassBean>) {
            // Skips resuming after cancellation or a previous resume, so repeated callbacks cannot
            // resume the continuation twice.
            if (continuation.isActive) {
                continuation.resume(compassList)
            }
        }
    }
}
