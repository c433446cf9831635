package api.request;

import com.google.gson.annotations.SerializedName;

public class EventRequest {
    @SerializedName("type")
    public int type;
    @SerializedName("detail")
    public String detail;

    public EventRequest(int type, String detail) {
        this.type = type;
        this.detail = detail;
    }
}
