package oms.mmc.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** Registers [receiver] (none: nothing) for the app's own broadcasts (not exported, as Android 13 and later require it said). */
fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
    receiver ?: return
    ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
}
