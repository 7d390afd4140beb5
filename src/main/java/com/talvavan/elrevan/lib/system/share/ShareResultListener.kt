package com.talvavan.elrevan.lib.system.share

/** Told how a share ended: whether it was offered, and through which channel. */
fun interface ShareResultListener {
    fun shareResult(success: Boolean, channel: String?)
}
