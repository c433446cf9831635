package api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnitsRequest {
    @SerializedName("units")
    private List<Integer> units;

    public UnitsRequest(List<Integer> units) {
        this.units = units;
    }
}
