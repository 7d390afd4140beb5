package dorrorel

import calc.CompassCalc

/** The mountain a heading points at, counted 1..24 clockwise from 子. */
object DirectionCalc {

    fun getDirectionIndex(degree: Float): Int = CompassCalc.getMountainIndex(degree) + 1
}
