package oms.mmc.repository.dto.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The ad server's answer for a pop-up moment: the contents to show. */
public class BCModel implements Serializable {

    @SerializedName("data")
    private List<BCData> data;

    public List<BCData> getData() {
        return data;
    }
}
