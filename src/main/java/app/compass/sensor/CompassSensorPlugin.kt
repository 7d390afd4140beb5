/*
 * Bridges Android motion sensors to Flutter. Method-channel calls start or stop a geomagnetic
 * listener and an orientation listener. Each reading that reaches onSensorChanged becomes a map
 * pushed through the event-channel sink. The sensor manager is fetched lazily from the attached
 * activity, so start calls made before an activity is attached do nothing but still report
 * success. Two listening flags keep each listener registered at most once and let the stop methods
 * unregister only what was registered. Readings that arrive while no Dart listener holds the sink
 * are dropped.
 */
package app.compass.sensor

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlin.math.sqrt

/**
 * CompassSensorPlugin
 */
class CompassSensorPlugin : FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler, SensorEventListener, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel
    /**
     * Set by onListen and cleared by onCancel; every emit method reaches it through a safe call,
     * so readings taken while it is null are discarded.
     */
    private var eventSink: EventChannel.EventSink? = null
    /**
     * The only source of the sensor service in getSensorManager; it is null outside activity
     * attachment.
     */
    private var activity: Activity? = null

    /**
     * Cached after the first non-null lookup, so it outlives an activity detach and later stop
     * calls can still unregister through it.
     */
    private var sensorManager: SensorManager? = null
    // 设备方向感测器 Sensor.TYPE_ORIENTATION
    private var orientationSensor: Sensor? = null
    // 设备旋转角度感测器 Sensor.TYPE_ROTATION_VECTOR
    private var rotationVectorSensor: Sensor? = null
    /**
     * True only after registerListener has returned for the orientation sensor; it guards against
     * double registration and gates stopOrientationListening.
     */
    private var orientationListening: Boolean = false

    // 地磁感测器
    private var magneticSensor: Sensor? = null
    /**
     * Plays the same role as orientationListening, but for the magnetic sensor.
     */
    private var magneticListening: Boolean = false

    // 设备旋转角度值存在
    private var rotationValues: FloatArray? = null

    // 定义传感器感应速率(延迟)
    private val sensorDelay = SensorManager.SENSOR_DELAY_GAME
    // 设备方向角度值缓存
    private val orientationAngles = FloatArray(3)
    // 设备旋转角度值存取(储存数量四个变数)
    private val rotationVectorBuffer = FloatArray(4)
    // 旋转矩阵
    private val rotationMatrix = FloatArray(9)

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * The event channel carries the sensor readings, while the method channel carries only start
     * and end commands; both names must match the Dart side.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter.sensor.compass")
        //注册监听
        channel.setMethodCallHandler(this)
        //事件通道用于回调数据给Flutter
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "flutter.sensor.compass.event")
        //注册监听
        eventChannel.setStreamHandler(this)
    }

    /**
     * Stops both listeners so the sensor manager no longer calls back into this instance once the
     * engine is gone.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        //取消监听以避免引用泄露
        channel.setMethodCallHandler(null)
        /// function to stop listening
        stopOrientationListening()
        stopMagneticListening()
    }

    /**
     * Every method sends a result back; unknown methods get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        // Every start and end branch answers success(null) whether or not a sensor was found and
        // registered, so the reply alone does not show that listening began.
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "startMagneticUpdates" -> {
                //启动地磁监听
                startMagneticListening()
                result.success(null)
            }
            "endMagneticUpdates" -> {
                //停止地磁监听
                stopMagneticListening()
                result.success(null)
            }
            "startOrientationUpdates" -> {
                //启动方向监听
                startOrientationListening()
                result.success(null)
            }
            "endOrientationUpdates" -> {
                //解除方向监听
                stopOrientationListening()
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Only a non-null manager is cached; while activity is null the lookup returns null and is
     * retried on the next call.
     */
    private fun getSensorManager(): SensorManager? {
        if (sensorManager == null) {
            sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        }
        return sensorManager
    }

    /**
     * get Magnetic Sensor
     */
    private fun getMagneticSensor(): Sensor? {
        if (magneticSensor == null) {
            // Reads the sensorManager field directly, so it yields a sensor only after
            // getSensorManager has filled that field, as startMagneticListening does first.
            magneticSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        }

        return magneticSensor
    }

    /**
     * get the device orientation sensor
     */
    private fun getOrientationSensor(): Sensor? {
        // 优先取得设备旋转角度感测器
        rotationVectorSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // The rotation vector sensor is looked up on every call, and the orientation-type sensor
        // only when it is absent. stopOrientationListening uses the same elvis order, so it
        // unregisters the sensor that was registered.
        if (rotationVectorSensor == null) {
            // 如果没有设备旋转角度感测器则取得设备方向角度传感器
            orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        }
        // 设备旋转角度感测器优先，否则回传设备方向感测器（可能为空）
        return rotationVectorSensor ?: orientationSensor
    }

    /**
     * 取得设备旋转角度数据。
     */
    private fun readRotationValues(event: SensorEvent): FloatArray {
        // 裁切值
        var eventValues = event.values
        // A six-value rotation event has its first four values copied into the shared buffer.
        // Events with four or fewer values pass through as the event's own array, so
        // getRotationMatrixFromVector never receives more than four.
        if (eventValues.size > 4) {
            // 数值多于四个时只取前四个数值做运算。
            System.arraycopy(eventValues, 0, rotationVectorBuffer, 0, 4)
            eventValues = rotationVectorBuffer
        }
        return eventValues
    }

    // EVENT CHANNEL ONLISTENER
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    /**
     * CANCEL LISTENING
     */
    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /**
     * SENSOR ACCURACY CHANGED
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /// 启动地磁监听
    private fun startMagneticListening() {
        // The early return keeps a second start call from registering the plugin twice.
        if (magneticListening) return
        // Any exception from the lookup or registration is swallowed; the flag then stays false,
        // so a later start call tries again.
        try {
            getSensorManager()?.apply {
                // Inside this block `this` is the Sensor, so the plugin is passed explicitly as
                // the listener.
                getMagneticSensor()?.apply {
                    registerListener(
                            this@CompassSensorPlugin,
                            this,
                            sensorDelay
                    )
                    // Set only inside the sensor's apply block, so a device without a magnetic
                    // sensor leaves the flag false.
                    magneticListening = true
                }
            }
        } catch (e: Exception) {

        }
    }

    /// STOP LISTENING
    private fun stopMagneticListening() {
        // Goes through getSensorManager, which after a successful start already holds the cached
        // manager even if the activity has since been detached.
        getSensorManager()?.apply {
            if (magneticListening) {
                // Unregisters this plugin from the magnetic sensor only, leaving the orientation
                // registration in place.
                magneticSensor?.let { unregisterListener(this@CompassSensorPlugin, it) }
                magneticListening = false
            }
        }
    }

    /// 启动方向监听
    private fun startOrientationListening() {
        if (orientationListening) return
        try {
            getSensorManager()?.run {
                // getOrientationSensor prefers the rotation vector sensor and falls back to the
                // orientation-type sensor.
                getOrientationSensor()?.apply {
                    // 对设备方向感测器或旋转角度感测器进行注册
                    registerListener(
                            this@CompassSensorPlugin,
                            this,
                            sensorDelay
                    )
                    orientationListening = true
                }
            }
        } catch (e: Exception) {
        }
    }

    /// STOP LISTENING
    private fun stopOrientationListening() {
        getSensorManager()?.apply {
            if (orientationListening) {
                (rotationVectorSensor ?: orientationSensor)?.let { unregisterListener(this@CompassSensorPlugin, it) }
                orientationListening = false
            }
        }
    }

    /// handle magnetic sensor data
    private fun emitMagneticField(event: SensorEvent) {
        with(event.values) {
            // calculation strength of the magnetic field( √(x * x + y * y + z * z))
            val magneticValue = sqrt((this[0] * this[0] + this[1] * this[1] + this[2] * this[2]).toDouble())
            // The "method" key lets the Dart side tell magnetic payloads from orientation payloads
            // on the single event channel.
            val data = mapOf(
                    "method" to "onMagneticCallBack",
                    "arguments" to mapOf("magnetic" to magneticValue)
            )
            eventSink?.success(data)
        }
    }

    /**
     * 由旋转向量计算设备方向并回传
     */
    private fun emitRotationOrientation() {
        // Nothing is emitted until a rotation vector event has stored values.
        val values = rotationValues ?: return
        // Turns the vector into a 3x3 matrix in the nine-slot buffer, and getOrientation then
        // fills azimuth, pitch and roll in radians. Both calls reuse the shared arrays instead of
        // allocating on each event.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        with(orientationAngles) {
            //compass direction Angle(this[0]) slant Angle(this[1]) rotation Angle(this[2])
            val azimuth = Math.toDegrees(this[0].toDouble()).toFloat()
            val pitch = Math.toDegrees(this[1].toDouble()).toFloat()
            val roll = Math.toDegrees(this[2].toDouble()).toFloat()

            // Kotlin's % keeps the dividend's sign, so adding 360 and taking % again maps negative
            // results into 0 to 360. For example, −90 gives (−90 + 360) % 360 = 270, and 45 stays
            // 45.
            var data = mapOf(
                    "method" to "onOrientationCallBack",
                    "arguments" to mapOf(
                            "degree" to (azimuth % 360 + 360) % 360, // normalize to 0 ~ 360 degrees.
                            "slant" to pitch,
                            "rotation" to roll)
            )
            eventSink?.success(data)
        }
    }

    /**
     * 处理设备方向感测器数据
     * [0]azimuth 方向角
     * [1]pitch 设备前后倾斜角度
     * [2]roll 设备左右翻转角度
     */
    private fun emitOrientation(event: SensorEvent) {
        // The orientation-type sensor already reports degrees, so its values go out unconverted,
        // with the same keys and normalisation as emitRotationOrientation. For example, 370
        // becomes (10 + 360) % 360 = 10.
        with(event.values) {
            var data = mapOf(
                    "method" to "onOrientationCallBack",
                    "arguments" to mapOf(
                            "degree" to (this[0] % 360 + 360) % 360, // normalize to 0 ~ 360 degrees.
                            "slant" to this[1],
                            "rotation" to this[2])
            )
            eventSink?.success(data)
        }
    }

    /// SENSOR
    override fun onSensorChanged(event: SensorEvent?) {
        // Dispatches on the event's sensor type and ignores any other type.
        event?.run {
            if (sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
                // Stored before emitRotationOrientation reads it; the stored array may be the
                // event's own values or the shared four-slot buffer that the next oversized event
                // overwrites.
                rotationValues = readRotationValues(this)
                emitRotationOrientation()
            } else if (sensor.type == Sensor.TYPE_ORIENTATION) {
                emitOrientation(this)
            } else if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                emitMagneticField(this)
            }
        }
    }
}
