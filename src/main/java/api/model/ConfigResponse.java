package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse {
    @SerializedName("networks")
    public List<NetworkInfo> networks;
    @SerializedName("event_listener")
    public String eventListener;
    @SerializedName("log")
    public int log;
    @SerializedName("timeout")
    public int timeout;

    public int getMaxUnitCount() {
        if (networks == null) return 0;
        int maxCount = 0;
        for (NetworkInfo info : networks) {
            if (info.units != null && info.units.size() > maxCount) {
                maxCount = info.units.size();
            }
        }
        return maxCount;
    }

    public List<UnitInfo> getUnitsByNetwork(String networkId) {
        if (networks == null) return null;
        for (NetworkInfo info : networks) {
            if (networkId.equals(info.id)) {
                return info.units;
            }
        }
        return null;
    }
}
