// Stand-in for XPopup (com.lxj.xpopup, not served): the options a popup is shown with.
package com.lxj.xpopup.core

import android.view.View
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition

class PopupInfo {
    var isDismissOnBackPressed = true
    var isDismissOnTouchOutside = true
    var hasShadowBg = true
    var isDestroyOnDismiss = false
    var enableDrag = true
    var autoDismiss = true
    var atView: View? = null
    var popupPosition: PopupPosition? = null
    var popupAnimation: PopupAnimation? = null
    var offsetX = 0
    var offsetY = 0
    var maxWidth = 0
    var maxHeight = 0
    /** Rounded corners (12dp) on the popup. */
    var round = false
}
