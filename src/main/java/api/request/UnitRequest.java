package api.request;

import com.google.gson.annotations.SerializedName;

public class UnitRequest {
    @SerializedName("unit")
    public int unit;

    public UnitRequest(int unit) {
        this.unit = unit;
    }
}
