/*
 * Receives compass sensor data. CompassBinder creates a CompassSensorManager for an activity,
 * routes its orientation and tilt listeners to the callback, and adds the manager as an observer
 * of the activity lifecycle.
 */
package compass

import androidx.fragment.app.FragmentActivity
import com.wz.platform.common.util.CompassSensorManager

interface CompassCallback {

    fun onPosition(position: Float, arr: DoubleArray)

    fun onOrientation(orientationX: Float, orientationY: Float, orientationZ: Float)


    object CompassBinder {

        fun bind(callback: CompassCallback, activity: FragmentActivity?): CompassSensorManager? {
            activity?.let {
                return CompassSensorManager(it).apply {
                    addOrientationListener { azimuth, pitch, roll ->
                        callback.onOrientation(azimuth, pitch, roll)
                    }
                    addTiltListener { height, pos ->
                        callback.onPosition(height, pos)
                    }
                    it.lifecycle.addObserver(this)
                }
            }
            // A null activity gives null, and no sensor manager is created.
            return null
        }
    }


}
