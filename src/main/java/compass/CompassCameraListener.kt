/*
 * Extends CompassCallback with camera permission hooks. CompassCameraHelper.bindCamera binds the
 * compass sensors and, if the listener allows the camera, asks its permission launcher for CAMERA
 * with an explanation text, passing onPermissionGranted as the request callback.
 */
package compass

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.wz.platform.common.util.CompassSensorManager
import oms.mmc.actresult.launcher.RequestPermissionLauncher

/**
 * 指南针 实景与相机的绑定
 */
interface CompassCameraListener : CompassCallback {

    fun getPermissionLauncher(): RequestPermissionLauncher?

    fun onPermissionGranted()

    /**
     * 是否允许使用相机
     */
    fun isCameraAllowed(): Boolean

    object CompassCameraHelper {
        fun onBind(listener: CompassCameraListener) {

        }

        /**
         * 是否处于活动的使用绑定状态
         */
        fun isActive(listener: CompassCameraListener): Boolean = true

        fun bindCamera(listener: CompassCameraListener, activity: FragmentActivity?): CompassSensorManager? {
            // The permission request runs even when bind returned null for a null activity. A null
            // launcher skips the request.
            return CompassCallback.CompassBinder.bind(listener, activity).also {
                if (listener.isCameraAllowed()) {
                    listener.getPermissionLauncher()?.requestPermission(
                        Manifest.permission.CAMERA,
                        "具体功能：实景功能" +
                                "\n权限：%s权限" +
                                "\n用途：拍摄当前的位置内容，展示出来。"
                    ) {
                        listener.onPermissionGranted()
                    }
                }
            }
        }
    }
}
