package oms.mmc.pay;

/**
 * Callback types of the pay and update helpers.
 */
public final class PayCallbacks {
    private PayCallbacks() {
    }

    /** Hears one result. */
    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
