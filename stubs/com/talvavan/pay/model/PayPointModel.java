// Stand-in for the pay SDK's pay point (com.talvavan.pay), which no registry serves: the product on
// sale and its list price.
package com.talvavan.pay.model;

import java.io.Serializable;

public class PayPointModel implements Serializable {
    private String id;
    private String name;
    private float originAmount;

    public PayPointModel() {
    }

    public PayPointModel(String id, String name, float originAmount) {
        this.id = id;
        this.name = name;
        this.originAmount = originAmount;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public float getOriginAmount() { return originAmount; }
}
