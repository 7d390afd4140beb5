/*
 * Decides whether gated content (ads) should show, and pushes changes of that decision to
 * registered VisibilityListeners. shouldShowAds combines account checks, the guide channel, VIP
 * status and a paid flag persisted in preferences. refreshVisibility compares the decision with
 * appliedState and acts only when it changes. On a change it updates ToolStatusManager, notifies
 * live listeners and prunes those whose Activity, Fragment or View is gone. The paid flag changes
 * through refreshPaidState, revokePaid and grantPaidTemporarily, which all end by refreshing. One
 * shared instance comes from getInstance.
 */
package app.status

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.drakeet.multitype.ItemViewDelegate
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.base.util.ToolsUnlockHelper
import vip.VipManager

class PaidStatusManager {

    /**
     * addListener rejects duplicates, so each listener appears at most once.
     */
    private val visibilityListeners: MutableList<VisibilityListener> = ArrayList()
    // Listeners whose host is finished, detached or off-window; dropped after each pass
    private val pendingRemovals: MutableList<Any> = ArrayList()
    private val hiddenState: Int = 1
    private var visibleState: Int = 0

    /**
     * -1 matches neither state, so the first refreshVisibility call always applies a state and
     * notifies.
     */
    private var appliedState: Int = -1
    /**
     * Read from preferences at construction, so the paid flag survives restarts.
     */
    private var isPaid: Boolean = loadPaidState()

    /**
     * Callers set appliedState before calling this, so it reflects the new state.
     */
    private fun notifyListener(listener: VisibilityListener) {
        if (appliedState == visibleState) {
            listener.onVisible()
        } else {
            listener.onHidden()
        }
    }

    /**
     * Example: ads should show and appliedState is 1, so appliedState becomes 0, the tool is
     * switched on, and every listener gets onVisible. If appliedState is already 0, the method
     * returns without notifying anyone.
     */
    private fun refreshVisibility() {
        if (shouldShowAds()) {
            if (appliedState != visibleState) {
                appliedState = visibleState
                ToolStatusManager.getInstance().setToolStatus(true) 
            } else {
                return
            }
        } else {
            if (appliedState != hiddenState) {
                appliedState = hiddenState
                ToolStatusManager.getInstance().runPendingActions()
            } else {
                return
            }
        }

        // Listeners that are not an Activity, Fragment, View or ItemViewDelegate match no branch,
        // so they are neither notified nor removed.
        visibilityListeners.forEach { listener ->
            when (listener) {
                is Activity -> {
                    if (!listener.isFinishing && !listener.isDestroyed) {
                        notifyListener(listener)
                    } else {
                        pendingRemovals.add(listener)
                    }
                }
                is Fragment -> {
                    if (!listener.isDetached && listener.isAdded) {
                        notifyListener(listener)
                    } else {
                        pendingRemovals.add(listener)
                    }
                }
                is View -> {
                    if (!listener.isAttachedToWindow) {
                        pendingRemovals.add(listener)
                    } else {
                        notifyListener(listener)
                    }
                }
                is ItemViewDelegate<*, *> -> {  
                    notifyListener(listener)
                }
            }
        }
        
        // Removal is deferred until after the loop, because removing inside forEach would throw
        // ConcurrentModificationException.
        pendingRemovals.forEach { visibilityListeners.remove(it) }
        pendingRemovals.clear()
    }

    private fun loadPaidState(): Boolean =
        PreferenceUtils.getBoolean("key_local_is_paid_anything", false)

    private fun hasPaidAccess(): Boolean {
        return VipManager.getInstance().isCompassVip() || VipManager.getInstance().isPlatformVip() 
    }

    fun isUnlocked(): Boolean {
        return hasPaidAccess() || isPaid 
    }

    /**
     * Whitelisted and the three special accounts always see ads, even when paid. The guide channel
     * never sees them. Everyone else sees them only while not unlocked.
     */
    fun shouldShowAds(): Boolean {
        return if (AppCheckConfig.isCurrentAccountWhitelisted()
            || AppCheckConfig.isVipAccountA()  
            || AppCheckConfig.isVipAccountC()  
            || AppCheckConfig.isVipAccountB()  
        ) {
            true
        } else {
            if (ChannelHelper.isGuideChannel) false else !isUnlocked()
        }
    }

    /**
     * VIP users and the guide channel are marked paid immediately. Others wait 1000 ms, or 0 ms,
     * on the main thread for ToolsUnlockHelper.checkVersion. In that branch listeners are
     * refreshed before the result is saved.
     */
    private fun applyPaidStatus(delayed: Boolean) {
        if (hasPaidAccess() || ChannelHelper.isGuideChannel) {
            isPaid = true
            savePaidState(true)
            refreshVisibility()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                ToolsUnlockHelper.checkVersion { value ->
                    isPaid = value
                    refreshVisibility()
                    savePaidState(isPaid)
                }
            }, if (delayed) 1000 else 0)
        }
    }

    private fun savePaidState(paid: Boolean) {
        PreferenceUtils.putBoolean("key_local_is_paid_anything", paid)
    }

    /**
     * The current state comes from shouldShowAds rather than appliedState, so a new listener gets
     * a state even before any refresh has run.
     */
    fun addListener(listener: VisibilityListener?) {
        if (listener == null) return
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener)
        }
        if (shouldShowAds()) {
            listener.onVisible()
        } else {
            listener.onHidden()
        }
    }

    fun removeListener(listener: VisibilityListener?) {
        if (listener == null) return
        if (visibilityListeners.contains(listener)) {
            visibilityListeners.remove(listener)
        }
    }

    fun revokePaid() {
        isPaid = false
        savePaidState(false)
        refreshVisibility()
    }

    /**
     * isUnlocked reflects the change at once, but persisting the flag and notifying listeners wait
     * 800 ms.
     */
    fun grantPaidTemporarily() {
        isPaid = true
        Handler(Looper.getMainLooper()).postDelayed({
            savePaidState(true)
            refreshVisibility()
        }, 800)
    }

    fun refreshPaidState(delayed: Boolean = true) { applyPaidStatus(delayed) }

    companion object {
        /**
         * lazy is synchronized by default, so the instance is created once, on the first
         * getInstance call.
         */
        private val mInstance: Lazy<PaidStatusManager> = lazy { PaidStatusManager() }

        fun getInstance(): PaidStatusManager = mInstance.value
    }
}
