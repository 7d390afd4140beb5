package oms.mmc.widget

import android.app.Dialog
import android.content.Context

/**
 * The notice that this device can't run the compass (no usable orientation sensors); the caller
 * sets its content view and buttons.
 */
class NoDorrorelDialog(context: Context) : Dialog(context)
