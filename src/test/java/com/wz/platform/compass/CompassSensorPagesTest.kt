package com.wz.platform.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.compass.modules.xunlongchi.ui.activity.HuntActivity
import com.wz.platform.compass.ui.fragment.LevelFragment
import com.wz.platform.compass.ui.view.LevelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class CompassSensorPagesTest {

    private val sensors: SensorManager
        get() = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /** A sensor that reports headings in degrees (the orientation sensor), as the sensor pages read it. */
    private fun orientationSensor(): Sensor {
        BaseCompassSensorManager.saveSensorType(@Suppress("DEPRECATION") Sensor.TYPE_ORIENTATION)
        @Suppress("DEPRECATION")
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensors).addSensor(sensor)
        return sensor
    }

    /** Shows [page] in an activity whose sensors report headings in degrees. */
    private fun <F : Fragment> open(page: F): Pair<FragmentActivity, Sensor> {
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sensor
    }

    private fun report(sensor: Sensor, azimuth: Float, pitch: Float, roll: Float) {
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(azimuth, pitch, roll)).build()
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The spirit level shows the side-to-side and front-to-back tilt and turns its dial to the heading. */
    @Test
    fun levelShowsTheTiltsAndFollowsTheHeading() {
        val (activity, sensor) = open(LevelFragment())
        report(sensor, 30f, -5f, 12.5f)
        assertEquals(" 12.5  °", activity.findViewById<TextView>(R.id.vLevelContentTv).text.toString())
        assertEquals(" -5.0  °", activity.findViewById<TextView>(R.id.vLevelChuiZhiContentTv).text.toString())
        assertEquals(30f, activity.findViewById<LevelView>(R.id.vlevelImg).getDegree(), 0.01f)
    }

    /** The dowsing rod names the heading's direction and the earth-plate mountain it points at. */
    @Test
    fun dowsingRodShowsTheDirectionAndMountainOfTheHeading() {
        val sensor = orientationSensor()
        val activity = Robolectric.buildActivity(HuntActivity::class.java).setup().get()
        report(sensor, 30f, 0f, 0f)
        val position = activity.findViewById<TextView>(R.id.tvPosition)
        BackendRule.awaitMain { position.text.isNotEmpty() }
        assertEquals("东北 30°", activity.findViewById<TextView>(R.id.tvDirection).text.toString())
        assertEquals("丑", position.text.toString())
    }
}
