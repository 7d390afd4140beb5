// Stand-in for the pay SDK's pay channel (com.talvavan.pay), which no registry serves: a way to pay
// (WeChat, Alipay, a balance) as the pay screen lists it.
package com.talvavan.pay.model;

import java.io.Serializable;

public class PayChannelModel implements Serializable {
    private String id;
    private String mark;
    private String name;
    private String iconUrl;
    private String description;
    protected float balance = -1f;
    protected float price;

    public PayChannelModel() {
    }

    public PayChannelModel(String id, String mark, String name) {
        this.id = id;
        this.mark = mark;
        this.name = name;
    }

    public String getId() { return id; }
    public String getMark() { return mark; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
    public String getDescription() { return description; }
    public float getBalance() { return balance; }
    protected void putBalance(float balance) { this.balance = balance; }
    protected void putPrice(float price) { this.price = price; }
    public void setId(String id) { this.id = id; }
    public void setMark(String mark) { this.mark = mark; }
    public void setName(String name) { this.name = name; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setDescription(String description) { this.description = description; }

    /** A balance channel (balance >= 0) that cannot cover the price. */
    public boolean isNotEnoughBalance() { return balance >= 0 && balance < price; }
}
