/*
 * Shows a free goods item and a delivery form, then places an order. onViewReady reads the goods
 * flag and coupon code from the intent. applyGoodsConfig then fills the title and cover from a
 * remote JSON config keyed by that flag. The region comes from SelectAddressDialog and is kept in
 * the province/city/district fields, while name, phone and street come from text fields.
 * validateAndConfirm checks these and opens a confirmation dialog, whose confirm action calls
 * submitExchange. That posts the order, and the result dialog's close action finishes the activity
 * with RESULT_OK. Subclasses can skip the extras and call setCouponId and applyGoodsConfig
 * themselves.
 */
package com.wz.platform.home.ui.activity

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.ui.activity.BaseWzFastActivity
import com.wz.platform.home.R
import com.wz.platform.home.databinding.ActivityVipGoodsFetchBinding
import com.wz.platform.home.ui.dialog.SelectAddressDialog
import com.wz.platform.home.ui.dialog.VipGoodsFetchResultDialog
import com.wz.platform.home.ui.dialog.VipGoodsInfoConfirmDialog
import app.config.AppConfigHolder
import config.api.AlgorithmBaseApi
import endpoint.ApiEndpoints
import app.resources.setOnClick
import http.HttpRequests
import callback.JsonCallback
import user.UserManager
import remoteconfig.RemoteConfig
import org.json.JSONObject
import response.HttpResponse
import initializer.ActivityInitializer
import app.image.ImageLoader

/**
 * 通用 VIP 商品领取页面。
 * 展示商品信息和用户地址表单，提交后展示结果对话框。
 * 子类通过 setCouponId 设置领取码，通过 applyGoodsConfig 加载商品 UI 数据。
 */
open class VipGoodsFetchActivity : BaseWzFastActivity<ActivityVipGoodsFetchBinding>() {
    /**
     * These three region fields are set only when the address dialog is confirmed. Validation
     * rejects the form while any of them is empty.
     */
    private var province = ""
    private var city = ""
    private var district = ""
    /**
     * Sent as coupon_id in the order. It comes from the couponCode extra or from setCouponId.
     */
    private var couponId = ""
    /**
     * Cached here so the confirmation dialog can show the same title and cover as the page.
     */
    private var goodsTitle = ""
    private var coverUrl = ""

    override fun onViewReady() {
        super.onViewReady()
        // If either extra is missing, the method returns before applyGoodsConfig runs. couponId is
        // assigned only when both extras are present.
        val goodsFlag = intent.getStringExtra("goodsFlag") ?: return
        couponId = intent.getStringExtra("couponCode") ?: return
        applyGoodsConfig(goodsFlag)
    }

    override fun createBinding(): ActivityVipGoodsFetchBinding {
        return ActivityVipGoodsFetchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        ActivityInitializer.initialize(this)
        // The address field opens the region picker instead of taking typed input.
        viewBinding.VipGoodsFetchEtAddress.setOnClick { showAddressDialog() }
        viewBinding.VipGoodsFetchTvConfirm.setOnClick { validateAndConfirm() }
    }

    /** 子类设置领取码，用于订单提交 */
    protected fun setCouponId(couponId: String) {
        this.couponId = couponId
    }

    /** 加载商品标题和封面图 */
    protected fun applyGoodsConfig(goodsFlag: String) {
        // The remote value must be a JSON object keyed by goods flag, each entry holding title and
        // coverUrl. The built-in default has one entry. If parsing fails, the views are left
        // untouched.
        val config = (RemoteConfig.getInstance().getString(
                "vip_goods_fetch_config",
                "{\"wudiqian\":{\"title\":\"五帝钱\",\"coverUrl\":\"https://img.example/image/aac456ad-9ae0-4662-bde9-1da5897ce173.png\"}}"
            )).parseJsonObject() ?: return
        // An unknown flag returns here, so the page keeps its layout defaults.
        val goods = config.optJSONObject(goodsFlag) ?: return
        goodsTitle = goods.optString("title")
        viewBinding.VipGoodsFetchTvGoodsName.text = goodsTitle
        // The price is always shown as ¥ 0. The span over index 0..1 draws the currency sign at
        // half size.
        viewBinding.VipGoodsFetchTvGoodsPrice.text = SpannableString("¥ 0").apply {
            setSpan(RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // optString yields an empty string for a missing key, in which case the loader is given an
        // empty URL along with the placeholder.
        coverUrl = goods.optString("coverUrl")
        ImageLoader.getInstance().loadImage(
            this, coverUrl, viewBinding.VipGoodsFetchIvGoodsCover,
            BaseR.drawable.base_common_place_holder
        )
    }

    /**
     * Fields are checked in order: name, phone, then address. Only the first failure shows a
     * toast. The phone number is checked for emptiness, not format.
     */
    private fun validateAndConfirm() {
        val username = viewBinding.VipGoodsFetchEtName.text.toString()
        if (username.isEmpty()) {
            showToast(R.string.goods_fetch_empty_name)
            return
        }
        val phone = viewBinding.VipGoodsFetchEtPhone.text.toString()
        if (phone.isEmpty()) {
            showToast(R.string.goods_fetch_empty_phone)
            return
        }
        val address = viewBinding.VipGoodsFetchEtDetailAddress.text.toString()
        // Typing a street address without picking a region still fails this check.
        if (address.isEmpty() || province.isEmpty() || city.isEmpty() || district.isEmpty()) {
            showToast(R.string.goods_fetch_empty_address)
            return
        }
        // The order is not sent until the user confirms. The region is joined without separators
        // for display in the dialog.
        VipGoodsInfoConfirmDialog(
            this, coverUrl, goodsTitle, username, phone,
            province + city + district, address,
            onConfirm = {
                submitExchange(username, phone, address)
            }).showDialog()
    }

    private fun showAddressDialog() {
        // The fifth callback value is ignored. Null parts become empty strings, which validation
        // then rejects. Cancelling keeps the previous selection.
        SelectAddressDialog(this) { confirmed, prov, cit, dist, _ ->
            if (confirmed) {
                province = prov ?: ""
                city = cit ?: ""
                district = dist ?: ""
                viewBinding.VipGoodsFetchEtAddress.text = StringBuilder("$province $city $district")
            }
        }.showDialog()
    }

    /**
     * The same close action runs for success and failure, so the caller gets RESULT_OK either way.
     */
    private fun showResultDialog(success: Boolean) {
        VipGoodsFetchResultDialog(this, success) {
            setResult(Activity.RESULT_OK)
            finish()
        }.showDialog()
    }

    /**
     * province, city and district are read from the fields when this runs, not passed in, so the
     * latest confirmed selection is sent.
     */
    private fun submitExchange(username: String, phone: String, address: String) {
        val params = HttpParams().apply {
            put("username", username)
            put("tel", phone)
            put("area", "1")
            put("province", province)
            put("city", city)
            put("district", district)
            put("address", address)
            put("order_type", 6)
            put("channel", AppConfigHolder.instance.appConfig.getChannel())
            put("coupon_id", couponId)
            put("userId", UserManager.getInstance().userId)
        }

        // Both callbacks below call hideLoading, so the spinner is cleared on every outcome.
        showLoading()

        val endpoints = ApiEndpoints
        // The headers are built from the method and the same URL that is posted to.
        val headers = AlgorithmBaseApi.buildHeaders(HttpMethod.POST.toString(), endpoints.shopOrderUrl)

        HttpRequests.post<CommonRespBean<JSONObject>>(endpoints.shopOrderUrl)
            .headers(headers)
            .params(params)
            .execute(object : JsonCallback<CommonRespBean<JSONObject>>() {
                override fun onError(response: HttpResponse<CommonRespBean<JSONObject>>) {
                    super.onError(response)
                    hideLoading()
                    showResultDialog(false)
                }

                // A null response, or one whose isSuccessful() is false, still shows the failure
                // dialog.
                override fun onSuccess(response: HttpResponse<CommonRespBean<JSONObject>>?) {
                    hideLoading()
                    showResultDialog(response != null && response.isSuccessful())
                }
            })
    }
}
