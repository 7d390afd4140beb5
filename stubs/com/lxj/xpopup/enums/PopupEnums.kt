// Stand-in for XPopup (com.lxj.xpopup, not served): the popup enums the tree names.
package com.lxj.xpopup.enums

/** Life state of a popup: Showing while it is being put on screen, Show once it is, then Dismissing and Dismiss. */
enum class PopupStatus { Show, Showing, Dismiss, Dismissing }

/** Side of the anchor (attach popups) or of the screen (drawers) a popup opens on. */
enum class PopupPosition { Left, Right, Top, Bottom }

/** Entry animation asked for; the stand-in shows popups without animating them. */
enum class PopupAnimation {
    NoAnimation, ScaleAlphaFromCenter, ScaleAlphaFromRightBottom, ScrollAlphaFromTop,
    TranslateFromTop, TranslateFromBottom
}
