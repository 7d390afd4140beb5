/*
 * Builds the purchase page for the "wanzong_dorrorel" product: a banner of compass images, a
 * monthly and a permanent option, a pay button, a policy link and an optional VIP guide. initData
 * wires the views and listeners once. onVisible runs again on each visit to reload remote-config
 * titles and prices, register the login receiver at most once, and refresh the VIP guide. The view
 * model keeps the chosen mode and does the buying, while the fragment only swaps colours and
 * backgrounds. A purchase record observer hides every buying control once the product is owned.
 */
package com.wz.platform.compass.ui.fragment

import android.graphics.Color
import android.view.View
import androidx.fragment.app.viewModels
import app.config.AppConfigHolder
import com.wz.platform.base.ext.getJsonString
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivityNewBuyCompassBinding
import com.wz.platform.compass.viewmodel.BuyCompassViewModel
import com.wz.platform.pay.user.SettlementManager
import com.wz.platform.pay.util.LoginBroReceiver
import com.youth.banner.listener.OnPageChangeListener
import initializer.ActivityInitializer
import oms.mmc.bcpage.adapter.BannerImageAdapter
import oms.mmc.fast.base.BaseFastFragment
import app.status.PaidStatusManager
import pay.PayHelper
import remoteconfig.RemoteConfig
import locator.ServiceLocator
import analytics.EventTracker
import app.resources.getResString
import app.resources.setOnClick

/**
 * Purchase page for the "wanzong_dorrorel" product: a monthly option, a permanent option, a pay
 * button and an optional VIP guide.
 */
open class BuyCompassFragment : BaseFastFragment<ActivityNewBuyCompassBinding>() {
    /**
     * Scoped to this fragment by viewModels(), so the selected mode survives the repeated
     * onVisible calls but is not shared with other fragments.
     */
    protected val viewModel: BuyCompassViewModel by viewModels()

    /**
     * Guards registerLoginReceiver, which onVisible calls on every visit, so that only one
     * LoginBroReceiver is added to this fragment's lifecycle.
     */
    private var loginReceiverRegistered = false

    override fun createBinding(): ActivityNewBuyCompassBinding {
        return ActivityNewBuyCompassBinding.inflate(layoutInflater)
    }

    override fun initData() {
        viewBinding.vCompassBuyTopBar.initView()
        // 初始化ViewModel
        viewModel.initActivity(_mActivity)
        ActivityInitializer.initialize(_mActivity)

        val countConfig =
            RemoteConfig.getInstance().getString("V493_compass_buy_count_config", "{\"compassCount\":\"57\"}")
        // With the default config this yields "57". A remote value that lacks the key also falls
        // back to "57".
        val compassCount = countConfig.getJsonString("compassCount", "57")
        viewBinding.vCompassBuyCount.text = compassCount

        viewBinding.vCompassBuyBanner.addBannerLifecycleObserver(this)
        viewBinding.vCompassBuyBanner.setAdapter(BannerImageAdapter(viewModel.imageUrls))
        viewBinding.vCompassBuyBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The name is updated during scrolling, not on selection, so the text follows the
                // banner position as it moves.
                viewBinding.vCompassBuyName.setText(viewModel.compassNames[position])
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        viewBinding.vCompassBuyBanner.setBannerGalleryMZ(105, 0.7f)
        viewBinding.vCompassBuyBanner.start()
        // The scroll callback has not fired yet, so the first name is set by hand to match the
        // banner's first page.
        viewBinding.vCompassBuyName.setText(viewModel.compassNames[0])

        // The callback is tied to this fragment's lifecycle. When hasBought is true, both options
        // and the pay button become GONE; when it is false, they show again.
        SettlementManager.getInstance()
            .observeRecord("wanzong_dorrorel", this@BuyCompassFragment) { hasBought ->
                viewModel.checkedLiveData.value = hasBought
                val visibility = if (hasBought) View.GONE else View.VISIBLE
                viewBinding.vCompassBuySubscribeL.visibility = visibility
                viewBinding.vCompassBuyPermanentL.visibility = visibility
                viewBinding.vCompassBuyGoPayBtn.visibility = visibility
            }

        // The two options act as a radio pair. This one takes the selected background and
        // highlight colour, and the permanent option is reset to its unselected look. The
        // permanent handler below does the mirror image.
        viewBinding.vCompassBuySubscribeL.setOnClick {
            viewModel.setModeOne()
            viewBinding.vCompassBuySubscribeL.setBackgroundResource(R.drawable.compass_buy_option_other_selected)
            viewBinding.vCompassBuySubscribeLabel.setTextColor(Color.parseColor("#FADD8D"))
            viewBinding.vCompassBuySubscribePrice.setTextColor(Color.parseColor("#FADD8D"))
            viewBinding.vCompassBuySubscribeName.setTextColor(Color.parseColor("#FADD8D"))

            viewBinding.vCompassBuyPermanentL.setBackgroundResource(R.drawable.compass_buy_option_commend_not_select)
            viewBinding.vCompassBuyPermanentLabel.setTextColor(Color.parseColor("#333333"))
            viewBinding.vCompassBuyPermanentPrice.setTextColor(Color.parseColor("#333333"))
            viewBinding.vCompassBuyPermanentName.setTextColor(Color.parseColor("#333333"))
        }

        viewBinding.vCompassBuyPermanentL.setOnClick {
            viewModel.setModeTwo()
            viewBinding.vCompassBuySubscribeL.setBackgroundResource(R.drawable.compass_buy_option_other_not_select)
            viewBinding.vCompassBuySubscribeLabel.setTextColor(Color.parseColor("#333333"))
            viewBinding.vCompassBuySubscribePrice.setTextColor(Color.parseColor("#333333"))
            viewBinding.vCompassBuySubscribeName.setTextColor(Color.parseColor("#333333"))

            viewBinding.vCompassBuyPermanentL.setBackgroundResource(R.drawable.compass_buy_option_commend_selected)
            viewBinding.vCompassBuyPermanentLabel.setTextColor(Color.parseColor("#FADD8D"))
            viewBinding.vCompassBuyPermanentPrice.setTextColor(Color.parseColor("#FADD8D"))
            viewBinding.vCompassBuyPermanentName.setTextColor(Color.parseColor("#FADD8D"))
        }

        // Buys whichever mode was set last through setModeOne or setModeTwo.
        viewBinding.vCompassBuyGoPayBtn.setOnClick {
            viewModel.purchase()
        }

        viewBinding.vCompassBuyPolicy.setOnClick {
            WebJumpHelper.openWebPage(
                _mActivity,
                "https://hd.policy-host.example/appone/protocol/gaojiluopan",
                getResString(R.string.compass_buy_policy_tips)
            )
        }
    }

    /**
     * Runs on every visit, so prices, titles and the VIP guide are refreshed each time the page is
     * shown again.
     */
    override fun onVisible() {
        super.onVisible()
        loadPriceConfig()
        registerLoginReceiver()
        updateVipGuide()
    }

    /**
     * 解析远程配置 JSON，提取标题，并驱动 ViewModel 拉取实际价格。
     */
    private fun loadPriceConfig() {
        val priceJson = RemoteConfig.getInstance()
            .getString(
                "v469_buy_compass_page_config",
                "{\"one_month\":{\"name\":\"1个月\",\"duration\":7776000,\"price\":18.8,\"subMonthCount\":\"1\"},\"forever\":{\"name\":\"永久\",\"duration\":3153600000,\"price\":68,\"subMonthCount\":\"-1\"},\"viewStyle\":0,\"allCompassImgUrl\":\"https://img-fe.image-host.example/other/241e5cc6de27bb-632x140.webp\",\"pageStyle\":2,\"isBuyVip\":0,\"isShowVip\":0,\"isShowVipDialog\":0,\"isHomeShowVipDialog\":0}"
            )
        // The config may parse to null. The optional chains below then fall back to the literal
        // titles and to a hidden description.
        val config = priceJson.parseJsonObject()

        val monthlyConfig = config?.optJSONObject("one_month")
        val foreverConfig = config?.optJSONObject("forever")

        // The literal fallback applies only when the parsed object or its section is null, not
        // when that section merely lacks a name.
        val monthlyTitle = monthlyConfig?.optString("name") ?: "1个月"
        val foreverTitle = foreverConfig?.optString("name") ?: "永久"

        // The second price fills the monthly (subscribe) slot and the first price fills the
        // permanent slot. Prices arrive through callbacks, while titles are set straight from the
        // config.
        viewModel.fetchSecondPrice { price ->
            viewBinding.vCompassBuySubscribePrice.text = price.toString()
        }
        viewBinding.vCompassBuySubscribeName.text = monthlyTitle

        viewModel.fetchFirstPrice { price ->
            viewBinding.vCompassBuyPermanentPrice.text = price.toString()
        }
        viewBinding.vCompassBuyPermanentName.text = foreverTitle

        // The default JSON has no isShowDuPanDesc key, so this description stays hidden unless
        // remote config supplies the flag.
        val showDu = config?.optBoolean("isShowDuPanDesc", false) ?: false
        if (showDu) {
            viewBinding.vCompassBuyDuPanDesc.visibility = View.VISIBLE
        } else {
            viewBinding.vCompassBuyDuPanDesc.visibility = View.GONE
        }
    }

    /** 注册账号登录结果广播接收器 */
    private fun registerLoginReceiver() {
        // Setting the flag before adding the observer means a second onVisible returns here at
        // once.
        if (loginReceiverRegistered) return
        loginReceiverRegistered = true
        lifecycle.addObserver(LoginBroReceiver(_mActivity) { result ->
            if (result == 1) {
                // Only result 1 is acted on. An owner who can unlock goes straight to the compass,
                // and anyone else gets the prices reloaded. Both paths then refresh the VIP guide.
                if (SettlementManager.getInstance()
                        .canUnlock("wanzong_dorrorel")
                ) {
                    // 已购用户登录后打开罗盘
                    viewModel.openDorrorel(true)
                } else {
                    // 未购用户登录后刷新价格
                    loadPriceConfig()
                }
                updateVipGuide()
            }
        })
    }

    /** 更新 VIP 区域展示 */
    private fun updateVipGuide() {
        // 满足条件时才展示VIP引导区域
        val shouldShowVipGuide = !PaidStatusManager
            .getInstance()
            .shouldShowAds() && AppConfigHolder.instance.isProductGroupB()
        // The guide shows only when ads are not to be shown and the app is in product group B.
        // Otherwise it is hidden, and no click listener or price request is made.
        viewBinding.CompassBuyClGuideVip.visibility = if (shouldShowVipGuide) View.VISIBLE else View.GONE
        if (shouldShowVipGuide) {
            // 点击跳转至VIP页面
            viewBinding.CompassBuyClGuideVip.setOnClick {
                // 跳转至VIP页面 埋点
                EventTracker.onEvent("buy_compass_click_vip|罗盘支付点击vip")
                val vipService = ServiceLocator.getInstance().getVipService()
                vipService?.openVipPage(_mActivity)
            }
            // 动态获取VIP价格区域
            updateVipPrice()
        }
    }

    /** 获取VIP价格展示 */
    private fun updateVipPrice() {
        // If the request returns null, 499 is formatted instead, so the VIP price text is always
        // filled.
        PayHelper.requestPrice(context, "103580071") { price ->
            // 设置 VIP 价格
            viewBinding.vCompassBuyVipPrice.text = PayHelper.formatPrice(price ?: 499f)
        }
    }
}
