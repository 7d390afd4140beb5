// Stand-in for the pay SDK's paged list reply (com.talvavan.pay), which no registry serves: the list
// of one page and, beside it, the paging (meta.page: which page, how many pages).
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

public class ResultModel<T> implements Serializable {

    public static class Page implements Serializable {
        private int page;
        private int totalPage;

        public int getPage() { return page; }
        public int getTotalPage() { return totalPage; }
    }

    public static class Meta implements Serializable {
        private Page page;

        public Page getPage() { return page; }
    }

    private List<T> list;
    private Meta meta;

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
    public Meta getMeta() { return meta; }
}
