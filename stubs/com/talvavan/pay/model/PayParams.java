// Stand-in for the in-house pay SDK (com.talvavan.pay), which no registry serves: what to buy
// (products of a pay point, for an archive record) and how (coupons, price overrides). Payments of
// this stand-in never complete; see TalvavanPayHandler and MMCV3Pay.
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PayParams implements Serializable {

    /** The pay screen's result: resultCode and the data intent (extra "pay_status": 2 paid, 4 failed). */
    public interface LauncherCallback {
        void onResult(int resultCode, Intent data);
    }

    public static class Products implements Serializable {
        private String id;
        /** Kept as a map so that the products stay serialisable; read and written as JSON. */
        private LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();

        public Products() {
        }

        public Products(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JsonObject getParameters() {
            return GSON.toJsonTree(parameters).getAsJsonObject();
        }

        @SuppressWarnings("unchecked")
        public void setParameters(JsonObject parameters) {
            this.parameters = parameters == null ? new LinkedHashMap<>() : GSON.fromJson(parameters, LinkedHashMap.class);
        }
    }

    private static final Gson GSON = new Gson();
    private static final AtomicInteger LAUNCHES = new AtomicInteger();

    private String appId;
    private String payModule;
    private String recordEntityName;
    private String recordId;
    private RecordModel recordModel;
    private List<Products> products;
    private String productString;
    private String orderId;
    private String userId;
    private String channel;
    private Float customAmount;
    private String couponRule;
    private String couponDistributionId;
    private String couponAppId;
    private String couponExtend;
    private String couponExtend2;
    private String couponId;
    private boolean useCoupon = true;
    private boolean noCoupon;
    private String priceType;
    private String priceProductId;
    private boolean showVipIntro;
    private String extendInfo;

    /** Products of [appId]'s pay module [payModule], bought for record [recordModel] of kind [recordEntityName]. */
    public static PayParams genPayParams(Context context, String appId, String payModule, String recordEntityName,
                                         RecordModel recordModel, List<Products> products) {
        PayParams params = new PayParams();
        params.appId = appId;
        params.payModule = payModule;
        params.recordEntityName = recordEntityName;
        params.recordModel = recordModel;
        params.recordId = recordModel == null ? null : recordModel.getId();
        params.products = products == null ? new ArrayList<>() : new ArrayList<>(products);
        return params;
    }

    /** Products bought for the server record [recordId]. */
    public static PayParams genPayParams(Context context, String appId, String payModule, String recordId,
                                         List<Products> products) {
        PayParams params = genPayParams(context, appId, payModule, "contact", null, products);
        params.recordId = recordId;
        return params;
    }

    /** Paying an order the server has already created. */
    public static PayParams genPayParams(Context context, String orderId) {
        PayParams params = new PayParams();
        params.orderId = orderId;
        params.products = new ArrayList<>();
        return params;
    }

    /** Marks the params with the app's sales channel. */
    public static void setChannel(Context context, PayParams params) {
        if (params != null && context != null) params.channel = context.getPackageName();
    }

    /** Opens [payActivity] (the app's pay screen) for [params] and reports its result to [callback]. */
    public static void startPayLauncher(Context context, PayParams params, Class<?> payActivity, LauncherCallback callback) {
        if (!(context instanceof ComponentActivity) || params == null || payActivity == null) return;
        ComponentActivity activity = (ComponentActivity) context;
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("com_velviria_pay_intent_params", params);
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "com_velviria_pay_launch_" + LAUNCHES.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher[0].unregister();
                    if (callback != null) callback.onResult(result.getResultCode(), result.getData());
                });
        launcher[0].launch(intent);
    }

    public String getAppId() { return appId; }
    public String getPayModule() { return payModule; }
    public String getRecordEntityName() { return recordEntityName; }
    public String getRecordId() { return recordId; }
    public RecordModel getRecordModel() { return recordModel; }
    public List<Products> getProducts() { return products; }
    public void setProducts(List<Products> products) { this.products = products; }
    public String getProductString() { return productString; }
    public void setProductString(String productString) { this.productString = productString; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getChannel() { return channel; }
    public Float getCustomAmount() { return customAmount; }
    public void setCustomAmount(Float customAmount) { this.customAmount = customAmount; }
    public String getCouponRule() { return couponRule; }
    public void setCouponRule(String couponRule) { this.couponRule = couponRule; }
    public String getCouponDistributionId() { return couponDistributionId; }
    public void setCouponDistributionId(String couponDistributionId) { this.couponDistributionId = couponDistributionId; }
    public String getCouponAppId() { return couponAppId; }
    public void setCouponAppId(String couponAppId) { this.couponAppId = couponAppId; }
    public String getCouponExtend() { return couponExtend; }
    public void setCouponExtend(String couponExtend) { this.couponExtend = couponExtend; }
    public String getCouponExtend2() { return couponExtend2; }
    public void setCouponExtend2(String couponExtend2) { this.couponExtend2 = couponExtend2; }
    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public boolean isUseCoupon() { return useCoupon; }
    public void setUseCoupon(boolean useCoupon) { this.useCoupon = useCoupon; }
    public boolean isNoCoupon() { return noCoupon; }
    public void setNoCoupon(boolean noCoupon) { this.noCoupon = noCoupon; }
    public String getPriceType() { return priceType; }
    public void setPriceType(String priceType) { this.priceType = priceType; }
    public String getPriceProductId() { return priceProductId; }
    public void setPriceProductId(String priceProductId) { this.priceProductId = priceProductId; }
    public boolean isShowVipIntro() { return showVipIntro; }
    public void setShowVipIntro(boolean showVipIntro) { this.showVipIntro = showVipIntro; }
    /** Extra information the order server keeps with the order (JSON). */
    public String getExtendInfo() { return extendInfo; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
}
