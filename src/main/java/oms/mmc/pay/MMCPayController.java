package oms.mmc.pay;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.singlepay.MMCV3Pay;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays for products of one screen through the pay SDK (Alipay), and reports to the screen while
 * it is open: {@link #release()} drops the report of a payment still under way.
 */
public class MMCPayController {

    /** What a web page's payment is for (the service's text), carried in the page's params. */
    public static class ServiceContent implements android.os.Parcelable {
        public String content;

        public ServiceContent(String content) {
            this.content = content;
        }

        protected ServiceContent(android.os.Parcel in) {
            content = in.readString();
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(android.os.Parcel in) {
                return new ServiceContent(in);
            }

            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };
    }

    /** How a payment ended. */
    public interface OnPayResultListener {
        void onPaySuccess(String orderId);

        void onPayFailed(String message);
    }

    private final Activity activity;
    private OnPayResultListener listener;

    public MMCPayController(Activity activity) {
        this.activity = activity;
    }

    /** Pays {@code amount} for the products with these codes. */
    public void pay(String orderId, long[] productCodes, float amount, OnPayResultListener listener) {
        this.listener = listener;
        PayParams params = PayParams.genPayParams(activity, orderId);
        List<PayParams.Products> products = new ArrayList<PayParams.Products>();
        for (long code : productCodes) {
            products.add(new PayParams.Products(String.valueOf(code)));
        }
        params.setProducts(products);
        params.setCustomAmount(amount);
        MMCV3Pay.getInstance().pay(activity, params, MMCV3Pay.PayWay.ALIPAY, new MMCV3Pay.PayCallback() {
            @Override
            public void onSuccess(String outTradeNo) {
                if (MMCPayController.this.listener != null) {
                    MMCPayController.this.listener.onPaySuccess(outTradeNo);
                }
            }

            @Override
            public void onFail(String msg) {
                if (MMCPayController.this.listener != null) {
                    MMCPayController.this.listener.onPayFailed(msg);
                }
            }

            @Override
            public void onCancel() {
                if (MMCPayController.this.listener != null) {
                    MMCPayController.this.listener.onPayFailed(null);
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
