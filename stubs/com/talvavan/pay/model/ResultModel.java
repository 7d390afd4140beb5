// Stand-in for the pay SDK's paged list reply (com.talvavan.pay), which no registry serves.
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

public class ResultModel<T> implements Serializable {
    private List<T> list;

    public List<T> getList() { return list; }
}
