/*
 * Turns keep-screen-on on or off for the activity it was given, by adding or clearing
 * FLAG_KEEP_SCREEN_ON on that activity's window. setActivity must come before the other two
 * methods, which throw NoActivityException while no activity is set.
 */
package app.wakelock

import dev.fluttercommunity.plus.wakelock.IsEnabledMessage
import android.app.Activity
import android.view.WindowManager
import dev.fluttercommunity.plus.wakelock.ToggleMessage
import dev.fluttercommunity.plus.wakelock.NoActivityException

class WakelockController {
  private var activity: Activity? = null

  /**
   * Reads the flag from the window attributes; callers must check activity for null first.
   */
  private val isKeepScreenOn: Boolean
    get() {
      val keepScreenOnFlag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
      return (activity!!.window.attributes.flags and keepScreenOnFlag) != 0
    }

  fun getWakelockStatus(): IsEnabledMessage {
    if (activity == null) {
      throw NoActivityException()
    }

    val status = isKeepScreenOn
    return IsEnabledMessage(status)
  }

  fun setActivity(activity: Activity?) {
    this.activity = activity
  }

  fun setWakelockEnabled(message: ToggleMessage) {
    val localActivity: Activity? = this.activity
      ?: throw NoActivityException()

    val isWakelockEnabled = isKeepScreenOn
    // message.enable must not be null, or this throws.
    val toEnable = message.enable!!

    // The flag is changed only when the requested state differs from the current one.
    if (toEnable && !isWakelockEnabled) {
      localActivity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else if (!toEnable && isWakelockEnabled) {
      localActivity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
  }
}
