/*
 * Builds the list data for the introduction screen. loadCompassData suspends until ImageLoader's
 * callback delivers the compass list, keeps only types "1" and "2", and publishes them in
 * compassData. It then assembles the banner entries and, unless gated, a title and compass-list
 * entry, and hands everything to dataCallback. cacheFirstCompass reads compassData, so it saves
 * nothing until loadCompassData has stored a non-empty list. checkSettlement registers an Observer
 * with owner for the settlement record under a fixed key.
 */
package oms.mmc.luck_lijichi.lijichi.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cache.CompassCacheManager
import callback.Callback
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseTitleBean
import com.wz.platform.pay.user.SettlementManager
import app.image.ImageLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.luck_lijichi.lijichi.model.bean.LiJiChiIntroductionBannerBean
import oms.mmc.luck_lijichi.lijichi.model.bean.LiJiChiRvBean
import app.status.PaidStatusManager
import kotlin.coroutines.resume

/**
 * 立极尺说明页面的 ViewModel
 */
class LiJiChiIntroductionViewModel : BaseViewModel() {

    val compassData = MutableLiveData<List<CompassBean>>()
    /**
     * Read only when the coroutine finishes, so it must be set before loadCompassData runs, or the
     * assembled list is dropped.
     */
    var dataCallback: ((List<Any>) -> Unit)? = null

    fun checkSettlement(owner: LifecycleOwner, callback: Callback<Unit>) {
        SettlementManager.getInstance()
            .observeRecord(
                "wanzong_dorrorel",
                owner,
                Observer {
                    // Fires on every emitted value, whatever it is, unlike the result screen,
                    // which reacts only to true.
                    callback.invoke()
                }
            )
    }

    fun loadCompassData() {
        doUILaunch {
            // 获取尺子数据
            val compassList = requestCompassList()

            val dataList = mutableListOf<Any>()
            // For types "1", "3", "2", the first and third entries are kept and the "3" entry is
            // discarded.
            val validCompassList = compassList.filter { 
                it.type == "1" || it.type == "2" 
            }
            
            // 更新 LiveData
            compassData.value = validCompassList

            // Banner 数据组装
            val uploadBean = LiJiChiIntroductionBannerBean(
                R.drawable.lijichi_upload_picture,
                "upload"
            )
            val cameraBean = LiJiChiIntroductionBannerBean(
                R.drawable.lijichi_take_photo,
                "take_photo"
            )
            val historyBean = LiJiChiIntroductionBannerBean(
                R.drawable.lijichi_history_record,
                "history"
            )

            // The order of these adds is the display order: upload, take photo, history, then the
            // optional title and compass list.
            dataList.add(uploadBean)
            dataList.add(cameraBean)
            dataList.add(historyBean)

            val checkComplete = AppCheckConfig.checkConfig()

            // If the account is whitelisted or checkConfig passes while PaidStatusManager reports
            // locked, only the three banners are sent. For example, a whitelisted but locked
            // account gets no title and no compass list.
            val isCurrentAccountWhitelisted = AppCheckConfig.isCurrentAccountWhitelisted()
            // 羅盤列表
            if ((isCurrentAccountWhitelisted || checkComplete) && !PaidStatusManager.getInstance().isUnlocked()) {
                // 上述條件成立且未解鎖時，不顯示羅盤列表和標題
            } else {
                // checkComplete is passed into the row bean together with the filtered list.
                val compassListRv = LiJiChiRvBean(
                    checkComplete,
                    validCompassList
                )
                val compassChooseTitleBean = CompassChooseTitleBean("高清立极尺")
                dataList.add(compassChooseTitleBean)
                dataList.add(compassListRv)
            }


            // 回调数据
            dataCallback?.invoke(dataList)
        }
    }

    fun cacheFirstCompass(){
        // Saves only when no compass image is stored yet, so an earlier choice is never
        // overwritten. getOrNull(0) makes an empty or not-yet-loaded list save nothing.
        if (TextUtils.isEmpty(CompassCacheManager.getInstance().getSavedCompassImg())) {
            val firstCompass = compassData.value?.getOrNull(0)
            if (firstCompass != null) {
                CompassCacheManager.getInstance()
                    .saveCompass(
                        firstCompass.img,
                        firstCompass.tag,
                        firstCompass.typeToInt(),
                        firstCompass.model
                    )
            }
        }
    }

    /**
     * 获取尺子列表
     */
    private suspend fun requestCompassList(): List<CompassBean> {
        // Suspends until the callback resumes it. If ImageLoader never calls back, the coroutine
        // stays suspended until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            ImageLoader.getInstance().requestCompassList(
                "1",
                CompassListCallback(continuation)
            )
        }
    }

    private class CompassListCallback(
        private val continuation: CancellableContinuation<List<CompassBean>>
    ) : (List<CompassBean>) -> Unit {

        override fun invoke(compassList: List<CompassBean>) {
            // isActive is false after cancellation or an earlier resume, so a late or repeated
            // callback is ignored instead of resuming twice.
            if (continuation.isActive) {
                continuation.resume(compassList)
            }
        }
    }
}
