package api.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    public int status;
}
