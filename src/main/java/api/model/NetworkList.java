package api.model;

import c0.c_2;

import java.util.List;

public class NetworkList {
    @c_2("networks")
    public List<String> networks;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (networks != null && !networks.isEmpty()) {
            for (String network: networks) {
                builder.append(network);
            }
            return builder.toString();
        }
        return "networks empty";
    }
}
