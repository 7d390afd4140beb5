/*
 * A compass home fragment on the loading Compose base whose content draws nothing yet.
 */
package com.wz.platform.compass.ui.fragment

import androidx.compose.runtime.Composable
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment

/**
 * <pre>
 * @desc: 罗盘首页的Fragment
 * </pre>
 */
class CompassIndexFragment : BaseLoadingComposeFragment() {

    @Composable
    override fun drawContent() {

    }
}
