package api.model;

import c0.c_2;

import java.util.List;

public class ConfigResponse {
    @c_2("networks")
    public List<NetworkInfo> networks;
    @c_2("event_listener")
    public String eventListener;
    @c_2("log")
    public int log;
    @c_2("timeout")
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
