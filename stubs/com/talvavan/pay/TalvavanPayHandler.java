// Stand-in for the pay SDK's pay-screen logic (com.talvavan.pay), which no registry serves. It reads
// the pay params, offers the SDK's pay channels and the pay point under the name the order server (the
// stand-in backend) gives the order's points, at the caller's custom amount or else at the server's
// price, and pays through MMCV3Pay, whose payments never complete: every payment ends unpaid (onPayFailed).
package com.talvavan.pay;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;

import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.singlepay.MMCV3Pay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TalvavanPayHandler implements DefaultLifecycleObserver {

    /** What the pay screen shows as the handler proceeds. */
    public interface PayCallback {
        void onOrderLoaded(PayOrderModel order);

        void onPointLoaded(PayPointModel point);

        void onPointChanged(PayPointModel point);

        void onOrderReady(PayOrderModel order);

        void onOrderCreated(PayOrderModel order);

        void onOrderRefresh(PayOrderModel order);

        void onPaySuccess(PayOrderModel order);

        void onPayFailed();

        void onPayCancel();

        void onPayMessage(String content);

        void onChannelsLoaded(List<PayChannelModel> channels);

        void onCouponSelected(List<CouponModel> coupons, CouponModel coupon, float actualPrice);

        void onError(String msg);
    }

    /** Shown while a payment is under way. */
    public interface PayUiCallback {
        void onPayLoading();

        void onPayLoadingEnd();
    }

    private final Activity activity;
    private final PayCallback callback;
    private PayUiCallback uiCallback;
    private PayParams params;
    private PayChannelModel channel;
    private CouponModel coupon;
    private float originalPrice;
    private float actualPrice;
    private boolean contactService;

    public TalvavanPayHandler(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** The params to pay with; the pay screen reads them from its arguments. */
    public PayParams initPayParams(PayParams params) {
        return params;
    }

    public void setPayUiCallback(PayUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        reload();
    }

    /** Reads the params again and reports the pay point and the channels. */
    public void reload() {
        params = initPayParams(params);
        if (params == null) {
            callback.onError("no pay params");
            return;
        }
        List<PayParams.Products> products = params.getProducts();
        if ((products == null || products.isEmpty()) && params.getProductString() != null) {
            // the app's pay launcher hands the products on as JSON (productString)
            products = Arrays.asList(new Gson().fromJson(params.getProductString(), PayParams.Products[].class));
        }
        String pointId = products == null || products.isEmpty() ? params.getOrderId() : products.get(0).getId();
        Float custom = params.getCustomAmount();
        if (pointId == null) {
            showPoint(null, null, custom == null ? 0f : custom);
        } else {
            // The order server names and prices the order's points together (joined by "-", as PayHelper asks).
            StringBuilder points = new StringBuilder(pointId);
            for (int i = 1; products != null && i < products.size(); i++) points.append('-').append(products.get(i).getId());
            pay.PayHelper.requestPoint(activity, points.toString(), params.getPriceProductId(), params.getPriceType(), point -> {
                showPoint(pointId, point != null && point.has("name") ? point.get("name").getAsString() : pointId,
                        custom != null ? custom : point != null && point.has("price") ? point.get("price").getAsFloat() : 0f);
                return kotlin.Unit.INSTANCE;
            });
        }
        callback.onChannelsLoaded(new ArrayList<>(Arrays.asList(
                new PayChannelModel("1", "wechat_app", "微信支付"),
                new PayChannelModel("2", "alipay_app", "支付宝支付"))));
    }

    private void showPoint(String pointId, String name, float price) {
        originalPrice = price;
        actualPrice = price;
        callback.onPointLoaded(new PayPointModel(pointId, name, price));
    }

    public void selectChannel(PayChannelModel channel) {
        this.channel = channel;
    }

    /** The coupons come from the order server, which is not part of this build: there are none. */
    public boolean hasCoupon() {
        return false;
    }

    public void selectCoupon(CouponModel coupon) {
        this.coupon = coupon;
        callback.onCouponSelected(new ArrayList<>(), coupon, actualPrice);
    }

    public boolean isCustomAmount() {
        return params != null && params.getCustomAmount() != null;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    /** Whether the user left the pay screen for customer service. */
    public void setContactService(boolean contactService) {
        this.contactService = contactService;
    }

    public void startPay() {
        if (params == null) return;
        if (uiCallback != null) uiCallback.onPayLoading();
        MMCV3Pay.PayWay way = channel != null && "alipay_app".equals(channel.getMark())
                ? MMCV3Pay.PayWay.ALIPAY : MMCV3Pay.PayWay.WEIXIN;
        MMCV3Pay.getInstance().pay(activity, params, way, new MMCV3Pay.PayCallback() {
            @Override
            public void onSuccess(String outTradeNo) {
                if (uiCallback != null) uiCallback.onPayLoadingEnd();
                PayOrderModel order = new PayOrderModel();
                order.setOrderId(outTradeNo);
                callback.onPaySuccess(order);
            }

            @Override
            public void onFail(String msg) {
                if (uiCallback != null) uiCallback.onPayLoadingEnd();
                callback.onPayMessage(msg);
                callback.onPayFailed();
            }

            @Override
            public void onCancel() {
                if (uiCallback != null) uiCallback.onPayLoadingEnd();
                callback.onPayCancel();
            }
        });
    }
}
