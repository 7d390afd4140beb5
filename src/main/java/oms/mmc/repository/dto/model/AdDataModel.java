package oms.mmc.repository.dto.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The ad server's answer for a page: its blocks. */
public class AdDataModel implements Serializable {

    @SerializedName("data")
    private List<AdBlockModel> data = new ArrayList<>();

    public List<AdBlockModel> getData() {
        return data == null ? new ArrayList<>() : data;
    }
}
