// Stand-in for the pay SDK's archive groups reply (com.talvavan.pay), which no registry serves.
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

public class RecordGroupModel implements Serializable {

    public static class GroupInfo implements Serializable {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }

    private List<GroupInfo> data;

    public List<GroupInfo> getData() { return data; }
}
