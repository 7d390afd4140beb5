/*
 * Tracks an on/off tool flag persisted under "tool_status". The flag is gated by a config feature
 * switch that is read once. runPendingActions runs the stored primary and secondary callbacks
 * together, or else the fallback, then switches the tool off. doOnLoaded queues work until
 * isLoading becomes false.
 */
package app.status

import callback.Callback
import app.config.AppConfigHolder
import com.wz.platform.base.util.PreferenceUtils

class ToolStatusManager {

    /**
     * Read once, on first use. Later config changes are not seen.
     */
    private val enabledLazy: Lazy<Boolean> = lazy {
        AppConfigHolder.instance.isToolEnabled()
    }

    /**
     * Set at construction: true only if the feature is on and the stored preference, which
     * defaults to true, is true.
     */
    private var enabled: Boolean = isToolOn()

    fun isFeatureEnabled(): Boolean = enabledLazy.value

    fun isToolOn(): Boolean {
        return isFeatureEnabled() &&
                PreferenceUtils.getBoolean("tool_status", true)
    }

    /**
     * Ignored while the feature is off, so the stored preference stays unchanged.
     */
    fun setToolStatus(status: Boolean) {
        if (!isFeatureEnabled()) return
        enabled = status
        PreferenceUtils.putBoolean("tool_status", status)
    }

    /**
     * This ends by switching the tool off, so a second call does nothing until setToolStatus(true)
     * runs again. The fallback is never cleared and can run again later.
     */
    fun runPendingActions() {
        if (!isFeatureEnabled()) return
        if (!enabled) return
        // Both primary and secondary run once and are cleared; otherwise the fallback runs
        if (primaryAction != null && secondaryAction != null) {
            primaryAction?.invoke()
            secondaryAction?.invoke()
            primaryAction = null
            secondaryAction = null
        } else {
            fallbackAction?.invoke()
        }
        setToolStatus(false)
    }

    /** True while the tool status is being loaded; doOnLoaded actions wait until it ends. */
    var isLoading = false
        set(value) {
            field = value
            if (!value) {
                // The queue is copied and cleared first, so actions that queue more work do not
                // disturb this iteration.
                val actions = loadedActions.toList()
                loadedActions.clear()
                actions.forEach { it() }
            }
        }

    companion object {
        private val mInstance: Lazy<ToolStatusManager> = lazy { ToolStatusManager() }

        fun getInstance(): ToolStatusManager = mInstance.value

        /**
         * Kept in the companion, so it is shared with doOnLoaded without needing an instance.
         */
        private val loadedActions = ArrayList<() -> Unit>()

        /** Runs action now, or once loading has ended when it is still loading. */
        fun doOnLoaded(action: () -> Unit) {
            if (getInstance().isLoading) loadedActions.add(action) else action()
        }

        /**
         * Held in the companion, so they can be set before any instance exists.
         */
        private var primaryAction: Callback<Unit>? = null
        private var secondaryAction: Callback<Unit>? = null
        private var fallbackAction: Callback<Unit>? = null

        fun setPrimaryAction(action: Callback<Unit>?) { primaryAction = action }
        fun setFallbackAction(action: Callback<Unit>?) { fallbackAction = action }
        fun setSecondaryAction(action: Callback<Unit>?) { secondaryAction = action }
    }
}
