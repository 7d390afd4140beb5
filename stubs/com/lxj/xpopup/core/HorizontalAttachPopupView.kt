// Stand-in for XPopup (com.lxj.xpopup, not served): an attach popup beside its anchor (right of it,
// or left with PopupPosition.Left).
package com.lxj.xpopup.core

import android.content.Context
import com.lxj.xpopup.enums.PopupPosition

open class HorizontalAttachPopupView(context: Context) : AttachPopupView(context) {
    override fun show(): BasePopupView {
        info().let { if (it.popupPosition != PopupPosition.Left) it.popupPosition = PopupPosition.Right }
        return super.show()
    }
}
