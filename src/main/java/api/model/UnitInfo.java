package api.model;

import com.google.gson.annotations.SerializedName;

public class UnitInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("key")
    public String key;

    @Override
    public String toString() {
        return "unit id = " + id + ", key = " + key;
    }
}
