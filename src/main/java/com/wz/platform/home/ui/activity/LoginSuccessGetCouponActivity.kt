/*
 * Shows a post-login screen that fetches the ad blocks of one fixed page through AdRequester and
 * lists them in a RecyclerView embedded in Compose, above a confirm button that closes with
 * RESULT_OK. onContentReady registers the activity with PaidStatusManager and loads, and onVisible
 * loads again. Each result is swapped into the shared adapter and, when non-empty, flips
 * _hasCouponLiveData so drawContent recomposes to show the tips line. The RecyclerView is created
 * once and bound to that adapter, so later swaps appear without recomposition, and the listener is
 * removed in onDestroy.
 */
package com.wz.platform.home.ui.activity

import app.ad.AdRequester
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wz.platform.base.ext.appFontFamily
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.R
import app.status.PaidStatusManager
import app.status.VisibilityListener
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdClickTracker
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdDataModel
import locator.ServiceLocator
import user.UserManager
import com.wz.platform.base.util.TopBarComposable.TitleBar

class LoginSuccessGetCouponActivity : BaseWzComposeActivity(), VisibilityListener {

    /**
     * Held as a field so every load result and the RecyclerView built in createRecyclerView share
     * one instance.
     */
    private val adapter: RAdapter = RAdapter()

    /**
     * Used both as the page requested in loadAdData and as the pageTag of the view-binder config.
     */
    private val pageId = "684"

    // Becomes true once the page has ad blocks to show
    private val _hasCouponLiveData = MutableLiveData(false)

    /**
     * Called through VisibilityListener once the activity is registered with PaidStatusManager;
     * each call requests the page again and replaces the list contents.
     */
    override fun onVisible() {
        loadAdData()
    }

    override fun onHidden() {
    }

    /**
     * Registration comes before the first load so later visibility callbacks also trigger reloads;
     * onDestroy removes it again.
     */
    override fun onContentReady() {
        super.onContentReady()
        PaidStatusManager.getInstance().addListener(this)

        loadAdData()
    }

    @Composable
    override fun drawContent() {
        // The elvis falls back to false if the observed state is null, so the tips line stays
        // hidden until a load returns items.
        val hasCoupon = (_hasCouponLiveData.observeAsState() ?: false)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.base_color_f5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TitleBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.login_success_get_coupon_title)
            )

            // Takes the height left below the title bar and scrolls, so the icon, texts, list and
            // button move together.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = com.wz.platform.archive.R.drawable.pay_success_top_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .size(32.dp),
                )


                Text(
                    modifier = Modifier.padding(top = 15.dp),
                    text = stringResource(id = R.string.login_success_get_coupon_sub_title),
                    fontSize = 18.sp,
                    color = colorResource(id = com.wz.platform.base.R.color.black)
                )
                // Tips appear only after a non-empty load; nothing sets the flag back to false, so
                // they stay once shown even if a later load is empty.
                if (hasCoupon) {

                    Text(
                        modifier = Modifier.padding(top = 20.dp),
                        text = stringResource(id = R.string.login_success_get_coupon_tips),
                        fontSize = 14.sp,
                        color = colorResource(id = com.wz.platform.base.R.color.base_color_919)
                    )
                }

                // The factory runs when the view is first created, so setup happens once; later
                // data reaches the list through adapter.swapData rather than through
                // recomposition.
                AndroidView(
                    factory = { context ->
                        createRecyclerView(context)
                    },
                    modifier = Modifier.fillMaxWidth()
                )

                // Pill-shaped button: the 25dp corner radius is half of the 50dp height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, top = 30.dp)
                        .height(50.dp)
                        .background(
                            colorResource(id = R.color.base_theme_color_paid),
                            RoundedCornerShape(25.dp)
                        )
                        .clickable(
                            onClick = {
                                finishWithResult()
                            }
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center),
                        text = stringResource(id = R.string.login_success_get_coupon_confirm),
                        color = colorResource(id = R.color.white),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily()
                    )
                }
            }
        }
    }

    /**
     * Reports RESULT_OK to the caller before closing; the confirm button is the only caller shown.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun createRecyclerView(cxt: Context): RecyclerView {
        val recyclerView = RecyclerView(cxt)
        setupRecyclerView(recyclerView, adapter)
        return recyclerView
    }

    private fun loadAdData() {
        AdRequester.loadAdWithoutSections(
            BCPageConfig.logEnabled,
            pageId,
            UserManager.getInstance().userId
        ) { adDataModel: AdDataModel? ->
            val list = adDataModel?.data
            // A null model, null data and an empty list all skip this branch, so the flag is only
            // ever set to true here.
            if (!list.isNullOrEmpty()) {
                _hasCouponLiveData.value = true
            }
            // orEmpty turns a null list into an empty one, so an empty or missing result clears
            // items shown by an earlier load.
            this.adapter.swapData(list.orEmpty())
        }
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        adapter: RAdapter,
    ) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        val config = BCPageConfig()
        config.pageTag = pageId
        // A lambda, so the user id is read from UserManager each time it is invoked rather than
        // fixed at setup.
        config.pageIdProvider = { this.getUserIdentifier() }
        // Clicks caught by the listener from AdClickTracker are forwarded to onAdClicked with the
        // activity and click model.
        config.adListener = (
            AdClickTracker.createClickListener(activity) { activity, clickModel ->
                this.onAdClicked(activity, clickModel)
            }
        )

        BCPageCommonHelper.registerBCPageCommonViewBinder(activity, adapter, config)

    }

    private fun getUserIdentifier(): String {
        return UserManager.getInstance().userId
    }

    /**
     * Delegates to the handler held on BCPageConfig; when it is null the click does nothing
     * further here.
     */
    private fun onAdClicked(activity: Activity?, clickModel: AdClickModel?) {
        val handler = BCPageConfig.adClickHandler
        handler?.invoke(activity, clickModel)
    }

    /**
     * Logged-out users get a toast and the login screen, and the method returns without opening
     * anything; logged-in users with a non-null couponId get a web page from the home service, and
     * nothing happens if that service is null.
     */
    fun handleCouponRequest(couponId: String?) {
        if (!UserManager.getInstance().isLogin) {
            showToast(com.wz.platform.archive.R.string.pay_success_coupon_login_tips)
            UserManager.getInstance().getLoginService().openLogin(this)
            return
        }
        couponId?.let {
            ServiceLocator.getInstance().getHomeService()
                ?.openWebPage(this, it, "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in onContentReady so the manager stops calling back into this
        // activity once it is destroyed.
        PaidStatusManager.getInstance().removeListener(this)
    }

}
