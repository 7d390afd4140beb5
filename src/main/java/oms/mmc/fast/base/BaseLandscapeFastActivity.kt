/*
 * Forces landscape orientation before the base onCreate builds the view, and through CancelAdapt
 * opts out of AutoSize's screen adaptation.
 */
package oms.mmc.fast.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import me.jessyan.autosize.internal.CancelAdapt
import util.ScreenOrientationUtil

abstract class BaseLandscapeFastActivity<T : ViewBinding> : BaseFastActivity<T>(), CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        ScreenOrientationUtil.setLandscape(this)
        super.onCreate(savedInstanceState)
    }
}
