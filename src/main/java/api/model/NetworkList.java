package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetworkList {
    @SerializedName("networks")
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
