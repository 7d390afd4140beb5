package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer. A missing list reads as an empty one.
 */
public class HttpListModel<T> implements Serializable {
    @SerializedName("list")
    private List<T> list;

    @SerializedName("total")
    private int total;

    @SerializedName("page")
    private int page;

    public List<T> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }
}
