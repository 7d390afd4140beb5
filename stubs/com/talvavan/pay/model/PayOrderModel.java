// Stand-in for the pay SDK's order (com.talvavan.pay), which no registry serves: an order of the
// order server with its products, amounts and the record it was bought for.
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

public class PayOrderModel implements Serializable {

    /** A product of the order: its pay point, its parameters (JSON) and where it leads (a link and its pivot). */
    public static class Product implements Serializable {
        private String id;
        private String params;
        private String location;
        private String pivot;

        public String getId() { return id; }
        public String getParams() { return params; }
        public String getLocation() { return location; }
        public String getPivot() { return pivot; }
    }

    public static class ProductList implements Serializable {
        private List<Product> list;

        public List<Product> getList() { return list; }
    }

    /** The pay module the order was made in (for example "app_cs"). */
    public static class PayModule implements Serializable {
        private String name;

        public String getName() { return name; }
    }

    private String orderId;
    private String recordId;
    private String recordEntityName;
    private PayModule payModule;
    private String subject;
    private String description;
    private float amount;
    private float originalAmount;
    private String createdAt;
    private String paidAt;
    private String extendInfo;
    private ProductList products;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getRecordEntityName() { return recordEntityName; }
    public void setRecordEntityName(String recordEntityName) { this.recordEntityName = recordEntityName; }
    public PayModule getPayModule() { return payModule; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
    public float getOriginalAmount() { return originalAmount; }
    public void setOriginalAmount(float originalAmount) { this.originalAmount = originalAmount; }
    public String getCreatedAt() { return createdAt; }
    public String getPaidAt() { return paidAt; }
    /** Paid once the order server has stamped it paid. */
    public boolean isPay() { return paidAt != null && !paidAt.isEmpty(); }
    public String getExtendInfo() { return extendInfo; }
    public ProductList getProducts() { return products; }
}
