/*
 * Turns device sensor readings into compass azimuth, pitch and roll in degrees and pushes them to
 * registered listeners. The lifecycle drives it: onCreate picks a sensor source from a saved
 * preference, or by default the rotation vector with a fallback to accelerometer plus
 * magnetometer. onResume registers this object for that one source, and onPause unregisters it.
 * Each reading is shifted by a stored declination plus user offset and passed to orientation and
 * tilt listeners, and magnetic readings also report field strength. When no source exists, a
 * delayed main-thread task calls the overridable unsupported hook, and the companion stores the
 * sensor choice and offers a picker for it.
 */
package com.wz.platform.common.util

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.impl.BottomListPopupView
import com.wz.platform.base.util.PreferenceUtils
import toast.ToastUtils
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 根据可用的传感器计算方位角、俯仰角和横滚角，并通知监听者
 */
open class BaseCompassSensorManager(private val activity: Activity) : SensorEventListener,
    DefaultLifecycleObserver {

    private var sensorManager: SensorManager? = null
    private var rotationSensor: Sensor? = null
    private var orientationSensor: Sensor? = null
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    /**
     * Degrees added to every azimuth, set once in onCreate from the stored declination plus the
     * user offset.
     */
    private var declination = 0f
    /**
     * Latest rotation-vector reading; once it is non-null, updateOrientation builds the matrix
     * from it instead of the accelerometer/magnetometer pair.
     */
    private var rotationVector: FloatArray? = null
    /**
     * Result of initSensors; it gates registration in onResume and unregistration in onPause.
     */
    private var sensorsAvailable = false
    private var azimuth = 0f

    private var pitch = 0f
    private var roll = 0f

    /**
     * Smoothed readings: lowPassFilter updates these arrays in place and returns the same array,
     * so the reassignment keeps the reference.
     */
    private var accelerometerValues = FloatArray(3)
    private var magnetometerValues = FloatArray(3)
    private val orientationAngles = FloatArray(3)
    /**
     * Shared scratch buffer for copyEventValues, reused by every event that carries more than four
     * values.
     */
    private val eventValues = FloatArray(4)
    private val rotationMatrix = FloatArray(9)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A value of -1 means no saved choice, so initSensors selects sensors automatically.
     */
    private var sensorType = -1
    private val orientationListeners = mutableListOf<OrientationListener>()
    private val tiltListeners = mutableListOf<TiltListener>()
    private val magnitudeListeners = mutableListOf<MagnitudeListener>()

    fun interface OrientationListener {
        fun onOrientationChanged(azimuth: Float, pitch: Float, roll: Float)
    }

    fun interface TiltListener {
        fun onTiltChanged(azimuth: Float, angles: DoubleArray)
    }

    fun interface MagnitudeListener {
        fun onMagnitudeChanged(magnitude: Double)
    }

    fun addOrientationListener(listener: OrientationListener) {
        orientationListeners += listener
    }

    fun addMagnitudeListener(listener: MagnitudeListener) {
        magnitudeListeners += listener
    }

    fun addTiltListener(listener: TiltListener) {
        tiltListeners += listener
    }

    /**
     * Must run before onResume, which only registers the sensors chosen here. Returns false when
     * no usable source was found and schedules the unsupported notice.
     */
    open fun initSensors(): Boolean {
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorType = getSavedSensorType()
        // With no saved choice, the rotation vector is tried first, and the
        // accelerometer/magnetometer pair is looked up only when it is missing.
        if (sensorType == -1) {
            if (preferOrientationSensor()) {
                orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
            } else {
                rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                if (rotationSensor == null) {
                    accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                    magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                }
            }
        } else {
            selectSensor(sensorType)
        }
        // The pair counts as available only if both sensors exist, matching what onResume
        // registers.
        if (rotationSensor == null && orientationSensor == null && (accelerometer == null || magnetometer == null)) {
            scheduleUnsupportedCheck()
            return false
        }
        return true
    }

    /**
     * 默认是优先走旋转向量传感器
     */
    private fun preferOrientationSensor(): Boolean = false

    /**
     * Runs 1500 ms later on the main looper; showUnsupportedIfNeeded drops it if the activity is
     * finishing by then.
     */
    protected fun scheduleUnsupportedCheck() {
        handler.postDelayed({
            showUnsupportedIfNeeded(this)
        }, 1500)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        sensorsAvailable = initSensors()
        // Example: a stored declination of 3 and a user offset of 2 give 5; with no stored
        // declination only the offset 2 is used.
        val fdl = getLastDeclination()
        declination =
            fdl?.plus(getUserOffset()) ?: getUserOffset()

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Nothing was found, so nothing is registered; onPause skips unregistering for the same
        // reason.
        if (!sensorsAvailable) return
        val sManager = sensorManager ?: return
        val orientationSensor = orientationSensor
        // Priority is orientation, then rotation vector, then the pair, and only the first
        // available source is registered.
        if (orientationSensor != null) {
            sManager.registerListener(
                this,
                orientationSensor,
                SensorManager.SENSOR_DELAY_GAME
            )
            return
        }
        val rotationSensor = rotationSensor
        if (rotationSensor != null) {
            sManager.registerListener(
                this,
                rotationSensor,
                SensorManager.SENSOR_DELAY_GAME
            )
            return
        }
        val accelerometer = accelerometer
        val magnetometer = magnetometer
        // The pair path needs both sensors, because the rotation matrix is computed from both
        // readings.
        if (accelerometer == null || magnetometer == null) return
        sManager.registerListener(
            this,
            accelerometer,
            SensorManager.SENSOR_DELAY_GAME
        )
        sManager.registerListener(
            this,
            magnetometer,
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                // Rotation vectors are stored unfiltered; only the pair readings are smoothed.
                rotationVector = copyEventValues(event)
                updateOrientation()
            }
            Sensor.TYPE_ACCELEROMETER -> {
                accelerometerValues =
                    lowPassFilter(copyEventValues(event), accelerometerValues)
                updateOrientation()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                magnetometerValues =
                    lowPassFilter(copyEventValues(event), magnetometerValues)
                updateOrientation()
                // Field strength uses the raw event values, not the smoothed ones.
                notifyMagnitude(event)
            }
            Sensor.TYPE_ORIENTATION -> handleOrientationEvent(event)
        }
    }

    /**
     * Events with more than four values are cut to their first four and copied into the shared
     * buffer. Shorter arrays are returned as the event's own array.
     */
    private fun copyEventValues(event: SensorEvent): FloatArray {
        val values = event.values
        val len = values.size
        if (len > 4) {
            System.arraycopy(values, 0, eventValues, 0, 4)
            return eventValues
        }
        return values
    }

    /**
     * Exponential smoothing with factor 0.2: a previous value of 10 and an input of 20 give 10 +
     * 0.2 × 10 = 12. A null output returns the input unchanged.
     */
    private fun lowPassFilter(input: FloatArray, output: FloatArray?): FloatArray {
        if (output == null) {
            return input
        }
        val alpha = 0.2f
        val len = input.size
        for (i in 0..<len) {
            output[i] = output[i] + alpha * (input[i] - output[i])
        }
        return output
    }

    /**
     * Builds a rotation matrix from the latest readings, converts the orientation angles from
     * radians to degrees, stores them and notifies listeners.
     */
    private fun updateOrientation() {
        val rotationVector = rotationVector
        if (rotationVector != null) {
            SensorManager.getRotationMatrixFromVector(
                rotationMatrix,
                rotationVector
            )
        } else {
            SensorManager.getRotationMatrix(
                rotationMatrix,
                null,
                accelerometerValues,
                magnetometerValues
            )
        }
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        var yaw = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()
        val pitchAngle = Math.toDegrees(orientationAngles[1].toDouble()).toFloat()
        val rollAngle = Math.toDegrees(orientationAngles[2].toDouble()).toFloat()
        // getOrientation gives yaw in -180..180, so -30 becomes 330 to keep the azimuth in 0..360
        // before the offset.
        if (yaw < 0) yaw += 360f
        azimuth = applyOffset(yaw)
        pitch = pitchAngle
        roll = rollAngle
        notifyListeners()
    }

    /**
     * Not wrapped: an azimuth of 358 with a declination of 5 gives 363.
     */
    private fun applyOffset(value: Float): Float = value + declination

    private fun notifyListeners() {
        for (listener in orientationListeners) {
            listener.onOrientationChanged(azimuth, pitch, roll)
        }
        for (listener in tiltListeners) {
            // Tilt listeners get the sines of roll then pitch; a roll of 30° gives 0.5.
            listener.onTiltChanged(
                azimuth,
                doubleArrayOf(
                    sin(Math.toRadians(roll.toDouble())),
                    sin(Math.toRadians(pitch.toDouble()))
                )
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun handleOrientationEvent(event: SensorEvent) {
        val values = event.values
        if (values[0] < 0) values[0] += 360f
        if (values[0] > 360) values[0] -= 360f
        azimuth = applyOffset(values[0])
        pitch = values[1]
        roll = values[2]
        for (listener in orientationListeners) {
            listener.onOrientationChanged(azimuth, pitch, roll)
        }
        for (listener in tiltListeners) {
            listener.onTiltChanged(
                azimuth,
                doubleArrayOf(
                    sin(Math.toRadians(roll.toDouble())),
                    sin(Math.toRadians(pitch.toDouble()))
                )
            )
        }
    }

    private fun notifyMagnitude(event: SensorEvent) {
        val values = event.values
        // Euclidean length of the field vector: readings (3, 4, 0) give 5.
        val magnitude = sqrt(
            (values[0] * values[0] +
                    values[1] * values[1] +
                    values[2] * values[2]).toDouble()
        )
        for (listener in magnitudeListeners) {
            listener.onMagnitudeChanged(magnitude)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (sensorsAvailable) {
            // Unregistering by listener removes every sensor this object registered, whichever
            // source was chosen.
            sensorManager?.unregisterListener(this)
        }
    }

    /**
     * 显示传感器不支持的提示，子类可以重写此方法自定义实现
     */
    protected open fun showUnsupportedDialog() {
        ToastUtils.show(activity,"您的设备不支持陀螺仪无法使用该功能，您可以用家人或者朋友的手机试试。")
    }

    private fun showUnsupportedIfNeeded(manager: BaseCompassSensorManager) {
        // Skips the notice for a finishing activity, then runs the hook on the UI thread.
        if (manager.activity.isFinishing) return
        manager.activity.runOnUiThread {
            notifyUnsupported(manager)
        }
    }

    private fun notifyUnsupported(manager: BaseCompassSensorManager) {
        manager.showUnsupportedDialog()
    }

    /**
     * Either pair type selects both pair sensors. Any other saved value selects nothing, so
     * initSensors reports no source.
     */
    private fun selectSensor(type: Int) {
        when (type) {
            Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD -> {
                accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            }

            Sensor.TYPE_ROTATION_VECTOR -> rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            Sensor.TYPE_ORIENTATION -> orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        }
    }

    /**
     * sName is both the picker label and the lookup key for sensorTypeByName, and position is its
     * row index in showSensorPicker. The pair entry stores the accelerometer type.
     */
    enum class SensorType(
        val sName: String,
        val type: Int,
        val position: Int
    ) {
        DEFAULT_SENSOR_TYPE("默认传感器类型", -1, 0),
        ORIENTATION_SENSOR_TYPE("水平传感器类型（旧版API）", Sensor.TYPE_ORIENTATION, 1),
        ROTATION_VECTOR_SENSOR_TYPE("旋转向量传感器类型", Sensor.TYPE_ROTATION_VECTOR, 2),
        ACCELEROMETER_MAGNETIC_SENSOR_TYPE("加速度和磁场传感器类型", Sensor.TYPE_ACCELEROMETER, 3)
    }

    companion object {
        /**
         * Read only in initSensors, so a new choice applies from the next onCreate.
         */
        fun getSavedSensorType(): Int = PreferenceUtils.getInt("use_sensor_type", -1)

        fun getLastDeclination(): Float? {
            // A stored value equal to the 998f default is reported as null, meaning no declination
            // is saved.
            val value = PreferenceUtils.getFloat("get_last_declination", 998f)
            return if (value == 998f) null else value
        }

        fun getUserOffset(): Float = PreferenceUtils.getFloat("user_offset", 0f)

        /**
         * Maps a saved type to its picker row; a type that no entry has gives row 0, the default
         * entry.
         */
        private fun positionForType(type: Int): Int {
            var checkId = 0
            for (value in SensorType.entries.toTypedArray()) {
                if (type == value.type) {
                    checkId = value.position
                }
            }
            return checkId
        }

        /**
         * Matches by display label; a label that matches no entry gives DEFAULT_SENSOR_TYPE, whose
         * type -1 restores automatic selection.
         */
        private fun sensorTypeByName(name: String): SensorType {
            var value: SensorType = SensorType.DEFAULT_SENSOR_TYPE
            for (v in SensorType.entries.toTypedArray()) {
                if (name == v.sName) {
                    value = v
                }
            }
            return value
        }

        private fun onSensorSelected(context: Context, position: Int, text: String) {
            // The row index is not used; the type comes from the selected text alone.
            val type = sensorTypeByName(text).type
            saveSensorType(type)
            ToastUtils.show(context,"切换传感器类型成功，将会在重启软件之后生效")
        }

        fun saveSensorType(type: Int) {
            PreferenceUtils.putInt("use_sensor_type", type)
        }

        fun showSensorPicker(context: Context) {
            val popupView = BottomListPopupView(context, 0, 0)
            // The labels are listed in the same order as the position values, so the checked row
            // matches positionForType.
            val popupData = arrayOf(
                SensorType.DEFAULT_SENSOR_TYPE.sName,
                SensorType.ORIENTATION_SENSOR_TYPE.sName,
                SensorType.ROTATION_VECTOR_SENSOR_TYPE.sName,
                SensorType.ACCELEROMETER_MAGNETIC_SENSOR_TYPE.sName
            )
            popupView.setStringData(
                "选择传感器类型",
                popupData,
                intArrayOf()
            )
            popupView.setOnSelectListener { position, text ->
                onSensorSelected(context, position, text)
            }
            val checkId = positionForType(getSavedSensorType())
            popupView.setCheckedPosition(checkId)
            popupView.show()

        }
    }

    /**
     * Accessors that let subclasses read or replace the selected sensors and manager.
     */
    protected fun getAccelerometer(): Sensor? = accelerometer
    protected fun getMagnetometer(): Sensor? = magnetometer
    protected fun getOrientationSensor(): Sensor? = orientationSensor
    protected fun getRotationSensor(): Sensor? = rotationSensor
    protected fun getSensorManager(): SensorManager? = sensorManager
    protected fun setAccelerometer(sensor: Sensor?) { accelerometer = sensor }
    protected fun setMagnetometer(sensor: Sensor?) { magnetometer = sensor }
    protected fun setSensorManager(manager: SensorManager?) { sensorManager = manager }
}
