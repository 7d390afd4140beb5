/*
 * Gson target that pairs the "tab_name" string with its "data" array of ResultData entries; the
 * getters return the array itself.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class TabResultData {

    @SerializedName(value = "tab_name")
    String TabName;

    @SerializedName(value = "data")
    ResultData[] Data;

    public String getTabName() {
        return TabName;
    }

    public ResultData[] getData() {
        return Data;
    }
}
