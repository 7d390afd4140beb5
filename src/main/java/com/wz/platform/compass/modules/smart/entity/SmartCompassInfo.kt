package com.wz.platform.compass.modules.smart.entity

/**
 * One ring of the compass dial, as the smart reading lists it: its name (title), its sector labels
 * clockwise, and the heading at the centre of the first sector.
 */
data class SmartCompassInfo(
    val identifier: String,
    val title: String,
    val labels: List<String>,
    val startDegree: Float = 0f,
) {
    /** The label of the sector the heading falls in. */
    fun labelAt(degree: Float): String {
        val width = 360f / labels.size
        val shifted = ((degree - startDegree + width / 2f) % 360f + 360f) % 360f
        return labels[(shifted / width).toInt() % labels.size]
    }
}
