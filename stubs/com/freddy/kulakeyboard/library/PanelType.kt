// Stand-in for KulaKeyboard (com.freddy.kulakeyboard, not served), the chat keyboard/panel switcher:
// the panel an input bar can show below it.
package com.freddy.kulakeyboard.library

enum class PanelType {
    INPUT_MOTHOD, VOICE, EXPRESSION, MORE, NONE
}
