/*
 * Holds the calling activity and the silent and blocking flags of one record request.
 */
package com.wz.platform.pay.user

import androidx.fragment.app.FragmentActivity

class UnlockRequest(val activity: FragmentActivity) {
    var isSilent: Boolean = false
    var isBlocking: Boolean = false
}
