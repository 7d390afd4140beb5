// Stand-in for the wakelock_plus plugin's messages (the plugin is not served): the wakelock state
// sent to the Dart side, the toggle it asks for, and the error of a call made with no activity.
package dev.fluttercommunity.plus.wakelock

class IsEnabledMessage(val enabled: Boolean? = null)

class ToggleMessage(val enable: Boolean? = null)

class NoActivityException : Exception("wakelock requires a foreground activity")
