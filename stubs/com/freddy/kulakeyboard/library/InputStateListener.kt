// Stand-in for KulaKeyboard (not served): what the input bar tells the panel switcher.
package com.freddy.kulakeyboard.library

interface InputStateListener {
    fun onShowMorePanel()
    fun onHidePanels()
    fun onResetPanels()
}
