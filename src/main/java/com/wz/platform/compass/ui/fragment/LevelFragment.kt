/*
 * Turns the sensor callbacks from the orientation/position base class into a spirit-level display.
 * Roll and pitch drive the two angle texts and both tilt views, and azimuth with position drives
 * the dial image. isPayRequired returns false, and initData does nothing.
 */
package com.wz.platform.compass.ui.fragment

import com.wz.platform.compass.common.fragment.AbsOeientationPositionFragmentWithoutPayable
import com.wz.platform.compass.databinding.FragmentLevelBinding

/**
 * 水平仪Fragment
 */
class LevelFragment :
    AbsOeientationPositionFragmentWithoutPayable<FragmentLevelBinding>() {
    override fun createBinding(): FragmentLevelBinding {
        return FragmentLevelBinding.inflate(layoutInflater)
    }

    override fun isPayRequired(): Boolean {
        return false
    }

    override fun initData() {

    }

    override fun onOrientationChanged(landMag: Float, roll: Float, pitch: Float) {
        updateLevelText(roll, pitch)
    }

    override fun onPositionChanged(azimuth: Float, pos: DoubleArray) {
        updateLevelAngles(azimuth, pos)
    }

    /** 更新水平仪文案信息：水平角度、垂直角度、罗盘指示方向 */
    private fun updateLevelText(roll: Float, pitch: Float) {
        // Uses one decimal with padding spaces, so a roll of 3.14159 shows as " 3.1  °".
        // String.format follows the default locale, so some locales show a comma instead.
        val levelStr = String.format(" %.1f  ", roll)
        val chuiZhiStr = String.format(" %.1f  ", pitch)
        viewBinding.levelContentTv.text = levelStr + "°"
        viewBinding.levelChuiZhiContentTv.text = chuiZhiStr + "°"
        // Both direction views get the same roll and pitch. Each one decides for itself which axis
        // it draws.
        viewBinding.vlevelHorizontalDirection.setTilt(roll, pitch)
        viewBinding.vlevelVerticalDirection.setTilt(roll, pitch)
    }

    /** 更新水平仪上的方位显示 */
    private fun updateLevelAngles(azimuth: Float, position: DoubleArray) {
        viewBinding.vlevelImg.updateDegree(azimuth, position)
    }

}
