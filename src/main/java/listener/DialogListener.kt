package listener

import app.zalvivan.BcDataListener
import oms.mmc.repository.dto.model.BCData

/**
 * A remote (BC) dialog's listener with empty defaults: override only what is needed.
 * [onShown] runs when the dialog is built to be shown (the listener's load call).
 */
open class DialogListener : BcDataListener {
    open fun onShown(data: BCData) {}

    override fun onLoad(data: BCData) = onShown(data)

    override fun onClick(data: BCData) {}

    override fun onClose(data: BCData) {}
}
