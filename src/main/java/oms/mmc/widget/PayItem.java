package oms.mmc.widget;

/**
 * One item of a {@link PayDialog}: a title, a price, whether it is already unlocked and the
 * product code it is paid under.
 */
public class PayItem {
    public final String title;
    public final float price;
    public final boolean unlock;
    public final long code;
    public boolean checked;
    public float originalPrice;

    public PayItem(String title, float price, boolean unlock, long code) {
        this.title = title;
        this.price = price;
        this.unlock = unlock;
        this.code = code;
        this.originalPrice = price;
    }
}
