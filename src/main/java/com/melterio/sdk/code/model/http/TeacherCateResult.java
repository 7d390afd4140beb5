package com.melterio.sdk.code.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The teacher categories: the top ones and their children. */
public class TeacherCateResult implements Serializable {
    @SerializedName("top")
    private List<ItemModel> top;
    @SerializedName("child")
    private List<ItemModel> child;

    public List<ItemModel> getTop() { return top; }
    public List<ItemModel> getChild() { return child; }

    public static class ItemModel implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
