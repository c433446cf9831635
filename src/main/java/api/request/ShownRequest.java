package api.request;

import com.google.gson.annotations.SerializedName;

public class ShownRequest {
    @SerializedName("unit")
    public int unit;
    @SerializedName("shown")
    public int shown;

    public ShownRequest(int unit, int shown) {
        this.unit = unit;
        this.shown = shown;
    }
}
