package dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A spinner shown while work is under way; it cannot be cancelled. */
class LoadingDialog(context: Context?) : Dialog(requireNotNull(context)) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(getContext()))
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
