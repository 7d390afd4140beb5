// Stand-in for KulaKeyboard (not served): the input bar the panel switcher drives. It reports each
// panel change (panel, previous panel, start and end offset) for the switcher to animate.
package com.freddy.kulakeyboard.library

interface InputPanel : Panel {
    fun setOnInputStateChangedListener(listener: InputStateListener?)

    fun setOnLayoutAnimatorHandleListener(listener: ((PanelType, PanelType, Float, Float) -> Unit)?)

    fun onKeyboardShown()

    fun onKeyboardHidden()
}
