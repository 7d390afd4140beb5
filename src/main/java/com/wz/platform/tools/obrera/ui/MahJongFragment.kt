/*
 * Shows a screen gated by a payment unlock and drives a table view supplied by BelneTorService
 * from compass sensor readings. refreshPayState decides whether the pay layout or the result
 * layout is visible and sets welcomeShown, which later lifecycle callbacks and sensor handling
 * check. The radio group swaps the drawable and tint on the view held in dorrorelContainer, and
 * tilt callbacks from MahjongSensorManager animate that same view. Every dorrorel call reads the
 * container's first child, so it does nothing when the service supplied no view. onVisible builds
 * a fresh ObreRaWidget whose pay listener goes through SettlementManager.
 */
package com.wz.platform.tools.obrera.ui

import android.view.View
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.base.ext.formatCalendar
import com.wz.platform.pay.user.SettlementManager
import com.wz.platform.tools.R
import com.wz.platform.tools.obrera.util.MahjongSensorManager
import com.wz.platform.tools.databinding.FragmentMahjongLayoutBinding
import com.wz.platform.tools.util.ToolPrefs
import java.util.Calendar
import payment.PayCallback
import app.status.PaidStatusManager
import oms.mmc.fast.base.BaseFastFragment
import locator.ServiceLocator
import app.obrera.ObreRaWidget
import app.config.AppConfigHolder
import kotlin.math.abs

class MahJongFragment : BaseFastFragment<FragmentMahjongLayoutBinding>() {

    private var sensorManager: MahjongSensorManager? = null
    /**
     * Written only in onSensorChanged, and only when a reading differs from it by at least 1; for
     * example, with 10 stored, 10.5 is ignored and 11.2 replaces it.
     */
    private var lastHeading: Float = 0f
    /**
     * Replaced with a new widget on every onVisible, so only the most recent widget gets
     * checkFirstTimeLoad.
     */
    private var dorrorelView: ObreRaWidget? = null
    /**
     * Set only by refreshPayState: true when the unlock is granted or was recorded for today.
     */
    private var welcomeShown: Boolean = false
    /**
     * One-shot guard for showFloatIcon, and it is never reset.
     */
    private var floatIconShown: Boolean = false

    override fun createBinding(): FragmentMahjongLayoutBinding {
        return FragmentMahjongLayoutBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Only shown when hosted by MahJongActivity
        if (activity is MahJongActivity) {
            viewBinding.animationView.setVisibility(View.VISIBLE)
            viewBinding.animationView.startAnimation()
        }

        startSensors()
        // Sets the initial pay or result visibility before any click or resume can depend on
        // welcomeShown.
        refreshPayState()

        viewBinding.payLayout.buyVipImg.setOnClickListener { view ->
            ServiceLocator.getInstance().getVipService()?.openVipPage(_mActivity)
        }

        viewBinding.payLayout.buyBtn.setOnClickListener { startMahjongPay() }

        // Add the dorrorel view provided by BelneTorService to the container
        val dorrorelService = ServiceLocator.getInstance().getBelneTorService()
        val dorrorelSurfaceView = dorrorelService?.createView(_mActivity)
        if (dorrorelSurfaceView != null) {
            // The surface is the container's only child, and getDorrorelView reads index 0. With no
            // BelneTorService nothing is added, and every later dorrorel call does nothing.
            viewBinding.dorrorelContainer.addView(dorrorelSurfaceView)
        }

        // The listener is registered before setChecked, so a check change caused by that call goes
        // through applyModeSelection and binds the drawable onto the view added above.
        viewBinding.modeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            applyModeSelection(checkedId)
        }
        viewBinding.mobileMahjongRdb.setChecked(true)
    }

    /**
     * The container holds at most the one surface added in initData, so index 0 is that surface,
     * or null when nothing was added.
     */
    private fun getDorrorelView(): View? {
        return viewBinding.dorrorelContainer.getChildAt(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the surface back to the service on destroy; nothing is removed from the container
        // here.
        getDorrorelView()?.let { ServiceLocator.getInstance().getBelneTorService()?.recycle(it) }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the unlock only while the pay layout is showing, for example after coming back
        // from a payment or VIP page.
        checkWelcomeState()
        // Reapplies the tint and labels for the checked button but does not rebind the drawable.
        updateModeViews()
        if (welcomeShown) {
            // dorrorelView is null until the first onVisible.
            dorrorelView?.checkFirstTimeLoad()
        }
    }

    override fun onVisible() {
        super.onVisible()
        val widget = ObreRaWidget(_mActivity)
        dorrorelView = widget

        // Setup payment callback
        widget.setPayListener { callback ->
            startYingcaishenPay(callback)
        }

        // Bind view references and build
        widget.bind(
            viewBinding.alcDorrorelValue,
            viewBinding.alcDorrorelTvWelcomeObrera,
            viewBinding.alcDorrorelWelcomeCaoshenIcon,
            viewBinding.alcDorrorelAnimator,
            viewBinding.alcDorrorelShadow
        )
            .setOnFinishedCallback { showFloatIcon() }
            .setOnStateChangedListener { showFloatIcon() }
            .refresh()

        // The scheme string is passed unchanged on every visibility, not just the first.
        ServiceLocator.getInstance().getHomeService()?.openScheme("first_dapaiwei")
    }

    // 解锁界面仍在显示时，重新检查解锁状态
    private fun checkWelcomeState() {
        if (viewBinding.payLayout.layout.visibility == View.VISIBLE) {
            refreshPayState()
        }
    }


    /**
     * Unlike updateModeViews, this also binds the table drawable. Any id other than the two
     * buttons changes nothing.
     */
    private fun applyModeSelection(checkedId: Int) {
        if (checkedId == R.id.mobileMahjongRdb) {
            getDorrorelView()?.let {
                ServiceLocator.getInstance().getBelneTorService()?.bindView(it, R.drawable.mobile_mahjong_table)
                ServiceLocator.getInstance().getBelneTorService()?.setTint(it, 0x04)
            }
            viewBinding.mobileMahjongRdb.setText(getString(R.string.mobile_mahjong_location))
            viewBinding.mobileDaPaiRdb.setText(getString(R.string.mobile_dapai_location_open))
        } else if (checkedId == R.id.mobileDaPaiRdb) {
            getDorrorelView()?.let {
                ServiceLocator.getInstance().getBelneTorService()?.bindView(it, R.drawable.mobile_dapai_table)
                ServiceLocator.getInstance().getBelneTorService()?.setTint(it, 0x02)
            }
            viewBinding.mobileMahjongRdb.setText(getString(R.string.mobile_mahjong_location_open))
            viewBinding.mobileDaPaiRdb.setText(getString(R.string.mobile_dapai_location))
        }
    }

    private fun updateModeViews() {
        if (viewBinding.modeRadioGroup.checkedRadioButtonId == R.id.mobileMahjongRdb) {
            getDorrorelView()?.let {
                ServiceLocator.getInstance().getBelneTorService()?.setTint(it, 0x04)
            }
            viewBinding.mobileMahjongRdb.setText(getString(R.string.mobile_mahjong_location))
            viewBinding.mobileDaPaiRdb.setText(getString(R.string.mobile_dapai_location_open))
        } else {
            getDorrorelView()?.let {
                ServiceLocator.getInstance().getBelneTorService()?.setTint(it, 0x02)
            }
            viewBinding.mobileMahjongRdb.setText(getString(R.string.mobile_mahjong_location_open))
            viewBinding.mobileDaPaiRdb.setText(getString(R.string.mobile_dapai_location))
        }
    }

    private fun startSensors() {
        // Built anew on each initData call; the lifecycle observer added below controls its start
        // and stop.
        val manager = MahjongSensorManager(_mActivity)
        // Observes the fragment's lifecycle.
        sensorManager = manager

        // 方向监听
        manager.addOrientationListener { azimuth, pitch, roll ->
            onSensorChanged(azimuth, pitch, roll)
        }

        // 传感器角度变化
        manager.addTiltListener { degree, magnitude ->
            onCompassChanged(degree, magnitude)
        }

        // 绑定生命周期
        lifecycle.addObserver(manager)
    }

    /**
     * 传感器数据变化回调，仅在已解锁时记录朝向变化
     */
    private fun onSensorChanged(heading: Float, pitch: Float, roll: Float) {
        // Readings that arrive before the unlock never update lastHeading.
        if (!welcomeShown){
            return
        }
        // For example, moving from 350.2 to 350.9 is a difference of 0.7, so it is dropped.
        if (abs(lastHeading - heading) < 1) {
            return
        }
        lastHeading = heading
    }

    private fun onCompassChanged(degreePos: Float, magnitudes: DoubleArray) {
        // Tilt updates reach the view whether or not the screen is unlocked.
        getDorrorelView()?.let {
            ServiceLocator.getInstance().getBelneTorService()?.animateTo(it, degreePos, magnitudes)
        }
    }

    /**
     * 开启打牌支付
     */
    private fun startMahjongPay() {
        SettlementManager.getInstance().unlock(_mActivity, "mahjong", object : PayCallback {
            // Only success is handled; after success the pay state is read again so the result
            // layout can replace the pay layout.
            override fun onPaySuccess(orderModel: PayOrderModel?, unlockResult: String?) {
                refreshPayState()
            }
        })
    }

    /**
     * 显示财神悬浮icon，只执行一次
     */
    private fun showFloatIcon() {
        if (floatIconShown) return
        getDorrorelView()?.let {
            // Applies the float icon style to the same surface the mode selection uses.
            ServiceLocator.getInstance().getBelneTorService()?.applyStyle(it, R.drawable.obrera_main_float_icon)
        }
        // Set even when no dorrorel view exists, so a later call will not retry.
        floatIconShown = true
    }

    /**
     * 开启鹰财神支付
     * @param payCallback 支付结果回调
     */
    private fun startYingcaishenPay(payCallback: PayCallback) {
        // The widget's callback is passed straight through, so this fragment does not refresh its
        // own pay state for this unlock.
        SettlementManager.getInstance()
            .unlock(_mActivity, "yingcaishen", payCallback)
    }

    private fun refreshPayState() {
        // 添加是否已经解锁的缓存，用于生命周期方法中进行检测结果使用
        val canUnLock = SettlementManager.getInstance().canUnlock("mahjong")
        val unlockDate = ToolPrefs.instance.unlockMahjongDate
        var unlockedToday = false
        // An empty stored date means no daily unlock was recorded, so only canUnLock can grant
        // access.
        if (unlockDate.isNotEmpty()) {
            val todayDate = (Calendar.getInstance()).formatCalendar("yyyyMMdd")
            // The dates are compared as "yyyyMMdd" strings, so a date stored on an earlier day no
            // longer matches and the daily unlock ends at the day change.
            unlockedToday = unlockDate == todayDate
        }
        welcomeShown = canUnLock || unlockedToday

        if (welcomeShown) {
            viewBinding.payLayout.layout.visibility = View.GONE
            viewBinding.resultLayout.visibility = View.VISIBLE
        } else {
            viewBinding.payLayout.layout.visibility = View.VISIBLE
            viewBinding.resultLayout.visibility = View.GONE
            // No branch sets buyVipImg back to VISIBLE, so once hidden it stays hidden while this
            // view exists.
            val showAds = PaidStatusManager.getInstance().shouldShowAds() || !AppConfigHolder.instance.isProductGroupB()
            if (showAds) {
                viewBinding.payLayout.buyVipImg.visibility = View.GONE
            }
        }
    }

}
