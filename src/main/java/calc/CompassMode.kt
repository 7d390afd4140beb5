package calc

/**
 * The live-view compass's mode tag (extra "extra_tag"): the main type in the tens and the sub type
 * in the units, 0 meaning no tag. Main type 5 is the simple house reading; sub type 1 comes with a
 * target wandering star to look for.
 */
object CompassMode {

    fun tag(mainType: Int, subType: Int): Int = mainType * 10 + subType

    fun getMainType(tag: Int): Int = tag / 10

    fun getSubType(tag: Int): Int = tag % 10
}
