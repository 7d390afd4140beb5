package com.wz.platform.compass.modules.smart.view

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import calc.CompassCalc
import com.wz.platform.common.util.BaseCompassSensorManager
import java.util.Locale

/**
 * The readings under the compass dial: the heading in degrees and its direction, with the
 * twenty-four-mountain sitting and facing, and in the full form the house type of a house facing
 * that way. The heading comes from the sensors (attach), or from the user's turning of the dial
 * while rotate events are handled (setDegree); a locked panel keeps its reading. With the dialog
 * on, a tap shows all the readings.
 */
class SmartCompassInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val degreeText = TextView(context).apply {
        textSize = 28f
        gravity = Gravity.CENTER
    }
    private val directionText = TextView(context).apply {
        textSize = 15f
        gravity = Gravity.CENTER
    }
    private val houseText = TextView(context).apply {
        textSize = 13f
        gravity = Gravity.CENTER
    }

    private var showDialog = false
    private var handleRotate = false
    private var locked = false
    private var fullInfo = true
    private var degree = 0f

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(degreeText)
        addView(directionText)
        addView(houseText)
        render()
        setOnClickListener { if (showDialog) showReadings() }
    }

    /** Follows the heading the page's sensor manager reports. */
    fun attach(activity: FragmentActivity, manager: BaseCompassSensorManager?) {
        manager?.addOrientationListener { azimuth, _, _ ->
            if (!locked && !handleRotate && !activity.isFinishing) {
                degree = azimuth
                render()
            }
        }
    }

    fun setShowDialog(show: Boolean) {
        showDialog = show
    }

    fun setNeedHandleRotateEvent(handle: Boolean) {
        handleRotate = handle
    }

    fun setLock(lock: Boolean) {
        locked = lock
    }

    /** The heading the user turned the dial to. */
    fun setDegree(value: Float) {
        if (locked) return
        degree = value
        render()
    }

    fun getDegree(): Float = CompassCalc.normalize(degree)

    fun showBasicInfo() {
        fullInfo = false
        render()
    }

    fun showFullInfo() {
        fullInfo = true
        render()
    }

    private fun render() {
        val d = getDegree()
        degreeText.text = String.format(Locale.US, "%.1f°", d)
        directionText.text = "${CompassCalc.getFangXiang(d).label} · ${CompassCalc.getZuoXiang(d)}"
        val zhai = CompassCalc.getBaZhai(d)
        houseText.text = "${zhai.label} · ${zhai.group}"
        houseText.visibility = if (fullInfo) VISIBLE else GONE
    }

    private fun showReadings() {
        AlertDialog.Builder(context)
            .setTitle(degreeText.text)
            .setMessage("${directionText.text}\n${houseText.text}")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
