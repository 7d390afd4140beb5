package oms.mmc.actresult.launcher

import androidx.fragment.app.FragmentActivity

/** A launcher an activity keeps for results; the tree only creates it and passes it on. */
class PickLauncher(private val activity: FragmentActivity)
