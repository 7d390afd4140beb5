package com.wz.platform.compass.common.fragment

import android.Manifest
import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.common.util.CompassSensorManager
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fast.base.BaseFastFragment

/**
 * Base of the compass pages that need no purchase: the page's sensor manager (orientationManager)
 * runs with the page's view and reports the heading with the two tilts (onOrientationChanged) and
 * the heading with the bubble position (onPositionChanged). With autoRequestPermission() the page
 * asks for the location once, to correct the heading by the local magnetic declination.
 */
abstract class AbsOeientationPositionFragmentWithoutPayable<T : ViewBinding> : BaseFastFragment<T>() {

    var orientationManager: BaseCompassSensorManager? = null
        private set

    /** Heading (degrees from north), left-right tilt and front-back tilt, in degrees. */
    abstract fun onOrientationChanged(azimuth: Float, horizontal: Float, vertical: Float)

    /** Heading with the bubble position: the sines of the two tilts. */
    open fun onPositionChanged(azimuth: Float, position: DoubleArray) {}

    open fun initViews() {}

    override fun initData() {}

    open fun getPermissionLauncher(): RequestPermissionLauncher? = null

    open fun autoRequestPermission(): Boolean = true

    open fun isPayRequired(): Boolean = false

    open fun onSensorUnavailable() {}

    open fun onPermissionDenied() {}

    open fun onLocationFailed() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val manager = CompassSensorManager(requireActivity())
        manager.addOrientationListener { azimuth, pitch, roll ->
            onOrientationChanged(azimuth, roll, pitch)
        }
        manager.addTiltListener { azimuth, angles ->
            onPositionChanged(azimuth, angles)
        }
        orientationManager = manager
        // The page's views may attach to the manager, so they are set up once it stands.
        initViews()
        viewLifecycleOwner.lifecycle.addObserver(manager)
        if (!hasCompassSensors()) onSensorUnavailable()
        if (autoRequestPermission()) requestLocation()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun hasCompassSensors(): Boolean {
        val sensors = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        @Suppress("DEPRECATION")
        return sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null ||
            sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null ||
            (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null &&
                sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null)
    }

    private fun requestLocation() {
        val launcher = getPermissionLauncher()
        if (launcher == null) {
            onPermissionDenied()
            return
        }
        launcher.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "具体功能：罗盘\n权限：%s权限\n用途：按所在地校正磁偏角。") {
            saveDeclination()
        }
    }

    /** Stores the declination at the last known location, which the sensor manager adds to the heading. */
    private fun saveDeclination() {
        val location = lastLocation()
        if (location == null) {
            onLocationFailed()
            return
        }
        val field = GeomagneticField(
            location.latitude.toFloat(), location.longitude.toFloat(),
            location.altitude.toFloat(), System.currentTimeMillis()
        )
        PreferenceUtils.putFloat("get_last_declination", field.declination)
    }

    private fun lastLocation(): Location? {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}
