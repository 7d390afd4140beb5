/*
 * Holds show, expand and loading flags for a compass tab, and caches the screen height in pixels
 * read from the WindowManager's default display.
 */
package com.wz.platform.compass.modules.smart.viewmodel

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import oms.mmc.fast.vm.BaseViewModel

class HomeCompassTabViewModel : BaseViewModel() {

    private var screenHeight = 0

    var scale = 0f
    var loading = false
    var visible = false
    var expanded = false

    fun updateScreenHeight(context: Context?): Int {
        screenHeight = context?.getSystemService(Context.WINDOW_SERVICE)
            .let { it as? WindowManager }
            ?.let {
                val displayMetrics = DisplayMetrics()
                it.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            } ?: screenHeight
        return screenHeight
    }

}
