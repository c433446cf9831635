/*
 * Filters a config response down to networks with at least one unit. A null network list leaves
 * networks empty, and Ad then reports failed init.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import api.model.ConfigResponse;
import api.model.NetworkInfo;

public class ConfigResult {
    public final List<NetworkInfo> networks = new ArrayList<>();

    public ConfigResult(ConfigResponse response) {
        if (response.networks == null) return;
        for (NetworkInfo info : response.networks) {
            if (info.units != null && !info.units.isEmpty()) {
                networks.add(info);
            }
        }
    }
}
