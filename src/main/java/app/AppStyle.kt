package app

import android.graphics.Typeface

/** The app-wide title bar style of the ad and list pages, set once at start (AdPageInitializer). */
object AppStyle {
    var backIconRes: Int = 0
    /** A colour resource id. */
    var titleBarBgColor: Int = 0
    /** A resolved colour. */
    var titleColor: Int = 0
    /** In pixels. */
    var titleSize: Float = 0f
    var titleTypeface: Typeface = Typeface.DEFAULT
}
