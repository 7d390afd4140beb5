/*
 * Turns compass sensor readings into direction strings for a house-position screen and hands them
 * to a record-adding route. startCompass feeds each azimuth into updateDirections, which publishes
 * the angle and then builds up to four beans from the repository's compass list, reusing cached
 * beans keyed by identifier. From those beans it derives direction, openSmartCompassInfo and
 * facing. If the list is not loaded yet, TaskRunner loads it and SmartCompassCallback does the
 * same derivation. The repository's updating flag is set before this work and cleared at the end
 * of either path.
 */
package com.wz.platform.compass.modules.house.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.wz.platform.base.ext.runOnUi
import com.wz.platform.common.util.CompassSensorManager
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfo
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfoBean
import compass.data.TaskRunner
import compass.CompassRepository
import app.image.ImageCache
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.util.AppUtils
import app.route.ArouterNavigator

class HouseConfirmPositionViewModel : BaseViewModel() {

    /**
     * Holds the bitmap from loadHouseImage, always set on the UI thread.
     */
    val bitmapLiveData = MutableLiveData<Bitmap>()

    /**
     * Updated only when a full update finishes, while angleLiveData gets every azimuth, including
     * skipped ones.
     */
    val directionLiveData = MutableLiveData<String>()
    val angleLiveData = MutableLiveData<Float>()

    /**
     * These start empty and stay so until the first update completes; navigateToAddRecord sends
     * whatever they hold at the time.
     */
    var direction = ""
    var openSmartCompassInfo = ""
    var facing = ""


    private fun updateDirections(azimuth: Float) {
        // The angle is published before the busy check, so the display keeps turning even when the
        // direction work is skipped.
        angleLiveData.value = azimuth
        val rep = CompassRepository.getInstance()
        // Skips this reading while an earlier update or a pending list load still holds the flag.
        if (rep.isUpdating()) {
            return
        }
        rep.setUpdating(true)
        val compasses = rep.getCompassInfoList()

        // The list is not cached yet, so the flag stays set until SmartCompassCallback clears it,
        // and readings in the meantime only move the angle.
        if (compasses == null) {
            TaskRunner.load(
                SmartCompassCallback(
                    repository = rep,
                    repositoryB = rep,
                    limitToFour = true,
                    azimuth = azimuth,
                    model = this,
                    angle = azimuth
                )
            )
            return
        }

        val beans = mutableListOf<SmartCompassInfoBean>()

        for (compass in compasses) {

            // Stops once four beans are collected, so at most four are used.
            if (beans.size > 3) break

            val compassInfoBean = rep.getInfoBeanCache()[compass.identifier]
            val title = compass.title
            val itemPos = rep.calcItemPos(azimuth, compass)
            // Opposite bearing: 200 gives 20 and 90 gives 270, while exactly 180 gives 360.
            val itemLoc =
                rep.calcItemPos(if (azimuth > 180) azimuth - 180 else azimuth + 180, compass)
            val showUnlockBtn = !rep.isUnlocked()
            // A cached bean is updated in place, so the same object is reused for an identifier
            // across readings.
            val bean = if (compassInfoBean == null) {
                SmartCompassInfoBean(title, itemPos, itemLoc, showUnlockBtn).also {
                    rep.getInfoBeanCache()[compass.identifier] = it
                }
            } else {
                compassInfoBean.title = title
                compassInfoBean.itemPos = itemPos
                compassInfoBean.itemLoc = itemLoc
                compassInfoBean.isShowUnlockBtn = showUnlockBtn
                compassInfoBean
            }
            beans.add(bean)
        }

        // Second bean's itemPos followed by the first's, e.g. first "A" and second "B" give "BA";
        // with one bean only its itemPos, with none "".
        direction = "${beans.getOrNull(1)?.itemPos ?: ""}${beans.getOrNull(0)?.itemPos ?: ""}"
        openSmartCompassInfo =
            "${CompassRepository.getInstance().getFacingDirection(azimuth, beans.getOrNull(0)?.itemPos ?: "")}"
        // Fourth bean's itemPos, or empty when fewer than four beans exist.
        facing = "${beans.getOrNull(3)?.itemPos ?: ""}"

        directionLiveData.value = direction

        // Not reached on the load path; there the callback clears the flag instead.
        rep.setUpdating(false)

    }

    fun navigateToAddRecord() {
        val bundle = Bundle()
        bundle.putString("fangwei", direction)
        bundle.putString("chaoXiang", openSmartCompassInfo)
        bundle.putString("zuoXiang", facing)
        ArouterNavigator.navigate(
            "/house/add_record", bundle
        )
    }

    fun loadHouseImage(activity: Activity) {
        // Does not start a load for a destroyed activity.
        if (AppUtils.isContextDestroyed(activity)) return
        ImageCache.getInstance()
            .loadWithGlide(
                activity,
                "https://img.example/image/8d200b8e2da1c0469fc5a8ba51c6d5c6-1200x1200.png"
            ) { bitmap ->
                runOnUi {
                    bitmapLiveData.value = bitmap
                }
            }
    }

    /**
     * 启动罗盘
     */
    fun startCompass(activity: FragmentActivity?) {
        // With no activity, no sensor listener is started.
        activity ?: return
        CompassSensorManager(activity).apply {
            // Registering as an observer ties the sensor manager to the activity's lifecycle.
            activity.lifecycle.addObserver(this)
            addOrientationListener { azimuth, _, _ ->
                updateDirections(azimuth)
            }
        }
    }

    /**
     * Implements the function type so it can be passed to TaskRunner.load; azimuth and angle
     * receive the same reading.
     */
    private class SmartCompassCallback(
        private val repository: CompassRepository,
        private val repositoryB: CompassRepository,
        private val limitToFour: Boolean,
        private val azimuth: Float,
        private val model: HouseConfirmPositionViewModel,
        private val angle: Float
    ) : (List<SmartCompassInfo>) -> Unit {

        override fun invoke(infoList: List<SmartCompassInfo>) {
            // Caching the list makes later readings take the direct path in updateDirections.
            repository.setCompassInfoList(infoList)

            val newList = mutableListOf<SmartCompassInfoBean>()
            for (info in infoList) {
                // When the flag is true, the list is capped at four beans, as on the direct path.
                if (limitToFour && newList.size > 3) break
                var bean = repositoryB.getInfoBeanCache()[info.identifier]
                if (bean == null) {
                    bean = SmartCompassInfoBean(
                        info.title,
                        repositoryB.calcItemPos(azimuth, info),
                        repositoryB.calcItemPos(
                            azimuth + if (azimuth > 180) -180 else 180,
                            info
                        ),
                        !repositoryB.isUnlocked()
                    )
                    repositoryB.getInfoBeanCache()[info.identifier] = bean
                } else {
                    bean.title = info.title
                    bean.itemPos = repositoryB.calcItemPos(azimuth, info)
                    bean.itemLoc = repositoryB.calcItemPos(
                        azimuth + if (azimuth > 180) -180 else 180,
                        info
                    )
                    bean.isShowUnlockBtn = !repositoryB.isUnlocked()
                }
                newList.add(bean)
            }
            model.direction =
                "${newList.getOrNull(1)?.itemPos ?: ""}${newList.getOrNull(0)?.itemPos ?: ""}"
            model.openSmartCompassInfo =
                "${CompassRepository.getInstance().getFacingDirection(angle, newList.getOrNull(0)?.itemPos ?: "")}"
            model.facing = "${newList.getOrNull(3)?.itemPos ?: ""}"

            // Same derivation as updateDirections, using the reading that triggered the load.
            model.directionLiveData.value = model.direction

            // Clears the flag that updateDirections left set before the load.
            repositoryB.setUpdating(false)
        }
    }

    companion object

}
