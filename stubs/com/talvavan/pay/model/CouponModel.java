// Stand-in for the pay SDK's coupon (com.talvavan.pay), which no registry serves: a "discount"
// coupon takes [discount] tenths of the price (capped by [maxSave]), others take [save] off.
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable {

    /** The pay points a coupon applies to. */
    public static class ScopeModel implements Serializable {
        private List<String> list;

        public List<String> getList() { return list; }
    }

    private String id;
    private String name;
    private String type;
    private float discount;
    private float save;
    private float maxSave;
    private String expiredAt;
    private ScopeModel scope;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public float getDiscount() { return discount; }
    public float getSave() { return save; }
    public float getMaxSave() { return maxSave; }
    public String getExpiredAt() { return expiredAt; }
    public ScopeModel getScope() { return scope; }
}
