// Stand-in for KulaKeyboard (not served): a panel shown below the input bar (expressions, more).
package com.freddy.kulakeyboard.library

interface Panel {
    /** Puts the panel back to rest (hidden, not moved). */
    fun reset()

    fun getPanelHeight(): Int
}
