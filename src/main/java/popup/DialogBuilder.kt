package popup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * The app's popup builder: collects the options a popup is shown with, then hands them to the popup
 * (asCustom) or builds one of the stock popups (asConfirm, asLoading). The popup returned is shown
 * with show().
 */
object DialogBuilder {

    class AlertDialogBuilder(private val context: Context) {
        private val info = PopupInfo()

        fun dismissOnBackPressed(dismiss: Boolean) = apply { info.isDismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { info.isDismissOnTouchOutside = dismiss }

        fun hasShadowBg(shadow: Boolean) = apply { info.hasShadowBg = shadow }

        fun isDestroyOnDismiss(destroy: Boolean) = apply { info.isDestroyOnDismiss = destroy }

        fun enableDrag(enable: Boolean) = apply { info.enableDrag = enable }

        /** Whether a confirm button closes its popup. */
        fun autoDismiss(dismiss: Boolean) = apply { info.autoDismiss = dismiss }

        fun maxWidth(width: Int) = apply { info.maxWidth = width }

        /** Whether the popup's corners are rounded. */
        fun round(round: Boolean) = apply { info.round = round }

        /** The anchor of an attach popup. */
        fun atView(view: View?) = apply { info.atView = view }

        fun popupPosition(position: PopupPosition) = apply { info.popupPosition = position }

        fun popupAnimation(animation: PopupAnimation?) = apply { info.popupAnimation = animation }

        fun offsetX(offset: Int) = apply { info.offsetX = offset }

        fun offsetY(offset: Int) = apply { info.offsetY = offset }

        fun <T : BasePopupView> asCustom(popup: T): T {
            popup.popupInfo = info
            return popup
        }

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirm: OnConfirmListener?): ConfirmPopupView =
            asCustom(ConfirmPopupView(context, 0).setTitleContent(title, content, null).setListener(confirm, null))

        fun asLoading(title: CharSequence?): LoadingPopupView = asCustom(LoadingPopupView(context, 0).setTitle(title))
    }
}
