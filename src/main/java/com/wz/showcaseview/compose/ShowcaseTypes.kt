package com.wz.showcaseview.compose

/** What a showcase step reports once its fade has settled: shown (go on) or hidden. */
enum class DisplayState { Next, Hidden }

/** Where the step's text goes relative to the highlight; Auto picks the side with more room. */
enum class ShowcasePosition { Above, Below, Auto }

/** How the step's text lines up with the highlight horizontally. */
enum class ShowcaseAlignment { Start, End, CenterHorizontal, Default }

/** Fade-in and fade-out times of a step, in milliseconds. */
class ShowcaseDuration private constructor(private val enter: Int, private val exit: Int) {

    fun enterMillis(): Int = enter

    fun exitMillis(): Int = exit

    companion object {
        fun create(enterMillis: Int = 300, exitMillis: Int = 300): ShowcaseDuration =
            ShowcaseDuration(enterMillis, exitMillis)
    }
}
