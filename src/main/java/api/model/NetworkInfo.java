package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetworkInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;
    @SerializedName("pubId")
    public String pubId;
    @SerializedName("units")
    public List<UnitInfo> units;

    @Override
    public String toString() {
        String unit = units != null && !units.isEmpty() ? units.get(0).toString() : "no units";
        return "network with id=" + id + ", key=" + key + ", name=" + name + ", unit=" + " " + unit + ", pubId=" + " " + pubId;
    }
}
