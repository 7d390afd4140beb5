/*
 * Delays the home guide step until the recommend fragment reports that it needs a refresh. It
 * polls every 250 ms for up to 5 s. Calling show starts the timer. Each tick either ends the step
 * when the fragment is missing or hands off to tryShowAd once a refresh is needed. onFinish
 * dismisses the step only if no other path has already done so. The overridden onDismissed sets
 * adShown, and onFinish reads that flag to avoid a second dismissal.
 */
package app.popup

import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityStack
import app.status.PaidStatusManager
import com.lxj.xpopup.core.BasePopupView
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.platform.home.ui.fragment.HomePaidIndexFragment
import com.wz.platform.home.util.HomeGuideUtil
import kotlin.jvm.internal.Ref
import oms.mmc.fastdialog.check.ChainedDialog

class HomeAdDelayCheck(activity: FragmentActivity?) : ChainedDialog(activity) {
    private var adShown = false

    override fun show(activity: FragmentActivity?) {
        // The Ref is created before the timer so the timer can reach and cancel itself; start()
        // returns the timer, which is then stored into the Ref.
        val timerRef = Ref.ObjectRef<CountDownTimer?>()
        timerRef.element = AdCountdownTimer(timerRef, this, activity).start()

    }

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        return null
    }

    override fun onDismissed(activity: FragmentActivity?) {
        super.onDismissed(activity)
        adShown = true
    }

    // Waits up to five seconds for the recommend list to be ready before showing the guide.
    inner class AdCountdownTimer(
        private val ref: Ref.ObjectRef<CountDownTimer?>,
        private val owner: HomeAdDelayCheck,
        private val activity: FragmentActivity?
    ) : CountDownTimer(5000L, 250L) {

        override fun onTick(millisUntilFinished: Long) {
            val fragment = HomePaidIndexFragment.getRecommendFragment()
            if (fragment == null) {
                // Cancelling and clearing before dismissing stops any later tick or onFinish from
                // acting on this step again.
                ref.element?.cancel()
                ref.element = null
                owner.onDismissed(activity)
                return
            }

            val needRefresh = fragment.needsRefresh
            if (needRefresh) {
                // The same cancel and clear happens before handing off, so that tryShowAd alone
                // decides when the step ends.
                ref.element?.cancel()
                ref.element = null
                tryShowAd()
            }
        }

        override fun onFinish() {
            ref.element?.cancel()
            ref.element = null
            if (!adShown) {
                owner.onDismissed(activity)
            }
        }
    }

    /**
     * Shows the guide only when HomeActivity is on top, the recommend fragment exists and ads are
     * off. Every other path calls onDismissed straight away.
     */
    private fun tryShowAd() {
        val top = ActivityStack.instance.topActivity
        val fragment = HomePaidIndexFragment.getRecommendFragment()
        if (top is HomeActivity && fragment != null && !PaidStatusManager.getInstance()
                .shouldShowAds()
        ) {
            val listView = fragment.getListView()
            if (listView != null) {
                val self = this
                // Waits one second before trying the guide. tryShowGuide receives onDismissed as
                // its callback, and a false result dismisses directly.
                listView.postDelayed(Runnable {
                    if (!HomeGuideUtil.tryShowGuide(
                            top,
                            listView
                        ) { self.onDismissed(activity) }
                    ) {
                        self.onDismissed(activity)
                    }
                }, 1000L)
            } else {
                onDismissed(activity)
            }
            return
        }
        onDismissed(activity)
    }
}
